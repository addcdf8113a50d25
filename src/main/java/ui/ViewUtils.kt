package ui

import android.app.Activity
import android.view.ViewGroup

/** Finds an activity's containers. */
object ViewUtils {
    /**
     * 1: the activity's own root view, 2: the window's decor view (over the whole screen),
     * 3 (any other): the content view; null when the activity has no such group.
     */
    @JvmStatic
    fun findViewGroup(activity: Activity, which: Int): ViewGroup? {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return when (which) {
            1 -> content?.getChildAt(0) as? ViewGroup
            2 -> activity.window.decorView as? ViewGroup
            else -> content
        }
    }
}
