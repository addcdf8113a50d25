package app.bridge;

/**
 * A reply or event from the ad SDK: a code and a message (an error, or 3006 / 3015 from the
 * bridge itself) and the request id and type the SDK names.
 */
public final class Envelope {

  public final int code;
  public final String message;
  public final String reqId;
  public final String reqType;

  public Envelope(Integer code, String message, String reqId, String reqType) {
    this.code = code;
    this.message = message;
    this.reqId = reqId;
    this.reqType = reqType;
  }

  /** The ad reports read an envelope as the ad's bid: its code as the price. */
  public int getPrice() {
    return code;
  }

  /** The message, as the ad reports' bid. */
  public String getBid() {
    return message;
  }
}
