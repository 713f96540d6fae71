/*
 * A type with no state or methods, constructible only within this package.
 */
package brironia.net.socket;

public class SslSocketPool {
	SslSocketPool(){}
}
