package brironia.webkit;

import java.util.ArrayDeque;

/**
 * Stand-in for the native engine's brironia.webkit.ChunkedByteBuffer: bytes kept as a queue of
 * copied chunks.
 */
class ChunkedByteBuffer {
    private final ArrayDeque<Chunk> mChunks = new ArrayDeque<Chunk>();
    private int mSize;

    static final class Chunk {
        byte[] data;
        int length;

        void release() {
            data = null;
            length = 0;
        }
    }

    void write(byte[] data, int offset, int length) {
        Chunk c = new Chunk();
        c.data = new byte[length];
        System.arraycopy(data, offset, c.data, 0, length);
        c.length = length;
        mChunks.add(c);
        mSize += length;
    }

    int size() {
        return mSize;
    }

    Chunk poll() {
        Chunk c = mChunks.poll();
        if (c != null) {
            mSize -= c.length;
        }
        return c;
    }
}
