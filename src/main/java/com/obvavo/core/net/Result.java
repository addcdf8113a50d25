package com.obvavo.core.net;

/**
 * The base of every parsed server reply. The HTTP client tags each reply with the request it
 * answers; the tag is not part of the reply's JSON.
 */
public class Result {

  private transient Object tag;

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public Object getTag() {
    return tag;
  }
}
