package callback;

/** Hears one result. */
public interface Callback2 {
  void onResult(Object result);
}
