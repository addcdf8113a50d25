package com.bumptech.glide.load.data;

/** A data fetcher: e() tells the data source its data comes from. */
public interface e_2 {
  int e();
}
