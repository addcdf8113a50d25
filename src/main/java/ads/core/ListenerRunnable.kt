package ads.core

import ads.loader.AdEventListener

/** A step on an ad's listener, run on the main thread: 2, a new show, has not rewarded yet. */
class ListenerRunnable(val mode: Int, val listener: AdEventListener) : Runnable {
    override fun run() {
        if (mode == 2) {
            listener.rewardGranted = false
        }
    }
}
