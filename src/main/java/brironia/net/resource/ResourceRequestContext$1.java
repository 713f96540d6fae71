package brironia.net.resource;

/**
 * Has no members and declares no behaviour.
 */
class ResourceRequestContext$1
{

}
