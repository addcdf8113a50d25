package com.obvavo.ads.manager;

import android.content.Context;

import ads.util.Clock;

import com.obvavo.ads.component.ObvavoAdApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Map;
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

  /** The ads' master switch (adSwitch). */
  public boolean isAdEnabled() {
    return isSwitchOn("adSwitch");
  }

  /** Ads may show once adFreeTime ms have passed since the app's first open. */
  public boolean isAdAllowed() {
    return System.currentTimeMillis() - Clock.getFirstOpenTime() >= getLong("adFreeTime", 0L);
  }

  /** How NativeAdLoader loads native express ads (expressMode; 3 loads none). */
  public int getExpressMode() {
    return getInt("expressMode", 0);
  }

  /** How NativeAdLoader2 loads native ads (bidMode; 1 and 2 stop at the first loaded, 3 loads none). */
  public int getBidMode() {
    return getInt("bidMode", 0);
  }

  /** The least time (ms) between two native ad shows (nativeInterval). */
  public long getNativeInterval() {
    return getLong("nativeInterval", 0L);
  }

  /** The channel's type (CHANNEL_TYPE: ML or NATURE); the ML channel reports to its own endpoints. */
  public ChannelType getChannelType() {
    return "ML".equals(getString("CHANNEL_TYPE", "").trim()) ? ChannelType.ML : ChannelType.NATURE;
  }

  /** The app's id at the ad server (APP_ID), sent with the ad space config request. */
  public String getId() {
    return getString("APP_ID", "");
  }

  /** A control value (the ad controller's "adctc", "bcmt" ...) with its key; null when unset. */
  public Map.Entry<String, String> getEntry(String key) {
    String value = getString(key);
    return value == null ? null : new AbstractMap.SimpleImmutableEntry<>(key, value);
  }

  /** Whether the game runs full screen (fullScreen == 1): the interstitial mask covers the window. */
  public boolean isFullScreen() {
    return isSwitchOn("fullScreen");
  }
}
