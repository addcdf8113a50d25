package com.google.gson.internal;

/**
 * A CharSequence over the char array in {@link #chars}, which the writer that owns it swaps for
 * each write (LogWriter mode 1), so one instance serves every write.
 */
public final class CharArraySequence implements CharSequence {

  public char[] chars;

  @Override
  public int length() {
    return chars.length;
  }

  @Override
  public char charAt(int index) {
    return chars[index];
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new String(chars, start, end - start);
  }

  @Override
  public String toString() {
    return new String(chars);
  }
}
