/*
 * Tracks the front activity through lifecycle callbacks: each resume replaces the weak reference,
 * and destroying that same activity clears it, so currentActivity points to the last resumed
 * activity or is null.
 */
package ads.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Knows the activity in front (the last one resumed); the app's start registers it. */
class ActivityTracker private constructor() : Application.ActivityLifecycleCallbacks {

    @Volatile
    var currentActivity: WeakReference<Activity>? = null

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = instance
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Clear only when the destroyed activity is the tracked one, so an activity behind,
        // finishing after another resumed, does not wipe out the front one.
        if (currentActivity?.get() == activity) {
            currentActivity = null
        }
    }
}
