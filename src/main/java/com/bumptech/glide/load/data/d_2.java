package com.bumptech.glide.load.data;

/** Hears a data fetcher's result: d with the data (may be null), c with the failure. */
public interface d_2 {
  void d(Object data);

  void c(Exception exception);
}
