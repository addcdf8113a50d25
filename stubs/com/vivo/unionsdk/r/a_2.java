package com.vivo.unionsdk.r;

/** Stand-in for the sign-in SDK's request error (the SDK can't be had here): a code and a message. */
public class a_2 extends Exception {

  private final int code;

  public a_2(int code, String message) {
    super(message);
    this.code = code;
  }

  /** The error code. */
  public int OooO00o() {
    return code;
  }

  /** The error message. */
  public String OooO0O0() {
    return getMessage();
  }
}
