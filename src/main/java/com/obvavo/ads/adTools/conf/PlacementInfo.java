package com.obvavo.ads.adTools.conf;

/** One ad placement of the ad config: its name and the ad SDK's placement and placement id. */
public class PlacementInfo {

  private String placementName;
  private String sdkPlacement;
  private String sdkPlacementId;

  public PlacementInfo(String placementName, String sdkPlacement, String sdkPlacementId) {
    this.placementName = placementName;
    this.sdkPlacement = sdkPlacement;
    this.sdkPlacementId = sdkPlacementId;
  }

  public String getPlacementName() {
    return placementName;
  }

  public String getSdkPlacement() {
    return sdkPlacement;
  }

  public String getSdkPlacementId() {
    return sdkPlacementId;
  }
}
