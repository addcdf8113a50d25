package com.obvavo.ads.core.conf;

/**
 * One ad space of the ad space config: the ad unit (id) that the ad SDK knows, its format (adType,
 * an AdType typeName), its look (adStyle, an AdStyle name) and the ad network it comes from
 * (domain). expire is set on the device once the ad space's ready ad has been shown.
 */
public class AdChannelGameDTO {
  private String id;
  private String adType;
  private String adStyle;
  private String domain;
  private transient boolean expire;

  public AdChannelGameDTO() {}

  public AdChannelGameDTO(String id, String adType, String adStyle) {
    this.id = id;
    this.adType = adType;
    this.adStyle = adStyle;
  }

  public String getId() {
    return id;
  }

  public String getAdType() {
    return adType;
  }

  public String getAdStyle() {
    return adStyle;
  }

  public String getDomain() {
    return domain;
  }

  public boolean isExpire() {
    return expire;
  }

  public void setExpire(boolean expire) {
    this.expire = expire;
  }
}
