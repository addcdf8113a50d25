package ads.loader

import ads.core.AdHolder

/** Back on an activity: its ad, loaded and not showing, is shown again (on the main thread). */
internal class HolderResumeTask(private val holder: AdHolder) {
    fun run() {
        if (holder.isReady && !holder.isShowing()) {
            holder.show()
        }
    }
}
