package app.service;

/**
 * Finds the ad SDK's ad unit for a placement: the SDK knows the placement by the id the ad config
 * gives it (PlacementInfo's sdkPlacementId), which is the placement id the ads carry.
 */
public final class ServiceLocator {
  private static final ServiceLocator instance = new ServiceLocator();

  public static ServiceLocator getInstance() {
    return instance;
  }

  public String getAdUnitId(String placementId) {
    return placementId;
  }
}
