package brironia.net.resource;

import java.util.Collection;

import brironia.webkit.WebResourceResponse;
import brironia.webkit.annotation.KeepAll;

/**
 * Registered in ResourceHandlers under resourceType(). Handlers listing the same MIME type are
 * joined into a ResourceHandlerChain, so resourceType() and getSupportedMimeTypes() must not
 * change while registered.
 */
@KeepAll
public interface ResourceHandler {


    /**
     * check if resource at given URL should handle by this handler
     */
    boolean shouldHandleResource(String url);
    
    /**
     * check if requests should intercepted by this handler
     */
    boolean shouldHandleRequestContext(ResourceRequestContext context);

    /**
     * do something on resource (at given URL)
     */
    WebResourceResponse handleResource(String url);
    
    /**
     * do something on request-context
     */
    ResourceRequestContext handleRequestContext(ResourceRequestContext ctx);

    /**
     * get mime-types which are supported by this handler
     * 
     * @return all the MIME-TYPE which are acceptable by this handler
     */
    Collection<String> getSupportedMimeTypes();

    /**
     * check if <code>mimeType</code> is supported by this handler
     */
    boolean isSupported(String mimeType);

    /**
     * type of resource which is handled by this handler
     */
    String resourceType();
}
