package app.core;

import ads.core.AdType;

import android.view.View;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

/**
 * An ad as the ad layer knows it: the placement it loads for and its format. The adapter's ads
 * (AdBase) are AdInstances, and so are the holders they are created for (ads.AdHolder).
 */
public interface AdInstance {

  String getPlacementId();

  AdType getAdType();

  /** The ad space the ad is of, for the loaders' holders; none otherwise. */
  default AdChannelGameDTO getDto() {
    return null;
  }

  /** The view the ad shows in, for the loaders' holders; none otherwise. */
  default View getView() {
    return null;
  }
}
