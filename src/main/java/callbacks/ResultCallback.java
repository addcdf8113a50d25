package callbacks;

import java.io.Serializable;

/** Hears a profile install's result code and its diagnostics. */
public interface ResultCallback {

  void onResultCode(int resultCode, Serializable data);

  void onProfileCompressed();
}
