package ads.loader;

import ads.core.AdHolder;
import ads.core.AdType;

import android.view.View;

import app.core.AdInstance;

import com.obvavo.ads.core.conf.AdChannelGameDTO;

/**
 * The one reward ad of the GDT network that all its reward ad spaces share: the last one the
 * preload made ready (AdPreloadManager).
 */
public final class sdtAdInstanceImpl implements AdInstance {
  public static final sdtAdInstanceImpl INSTANCE = new sdtAdInstanceImpl();

  public volatile AdHolder ad;

  private sdtAdInstanceImpl() {}

  /** Whether the shared ad is loaded and not yet shown. */
  public boolean hasAdLoad() {
    AdHolder shared = ad;
    return shared != null && shared.isReady();
  }

  @Override
  public String getPlacementId() {
    AdHolder shared = ad;
    return shared == null ? "" : shared.getPlacementId();
  }

  @Override
  public AdType getAdType() {
    return AdType.REWARD_VIDEO_AD;
  }

  @Override
  public AdChannelGameDTO getDto() {
    AdHolder shared = ad;
    return shared == null ? null : shared.getDto();
  }

  @Override
  public View getView() {
    AdHolder shared = ad;
    return shared == null ? null : shared.getView();
  }
}
