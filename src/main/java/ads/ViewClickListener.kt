/*
 * Click handler whose behaviour is fixed by mode when it is built. Modes 0 to 2 open a WebDialog
 * on the owning activity with a fixed title and a URL fetched by an integer key from the PageLinks
 * texts lookup. The NetworkGuard constructor sets mode 3. On click it either clears the guard's
 * blocking flag and hides the view, or shows a short toast when offline. target and owner are
 * stored as general types and cast back in onClick, so the mode must match the constructor used.
 */
package ads

import adunit.PageLinks
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import network.NetworkGuard
import java.util.function.Function

class ViewClickListener : View.OnClickListener {
    val mode: Int
    val target: Any
    val owner: KeyEvent.Callback

    /**
     * Any mode other than 0, 1 or 2 sends clicks to the network branch, which casts target to
     * NetworkGuard.
     */
    constructor(activity: Activity, links: PageLinks, mode: Int) {
        this.mode = mode
        this.owner = activity
        this.target = links
    }

    constructor(guard: NetworkGuard, view: View) {
        this.mode = 3
        this.target = guard
        this.owner = view
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val dialog = WebDialog(owner as Activity)
                dialog.title.text = "\u6743\u9650\u8bf4\u660e"
                val texts = (target as PageLinks).texts
                // The lookup is called with a one-element array holding the boxed key, and its
                // result must be a String or the cast throws.
                val url = (texts.lookup as Function<Array<Any>, Any?>).apply(arrayOf<Any>(-687811232)) as String
                dialog.webView.loadUrl(url)
                dialog.show()
            }
            1 -> {
                val dialog = WebDialog(owner as Activity)
                dialog.title.text = "\u9690\u79c1\u653f\u7b56"
                val texts = (target as PageLinks).texts
                val url = (texts.lookup as Function<Array<Any>, Any?>).apply(arrayOf<Any>(1078472839)) as String
                dialog.webView.loadUrl(url)
                dialog.show()
            }
            2 -> {
                val dialog = WebDialog(owner as Activity)
                dialog.title.text = "\u5e94\u7528\u4ecb\u7ecd"
                val texts = (target as PageLinks).texts
                val url = (texts.lookup as Function<Array<Any>, Any?>).apply(arrayOf<Any>(-2128671947)) as String
                dialog.webView.loadUrl(url)
                dialog.show()
            }
            else -> {
                // Reached by mode 3 and by any other unmatched mode.
                val guard = target as NetworkGuard
                if (NetworkGuard.isConnected(guard.activity)) {
                    // INVISIBLE hides the view but keeps its layout space, unlike GONE.
                    guard.blocking = false
                    (owner as View).visibility = View.INVISIBLE
                } else {
                    // While offline the flag and the view stay unchanged, so the user can click
                    // again.
                    Toast.makeText(
                        guard.activity,
                        "\u7f51\u7edc\u5f02\u5e38\uff0c\u786e\u4fdd\u7f51\u7edc\u72b6\u6001\u8fde\u63a5\u4e0a\u624d\u53ef\u4ee5\u7ee7\u7eed\u6e38\u620f",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
