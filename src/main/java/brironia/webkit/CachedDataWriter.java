/*
 * Gathers bytes for one URL in memory and writes them out as a single cache file. append adds to a
 * chunked buffer; save gets the path from CacheFileStore, drains every chunk into one array and
 * passes it to writeFile. Both lock the buffer, so an append can't land mid-drain.
 */
package brironia.webkit;

import android.content.Context;

import brironia.util.PriorityHandler;

final class CachedDataWriter extends PriorityHandler {
  public CachedDataWriter(String url) {
    this.url = url;
  }
  private final ChunkedByteBuffer buffer = new ChunkedByteBuffer();
  private String url;

  public final void append(byte[] data, int len) {
    synchronized (buffer) {
      buffer.write(data, 0, len);
    }
  }

  public final void save(Context ctx) {
    String path = CacheFileStore.getFilePath(this.url);
    // With no path nothing is drained, so the bytes stay buffered.
    if (path != null) {
      synchronized (buffer) {
        byte[] streamData = new byte[buffer.size()];
        int pos = 0;
        while (true) {
          ChunkedByteBuffer.Chunk block = buffer.poll();
          if (block == null) {
            break;
          }
          if (block.length != 0) {
            System.arraycopy(block.data, 0, streamData, pos, block.length);
            pos += block.length;
          }
          block.release();
        }

        CacheFileStore.writeFile(ctx, path, streamData);
      }
    }
  }
}
