package com.obvavo.core.component;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The foreground service that keeps the network work alive. */
public class NetworkForegroundService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
