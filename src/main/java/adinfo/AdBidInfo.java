package adinfo;

/** The bid an ad was won with, as the ad SDK tells it; the reports carry it. */
public interface AdBidInfo {
  Integer getPrice();

  String getBid();

  String getReqId();

  String getReqType();
}
