package ads.loader

import android.app.Activity
import android.widget.FrameLayout

/**
 * 显示横幅广告
 * @param activity Activity实例
 * @param params 广告布局参数
 * @param position 广告位置
 */
suspend fun AdPreloadManager2.showBannerCoroutine(
    activity: Activity,
    params: FrameLayout.LayoutParams?,
    position: Int
) {
    // Always passes 1.0f as the last argument, so callers cannot change it.
    loadBanner(activity, params, position, 1.0f)
}
