package app.io.data;

/**
 * <p>
 * Wraps a byte array and allows to read data from it.
 * </p>
 * <p>
 * Not thread-safe.
 * </p>
 */
public final class ByteArrayBuffer extends DataSource {
  /**
   * Byte array holding the data.
   */
  private byte[] data;
  
  /**
   * Current read position.
   */
  private int position;
  
  /**
   * Maximum available read position.
   */
  private int limit;

  /**
   * Sets the data and resets the read position to the start.
   * 
   * @param theData
   *          the data buffer
   */
  public final void setData(final byte[] theData) {
    // The whole array becomes readable: a 10-byte array gives position 0 and limit 10.
    final int available = theData.length;

    data = theData;

    this.position = 0;
    this.limit = available;
  }
  
  /**
   * Clears the data.
   */
  public final void clear() {
    this.data = null;
    this.position = 0;
    this.limit = 0;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final int read(final byte[] array, final int offset, final int length) throws DataException {
    // At most what is left is copied: asking for 8 bytes with 5 remaining returns 5, and with none
    // remaining returns 0 and copies nothing.
    int actual = remaining();

    if (length <= actual) {
      actual = length;
    }

    if (actual > 0) {
      System.arraycopy(data, position, array, offset, actual);

      // Advancing after the copy keeps the position on the next unread byte.
      skip(actual);
    }

    return actual;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final void write(final byte[] array, final int offset, final int length) throws DataException {
    throw new UnsupportedOperationException("No writing allowed!");
  }

  
  /**
   * Returns the array that backs this buffer.
   * 
   * @return the array that backs this buffer
   */
  @Override
  public final byte[] getData() {
    return data;
  }
  
  /**
   * Returns the current read position.
   * 
   * @return the current read position
   */
  @Override
  public final int getPosition() {
    return position;
  }
  
  /**
   * Returns the number of bytes between the current position and the limit.
   * 
   * @return the number of bytes remaining in the buffer.
   */
  @Override
  public final int remaining() {
    return limit - position;
  }
  
  /**
   * Advances the read position by the given number of bytes.
   * 
   * @param n
   *          number of bytes to skip
   */
  @Override
  public final void skip(final int n) {
    // Callers must keep n within remaining(), since the position is not checked against the limit.
    position += n;
  }
}
