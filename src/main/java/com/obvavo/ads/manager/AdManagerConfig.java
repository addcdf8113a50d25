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

  /** The same settings, as AdConfigs.get() names them. */
  public static AdManagerConfig get() {
    return getInstance();
  }

  /** The same settings, as AdManager.instance() names them. */
  public static AdManagerConfig instance() {
    return getInstance();
  }

  public String getString(String key) {
    return values.getProperty(key);
  }

  public String getString(String key, String defaultValue) {
    return values.getProperty(key, defaultValue);
  }

  public int getInt(String key) {
    return getInt(key, 0);
  }

  public int getInt(String key, int defaultValue) {
    String value = values.getProperty(key);
    try {
      return value == null ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public long getLong(String key, long defaultValue) {
    String value = values.getProperty(key);
    try {
      return value == null ? defaultValue : Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** A switch is on when its setting is 1. */
  public boolean isSwitchOn(String key) {
    return getInt(key, 0) == 1;
  }

  /** The channel's type (CHANNEL_TYPE: ML or NATURE); the ML channel reports to its own endpoints. */
  public ChannelType getChannelType() {
    return "ML".equals(getString("CHANNEL_TYPE", "").trim()) ? ChannelType.ML : ChannelType.NATURE;
  }

  /** The app's id at the ad server (APP_ID), sent with the ad space config request. */
  public String getId() {
    return getString("APP_ID", "");
  }
}
