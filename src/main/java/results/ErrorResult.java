package results;

import loading.LoginError;

/** A login failure that carries only its code. */
public class ErrorResult extends LoginError {
  public ErrorResult(int code) {
    super(null, code);
  }
}
