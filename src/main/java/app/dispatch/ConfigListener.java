/*
 * A ResultListener for one module request. On true it makes an SDK call with a map built from the
 * AdRequest and a kind 1 DispatchFunction that handles replies. On false it reports code 3006
 * through its InstallerBridge.
 */
package app.dispatch;

import ads.AdRequest;

import app.bridge.Envelope;

import java.util.HashMap;

public final class ConfigListener implements ResultListener {

  public ConfigListener(InstallerBridge dispatcher, int moduleCode, AdRequest info) {
    this.dispatcher = dispatcher;
    this.moduleCode = moduleCode;
    this.info = info;
  }

  @Override
  public void onResult(boolean result) {
    if (result) {
      DispatchFunction callback = new DispatchFunction(1, this);
      HashMap map = new HashMap<>();
      map.put(-1230088557, info.id);
      map.put(-720347144, null);
      map.put(1552702022, 2);
      map.put(1502365150, -1);
      map.put(786494262, info.data);
      map.put(1889552915, 0);
      // SdkBridge.call throws unless state is 2, and DeliverResultTask and PendingAction pass true
      // only once state is 2.
      SdkBridge.call(
          462338603,
          moduleCode,
          1,
          map,
          callback);
    } else {
      Envelope env = new Envelope(3006, null, null, null);
      dispatcher.send(env);
    }
  }

  // ========== object fields =======================

  public final InstallerBridge dispatcher;

  public final int moduleCode;

  public final AdRequest info;
}
