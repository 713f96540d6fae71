package app.io.data;

/**
 * A read or write of a {@link DataSource} failed; the code tells why (0 I/O error, 1 no stream,
 * 4 end of stream).
 */
public class DataException extends Exception {
  private final int code;

  public DataException(int code) {
    this.code = code;
  }

  public DataException(int code, String message) {
    super(message);
    this.code = code;
  }

  public DataException(int code, Throwable cause) {
    super(cause);
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
