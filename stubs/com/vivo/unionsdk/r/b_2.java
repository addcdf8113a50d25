package com.vivo.unionsdk.r;

/** Stand-in for the sign-in SDK's request callback (the SDK can't be had here). */
public interface b_2 {

  void onDataLoadFailed(a_2 error);

  void onDataLoadSucceeded(h_2 entity);
}
