package app.core;

import ads.core.AdType;

/**
 * An ad as the ad layer knows it: the placement it loads for and its format. The adapter's ads
 * (AdBase) are AdInstances, and so are the holders they are created for (ads.AdHolder).
 */
public interface AdInstance {

  String getPlacementId();

  AdType getAdType();
}
