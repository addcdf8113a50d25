/*
 * Routes broadcasts by the kind fixed at construction: 0 handles a permission result, 1 re-reads a
 * state holder, and any other value treats the broadcast as a connectivity change. The untyped
 * target is cast to the type each branch expects, DownloadParams, StateHolder or
 * ConnectivityMonitor, so a mismatched kind and target throws ClassCastException. The permission
 * branch also unregisters this receiver by editing the local broadcast manager's receiver and
 * action tables directly before it starts the download or shows a failure toast.
 */
package receiver

import tracker.TargetTracker
import broadcast.LocalBroadcastManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import state.StateHolder
import common.DownloadHandler
import common.DownloadParams
import connectivity.ConnectivityMonitor
import compat.ContextCompat
import util.CollectionsUtil

class MultiReceiver(@JvmField val kind: Int, @JvmField val target: Any?) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (kind) {
            0 -> handlePermissionResult(context, intent)
            1 -> handleStateChange()
            else -> handleNetworkChange(context)
        }
    }

    private fun handlePermissionResult(context: Context, intent: Intent) {
        // Only a broadcast with request code 3000101 and both result arrays is handled; any other
        // passes without unregistering or downloading.
        if (intent.getIntExtra("request_code", 0) == 3000101
            && intent.getStringArrayExtra("permissions") != null
            && intent.getIntArrayExtra("grantResults") != null
        ) {
            // 从本地广播管理器中注销当前接收器
            val broadcastManager = LocalBroadcastManager.getInstance(context)
            // The lock on the receivers map is held for the whole removal, covering the action
            // lists edited inside it too.
            synchronized(broadcastManager.mReceivers) {
                val receivers = broadcastManager.mReceivers.remove(this)
                if (receivers != null) {
                    // Each record registered for this receiver is marked dead, then removed from
                    // the list of every action its filter names.
                    for (i in receivers.indices.reversed()) {
                        val rec = receivers[i]
                        rec.dead = true
                        for (j in 0 until rec.filter.countActions()) {
                            val action = rec.filter.getAction(j)
                            val actRecs = broadcastManager.mActions[action]
                            if (actRecs != null) {
                                // Walking backwards lets removeAt(k) drop entries without shifting
                                // the indices still to visit.
                                for (k in actRecs.indices.reversed()) {
                                    if (actRecs[k].receiver === this) {
                                        actRecs[k].dead = true
                                        actRecs.removeAt(k)
                                    }
                                }
                                // An action left with no receivers is removed from the map, so no
                                // empty list stays behind.
                                if (actRecs.isEmpty()) {
                                    broadcastManager.mActions.remove(action)
                                }
                            }
                        }
                    }
                }
            }
            val params = target as DownloadParams
            val activity = params.activity
            val handler: DownloadHandler = params.handler
            val url = params.url
            // A result of 0 is PERMISSION_GRANTED; the grant is checked again here instead of
            // being read from the broadcast's grantResults.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                handler.startDownload(activity, url, params.fileName)
            } else {
                Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleStateChange() {
        val stateHolder = target as StateHolder
        val newState = stateHolder.source.poll()
        // The listener is signalled only when the polled value differs from the stored one, so a
        // broadcast with no change is silent.
        if (newState != stateHolder.state) {
            stateHolder.state = newState
            stateHolder.listener.signal()
        }
    }

    private fun handleNetworkChange(context: Context) {
        val monitor = target as ConnectivityMonitor
        // The old value is kept so only a real transition acts: false then true restarts requests
        // and logs, while true then true does nothing.
        val wasConnected = monitor.connected
        monitor.connected = ConnectivityMonitor.isConnected(context)
        if (wasConnected != monitor.connected) {
            if (android.util.Log.isLoggable("ConnectivityMonitor", android.util.Log.DEBUG)) {
                android.util.Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + monitor.connected)
            }
            val listener = monitor.listener
            // Losing the connection only updates the flag and may log; requests are touched only
            // on regaining it.
            if (monitor.connected) {
                synchronized(listener.lock) {
                    val tracker = listener.tracker as TargetTracker
                    val requests = tracker.requests
                    for (item in CollectionsUtil.copyToArrayList(requests)) {
                        // Requests that are neither running nor complete are cleared, then begun
                        // at once, or queued in pending while the tracker is paused.
                        if (!item.isRunning && !item.isComplete()) {
                            item.clear()
                            if (!tracker.paused) {
                                item.begin()
                            } else {
                                tracker.pending.add(item)
                            }
                        }
                    }
                }
            }
        }
    }
}
