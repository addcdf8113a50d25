package connection;

/** A connection's state (0 is idle, 2 failed) with the failure's message and cause. */
public class ConnectionState {
  public int state;
  public String message;
  public Exception cause;
}
