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
        Chunk chunk = new Chunk();
        chunk.data = new byte[length];
        System.arraycopy(data, offset, chunk.data, 0, length);
        chunk.length = length;
        mChunks.add(chunk);
        mSize += length;
    }

    int size() {
        return mSize;
    }

    Chunk poll() {
        Chunk chunk = mChunks.poll();
        if (chunk != null) {
            mSize -= chunk.length;
        }
        return chunk;
    }
}
