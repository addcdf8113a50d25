package network;

import com.obvavo.core.net.Result;

/** Hears a request's parsed reply, or the error that stopped it. */
public interface ResultCallback {
  void onSuccess(Result result);

  void onError(String message);
}
