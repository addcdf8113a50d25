/*
 * Holds whether the game stays blocked in a volatile flag that starts true, and offers a static
 * internet check.
 */
package network

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Keeps the game blocked (a view over it) while the device is offline. */
class NetworkGuard(val activity: Activity) {
    @Volatile
    var blocking = true

    companion object {
        @JvmStatic
        fun isConnected(activity: Activity): Boolean {
            val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as offline.
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
