package app.common;

import app.function.Callback;

/** A value that may be absent; each instance is its own holder (value may be set later). */
public final class NullableResult {

  public Object value;

  public NullableResult(Object value) {
    this.value = value;
  }

  public static NullableResult empty() {
    return new NullableResult(null);
  }

  public static NullableResult ofNullable(Object value) {
    return new NullableResult(value);
  }

  public boolean isPresent() {
    return value != null;
  }

  public void ifPresent(Callback callback) {
    if (value != null) {
      callback.accept(value);
    }
  }
}
