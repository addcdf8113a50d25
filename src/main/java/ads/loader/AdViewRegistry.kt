/*
 * Each activity's container is built on its first containerOf call and reused after that; the weak
 * keys let entries of discarded activities drop without being removed.
 */
package ads.loader

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import java.util.WeakHashMap

/** The banner container of each activity: a frame at the bottom of the activity's content. */
class AdViewRegistry {
    private val containers = WeakHashMap<Activity, FrameLayout>()

    /**
     * Locking makes the lookup and the creation one step, so concurrent calls never add two frames
     * to one activity.
     */
    fun containerOf(activity: Activity): FrameLayout = synchronized(containers) {
        containers.getOrPut(activity) {
            FrameLayout(activity).also {
                val content = activity.requireViewById<ViewGroup>(android.R.id.content)
                content.addView(
                    it,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM
                    )
                )
            }
        }
    }
}
