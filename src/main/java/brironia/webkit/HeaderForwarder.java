/*
 * Forwards each header name and value it receives to the LoadListener's native setter, tagged with
 * the request id fixed at construction.
 */
package brironia.webkit;

import brironia.net.http.Headers;

final class HeaderForwarder implements Headers.HeaderCallback {
  HeaderForwarder(LoadListener listener, int id) {
    this.listener = listener;
    this.requestId = id;
  }

  final LoadListener listener;
  final int requestId;

  @Override
  public final void header(String name, String value) {
    this.listener.nativeSetResponseHeader(this.requestId, name, value);
  }
}
