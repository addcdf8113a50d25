package com.google.gson.internal;

/**
 * A CharSequence over the char array in {@link #a}, which the writer that owns it swaps for each
 * write (LogWriter mode 1), so one instance serves every write.
 */
public final class o_2 implements CharSequence {

  public char[] a;

  @Override
  public int length() {
    return a.length;
  }

  @Override
  public char charAt(int index) {
    return a[index];
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return new String(a, start, end - start);
  }

  @Override
  public String toString() {
    return new String(a);
  }
}
