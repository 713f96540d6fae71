package app.io.data;

/**
 * Something bytes are read from or written to (ByteArrayBuffer, StreamAdapter).
 */
public abstract class DataSource {

  public abstract int read(byte[] array, int offset, int length) throws DataException;

  public abstract void write(byte[] array, int offset, int length) throws DataException;

  /**
   * Defaults for sources without a backing array or position; skip ignores n.
   */
  public byte[] getData() {
    return null;
  }

  public int getPosition() {
    return 0;
  }

  public int remaining() {
    return 0;
  }

  public void skip(int n) {
  }
}
