package com.obvavo.ads.manager;

import android.content.Context;

import com.obvavo.ads.component.ObvavoAdApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app's settings, read once from assets/settings.properties. */
public final class AdManagerConfig {

  private static AdManagerConfig instance;

  public final Properties values = new Properties();

  public AdManagerConfig(Context context) {
    try (InputStream in = context.getAssets().open("settings.properties")) {
      values.load(in);
    } catch (IOException e) {
      throw new IllegalStateException("settings.properties is missing", e);
    }
  }

  public static synchronized AdManagerConfig getInstance() {
    if (instance == null) {
      instance = new AdManagerConfig(ObvavoAdApplication.application);
    }
    return instance;
  }

  public String getString(String key) {
    return values.getProperty(key);
  }

  public int getInt(String key, int defaultValue) {
    String value = values.getProperty(key);
    try {
      return value == null ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }
}
