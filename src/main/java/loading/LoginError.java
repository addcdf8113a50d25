package loading;

/** A failed login as the login-failed dialog reports it: a message (a String or null) and a code. */
public class LoginError {
  public final Object data;
  public final int code;

  public LoginError(String data, int code) {
    this.data = data;
    this.code = code;
  }
}
