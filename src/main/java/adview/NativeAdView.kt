package adview

import adunit.PageLinks
import ads.AdHolder
import ads.ViewClickListener
import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.base.ComponentAd
import app.bridge.BaseComponent
import app.common.AdContext
import app.session.AdSession
import com.obvavo.ads.R
import java.util.function.Function

/**
 * A native ad (adType ordinals 9 and 10), shown in the holder's container. When its SDK item has
 * its app's pages, links to them (permissions, privacy, introduction) show under it while it shows.
 */
class NativeAdView(activity: Activity, params: AdContext, holder: AdHolder) :
    ComponentAd(activity, params, holder, AdSession(), NATIVE_MODULE, 5) {
    /** The links to the ad's app's pages while it shows. */
    private var links: View? = null

    init {
        loader.ad = this
    }

    @Suppress("UNCHECKED_CAST")
    override fun showView(view: View?) {
        super.showView(view)
        val item = ((component.value as BaseComponent).dispatcher.target) as Function<Array<Any>, Any?>
        // The item answers the first page's address, or null when it has no pages.
        if (shownView == null || item.apply(arrayOf<Any>(-687811232)) == null) {
            return
        }
        val pages = PageLinks(item)
        val row = LinearLayout(activity)
        listOf(R.string.ad_permissions, R.string.ad_privacy, R.string.ad_introduction).forEachIndexed { mode, text ->
            row.addView(TextView(activity).apply {
                setText(text)
                setOnClickListener(ViewClickListener(activity, pages, mode))
            })
        }
        container().addView(row, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        links = row
    }

    override fun removeView() {
        super.removeView()
        links?.let { (it.parent as? ViewGroup)?.removeView(it) }
        links = null
    }
}
