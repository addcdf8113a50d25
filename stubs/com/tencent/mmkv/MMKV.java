/*
 * Keeps each store as a java.util.Properties file named by its id under the folder that initialize
 * creates, reading the whole file again on every decode and rewriting it on every encode, under a
 * lock on the class; ints, longs and strings are stored as text and string sets as Gson JSON.
 */
package com.tencent.mmkv;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

/**
 * Stand-in for MMKV (com.tencent:mmkv), whose native library is built for Android and doesn't load
 * on the JVM: each store id is a properties file under the app's files dir (files/mmkv/<id>),
 * read on each decode and written on each encode. Only the members the app calls.
 */
public final class MMKV {

  private static File rootDir;

  private final File file;

  private MMKV(File file) {
    this.file = file;
  }

  public static synchronized String initialize(Context context) {
    rootDir = new File(context.getFilesDir(), "mmkv");
    rootDir.mkdirs();
    return rootDir.getPath();
  }

  public static synchronized MMKV mmkvWithID(String mmapID) {
    if (rootDir == null) {
      throw new IllegalStateException("MMKV is not initialized");
    }
    return new MMKV(new File(rootDir, mmapID));
  }

  public boolean encode(String key, int value) {
    return put(key, Integer.toString(value));
  }

  public boolean encode(String key, long value) {
    return put(key, Long.toString(value));
  }

  public boolean encode(String key, String value) {
    return put(key, value);
  }

  public boolean encode(String key, Set<String> value) {
    return put(key, new Gson().toJson(value));
  }

  public int decodeInt(String key, int defaultValue) {
    String value = load().getProperty(key);
    return value == null ? defaultValue : Integer.parseInt(value);
  }

  public long decodeLong(String key, long defaultValue) {
    String value = load().getProperty(key);
    return value == null ? defaultValue : Long.parseLong(value);
  }

  public String decodeString(String key, String defaultValue) {
    return load().getProperty(key, defaultValue);
  }

  public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
    String value = load().getProperty(key);
    if (value == null) {
      return defaultValue;
    }
    return new Gson().fromJson(value, new TypeToken<LinkedHashSet<String>>() {}.getType());
  }

  private Properties load() {
    Properties values = new Properties();
    synchronized (MMKV.class) {
      if (file.exists()) {
        try (InputStream in = new FileInputStream(file)) {
          values.load(in);
        } catch (IOException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return values;
  }

  private boolean put(String key, String value) {
    synchronized (MMKV.class) {
      Properties values = load();
      if (value == null) {
        values.remove(key);
      } else {
        values.setProperty(key, value);
      }
      try (OutputStream out = new FileOutputStream(file)) {
        values.store(out, null);
        return true;
      } catch (IOException e) {
        return false;
      }
    }
  }
}
