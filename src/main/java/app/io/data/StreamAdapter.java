package app.io.data;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * {@link DataSource} that reads data from an {@link InputStream} or writes data to an {@link OutputStream}.
 */
public final class StreamAdapter extends DataSource {
  /**
   * The input stream to read data from.
   */
  protected InputStream inputStream = null;

  /**
   * The output stream to write data to.
   */
  protected OutputStream outputStream = null;
  
  /**
   * Protected constructor.
   */
  protected StreamAdapter() {
    
  }
  
  /**
   * Creates a {@link DataSource} adapter.
   * 
   * @param inputStream
   *          the inputStream to read data from
   */
  public StreamAdapter(final InputStream inputStream) {
    this.inputStream = inputStream;
  }
  
  /**
   * Creates a {@link DataSource} adapter.
   * 
   * @param outputStream
   *          the outputStream to write data to
   */
  public StreamAdapter(final OutputStream outputStream) {
    this.outputStream = outputStream;
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final int read(final byte[] array, final int offset, final int length) throws DataException {
    // Each adapter is built for one direction only, so the other stream stays null and using the
    // wrong direction fails here.
    if (inputStream == null) {
      throw new DataException(1, "Cannot read from null inputStream");
    }
    
    try {
      final int actual = inputStream.read(array, offset, length);
      // End of stream is reported as error code 4 rather than returned, so callers never receive a
      // negative count.
      if (actual < 0) {
        throw new DataException(4);
      }
      
      return actual;
    } catch (IOException e) {
      // Any I/O failure becomes error code 0 and carries the original exception along.
      throw new DataException(0, e);
    }
  
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public final void write(final byte[] array, final int offset, final int length) throws DataException {
    // An adapter built from an input stream has no output stream, so every write ends here.
    if (outputStream == null) {
      throw new DataException(1, "Cannot write to null outputStream");
    }
    
    try {
      outputStream.write(array, offset, length);
    } catch (IOException e) {
      throw new DataException(0, e);
    }
  }
}
