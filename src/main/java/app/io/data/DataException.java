package app.io.data;

/**
 * A read or write of a {@link DataSource} failed; the callers pass a code telling why (0 I/O
 * error, 1 no stream, 4 end of stream), which nothing reads.
 */
public class DataException extends Exception {

  /**
   * The code is dropped, and neither message nor cause is set.
   */
  public DataException(int code) {
  }

  public DataException(int code, String message) {
    super(message);
  }

  public DataException(int code, Throwable cause) {
    super(cause);
  }
}
