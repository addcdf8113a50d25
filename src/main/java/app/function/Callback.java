package app.function;

/** A step run with one value, as NullableResult.ifPresent hands it its value. */
public interface Callback {
  void accept(Object value);
}
