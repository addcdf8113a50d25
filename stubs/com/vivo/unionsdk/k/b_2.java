package com.vivo.unionsdk.k;

/** Stand-in for the sign-in SDK's channel reader callback (the SDK can't be had here). */
public interface b_2 {

  void onReadResult(String channel);
}
