package app.dispatch;

/** Hears whether the SDK is inited (SdkBridge.register). */
public interface ResultListener {

  void onResult(boolean result);
}
