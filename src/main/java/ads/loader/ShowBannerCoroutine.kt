package ads.loader

import android.app.Activity
import android.widget.FrameLayout
import kotlinx.coroutines.delay

/**
 * 显示横幅广告
 * @param activity Activity实例
 * @param params 广告布局参数
 * @param position 广告位置
 */
suspend fun BaseNativeAdLoader.showBannerCoroutine(
    activity: Activity,
    params: FrameLayout.LayoutParams,
    position: Int
) {
    // Always passes 1.0f as the last argument, so callers cannot change it.
    loadBanner(activity, params, position, 1.0f)
}

/** NativeAdLoader2's banner refresh: an ad is shown, then again after each banner refresh interval. */
internal class ShowBannerCoroutine(
    private val loader: NativeAdLoader2,
    private val activity: Activity,
    private val params: FrameLayout.LayoutParams,
    private val gravity: Int
) {
    suspend fun run() {
        while (true) {
            loader.showBannerCoroutine(activity, params, gravity)
            delay(AdController.refreshTime.value.get())
        }
    }
}
