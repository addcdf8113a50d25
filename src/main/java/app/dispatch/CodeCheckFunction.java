package app.dispatch;

import java.util.function.Function;

public final class CodeCheckFunction implements Function {

  @Override
  public Object apply(Object arg) {
    // Throws if arg is not an Object[] or parts[0] is not an Integer, and always returns null.
    Object[] parts = (Object[]) arg;
    // The code is only unboxed; its value is not used.
    int code = (int) parts[0];
    return null;
  }
}
