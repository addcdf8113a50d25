package channel;

import com.obvavo.ads.manager.AdManagerConfig;

/**
 * The vendor whose user center serves a channel: 0 OPPO, 1 Huawei, 2 Xiaomi, 3 vivo, 9 Honor, as
 * the settings map it (CHANNEL_VENDOR_<channel id>); -1 for a channel they don't name.
 */
public final class ChannelResolver {
  private ChannelResolver() {}

  public static int resolveVendor(int channelId) {
    return AdManagerConfig.getInstance().getInt("CHANNEL_VENDOR_" + channelId, -1);
  }
}
