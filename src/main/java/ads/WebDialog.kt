package ads

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.obvavo.ads.R

/** A full-screen dialog with a title, a close button and a web view (layout dialog_web). */
class WebDialog(activity: Activity) : Dialog(activity, R.style.DialogTheme) {
    val title: TextView
    val webView: WebView

    init {
        setContentView(R.layout.dialog_web)
        title = findViewById<TextView>(R.id.web_title)!!
        webView = findViewById<WebView>(R.id.web_view)!!
        findViewById<View>(R.id.web_close)!!.setOnClickListener { dismiss() }
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
