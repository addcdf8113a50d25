package com.obvavo.ads.component;

import android.app.Application;

import com.obvavo.ads.manager.AdManagerConfig;

/** The app's Application: it holds itself for the app's static callers and reads the settings. */
public class ObvavoAdApplication extends Application {

  public static ObvavoAdApplication application;
  public static ObvavoAdApplication instance;

  @Override
  public void onCreate() {
    super.onCreate();
    application = this;
    instance = this;
  }

  /** The channel id from the settings (CHANNEL_ID). */
  public static int a() {
    return AdManagerConfig.getInstance().getInt("CHANNEL_ID", 0);
  }

  /** The platform type from the settings (PLATFORM_TYPE). */
  public static int getPlatformType() {
    return AdManagerConfig.getInstance().getInt("PLATFORM_TYPE", 0);
  }
}
