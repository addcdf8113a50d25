package app.bridge;

import adinfo.AdBidInfo;

/**
 * A reply or event from the ad SDK: a code and a message (an error, or 3006 / 3015 from the
 * bridge itself) and the request id and type the SDK names. The ad reports carry it as the bid info
 * (price: the code, bid: the message).
 */
public final class Envelope implements AdBidInfo {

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

  @Override
  public Integer getPrice() {
    return code;
  }

  @Override
  public String getBid() {
    return message;
  }

  @Override
  public String getReqId() {
    return reqId;
  }

  @Override
  public String getReqType() {
    return reqType;
  }
}
