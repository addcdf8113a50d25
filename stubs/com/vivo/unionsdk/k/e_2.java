package com.vivo.unionsdk.k;

import com.vivo.unionsdk.r.h_2;

/**
 * Stand-in for the sign-in SDK's channel-info reply (the SDK can't be had here): code, message
 * and the channel.
 */
public class e_2 extends h_2 {

  private final int code;
  private final String message;
  private final String channel;

  public e_2(int code, String message, String channel) {
    this.code = code;
    this.message = message;
    this.channel = channel;
  }

  /** The reply code. */
  public int OooO00o() {
    return code;
  }

  /** The channel, or null when the reply holds none. */
  public String OooO0OO() {
    return channel;
  }

  /** The reply message. */
  public String OooO0Oo() {
    return message;
  }
}
