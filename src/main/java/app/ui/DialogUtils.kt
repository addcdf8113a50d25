/*
 * Static helpers for name-based resource lookups, attribute reading during XML inflation,
 * tooltips, dialogs and holder-based singletons, gathered in the companion of an abstract class
 * whose subclasses supply lifecycle hooks. Each helper stands alone and keeps no state of its own;
 * the state they touch lives in Tooltip's pending and active slots and in the AdLoader and
 * AdTracking holders. Both dialog builders call show before setContentView and window sizing. The
 * attribute helpers test for an Android-namespace attribute before reading the TypedArray, so an
 * absent attribute yields a default instead of a typed value.
 */
package app.ui

import ads.DismissListener
import adloader.AdLoader
import app.dispatch.DispatchTask
import app.dispatch.InstallerBridge
import app.gamesdk.support.GameSdkHelper
import sdk.AdTracking
import holder.InitializerLazy
import holder.LazyHolder
import controller.ComplexColor
import dialog.DialogCallback
import callback.ActionCallback
import app.common.NullableResult
import tooltip.Tooltip

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import org.xmlpull.v1.XmlPullParser

/**
 * Subclasses must implement onPrepare and onFinish; onCreated does nothing by default and isActive
 * returns false unless overridden.
 */
abstract class DialogUtils {

    abstract fun onPrepare()

    abstract fun onFinish()

    open fun onCreated() {}

    open fun isActive(): Boolean = false

    companion object {

        @JvmStatic
        fun getDrawableResId(context: Context, name: String): Int {
            // getIdentifier returns 0 when no drawable of that name exists in the app's own
            // package, so callers must treat 0 as not found.
            return context.resources.getIdentifier(name, "drawable", context.packageName)
        }

        @JvmStatic
        fun getIdResId(context: Context, name: String): Int {
            // Same lookup for the id type; 0 again means no such id.
            return context.resources.getIdentifier(name, "id", context.packageName)
        }

        // 在后台线程执行任务，最多等待 3 秒，返回任务是否已完成
        @JvmStatic
        fun runWithTimeout(helper: GameSdkHelper): Boolean {
            // The one-element array is handed to the task as a mutable flag; the loop below only
            // reads it.
            val done = booleanArrayOf(false)
            Thread(DispatchTask(2, helper, done)).start()
            val start = System.currentTimeMillis()
            while (true) {
                // Spins without sleeping until the flag is set or more than 3000 ms pass, so the
                // caller is blocked for up to about 3 s; false is returned whenever the flag is
                // still unset at that point.
                if (done[0] || System.currentTimeMillis() - start > 3000) break
            }
            return done[0]
        }

        @JvmStatic
        fun getAdLoader(): AdLoader {
            // The holder's value is cast, so a holder yielding another type throws
            // ClassCastException here.
            return AdLoader.holder.value as AdLoader
        }

        @JvmStatic
        fun getAdTracking(): AdTracking {
            return AdTracking.holder.value as AdTracking
        }

        @JvmStatic
        fun createLazy(initializer: ActionCallback): LazyHolder {
            return InitializerLazy(initializer)
        }

        @JvmStatic
        fun createComplexColor(ta: TypedArray, parser: XmlPullParser, theme: Resources.Theme?, name: String, index: Int): ComplexColor {
            // Without the attribute in the parser, ComplexColor(null, null, 0) is returned and the
            // TypedArray is never read.
            if (hasAttribute(parser, name)) {
                val tv = TypedValue()
                ta.getValue(index, tv)
                // Types 28 through 31 are TypedValue's color-int range, so the data is the color
                // itself; any other type is treated as a reference to a color resource to inflate.
                if (tv.type in 28..31) {
                    return ComplexColor(null, null, tv.data)
                } else {
                    val resources = ta.resources
                    // A null inflate result and a thrown exception both fall back to color 0, and
                    // only the exception is logged.
                    val resId = ta.getResourceId(index, 0)
                    return try {
                        (ComplexColor.inflate(resources, resId, theme)) ?: ComplexColor(null, null, 0)
                    } catch (e: Exception) {
                        android.util.Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e)
                        ComplexColor(null, null, 0)
                    }
                }
            }
            return ComplexColor(null, null, 0)
        }

        @JvmStatic
        fun obtainAttributes(resources: Resources, theme: Resources.Theme?, attrs: AttributeSet?, styleable: IntArray): TypedArray {
            // With no theme, attributes resolve against plain resources without theme attributes;
            // with one, both the default style attribute and default style resource are 0.
            return if (theme == null) resources.obtainAttributes(attrs, styleable)
            else theme.obtainStyledAttributes(attrs, styleable, 0, 0)
        }

        @JvmStatic
        fun hasAttribute(parser: XmlPullParser, name: String): Boolean {
            // Only the Android namespace is checked; a same-named attribute in another namespace
            // counts as absent.
            return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null
        }

        @JvmStatic
        fun getOptionalString(ta: TypedArray, parser: XmlResourceParser, name: String, index: Int): String? {
            // The TypedArray at index is consulted only when the attribute is present; otherwise
            // null.
            if (!hasAttribute(parser, name)) return null
            return ta.getString(index)
        }

        @JvmStatic
        fun setTooltip(view: View, text: CharSequence?) {
            // From API 26 the platform shows tooltips itself; below that, the Tooltip class and
            // its static pending and active slots are used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                view.setTooltipText(text)
                return
            }
            val existingPending = Tooltip.pending
            // A pending tooltip for this same view is cleared whether the new text is empty or
            // not.
            if (existingPending != null && existingPending.anchor === view) {
                Tooltip.setPending(null)
            }
            // Null or empty text removes tooltip support: a visible tooltip anchored to this view
            // is dismissed and the long-click and hover handling is detached.
            if (TextUtils.isEmpty(text)) {
                val existingActive = Tooltip.active
                if (existingActive != null && existingActive.anchor === view) {
                    existingActive.dismiss()
                }
                view.setOnLongClickListener(null)
                view.isLongClickable = false
                view.setOnHoverListener(null)
            } else {
                Tooltip(view, text)
            }
        }

        /**
         * 创建不可取消的对话框，宽度为屏幕宽度的 0.9 倍
         */
        @JvmStatic
        fun showDialog(activity: Activity, contentViewId: Int): InstallerBridge {
            // setCancelable(false) stops the back key from dismissing the dialog.
            val dialog = AlertDialog.Builder(activity, 2131558761)
                .setCancelable(false)
                .create()
            dialog.show()
            dialog.setContentView(contentViewId)
            dialog.window?.apply {
                // Width is 90% of the display width in pixels, e.g. 1080 px gives 972; height -2
                // is WRAP_CONTENT.
                attributes?.let { lp ->
                    lp.width = (windowManager.defaultDisplay.width * 0.9f).toInt()
                    lp.height = -2
                    attributes = lp
                }
            }
            return InstallerBridge(21, dialog)
        }

        /**
         * 创建全屏对话框：标题文本、关闭按钮，并把其中的 WebView 交给回调处理
         */
        @JvmStatic
        fun showWebDialog(activity: Activity, pagePosition: Int) {
            // Unlike showDialog, this dialog keeps the builder's default and stays cancelable.
            val dialog = AlertDialog.Builder(activity, 2131558761).create()
            dialog.show()
            // Inflated with a null parent, so the root's XML layout params are not applied; the
            // window is sized to MATCH_PARENT below.
            val dialogView = LayoutInflater.from(activity).inflate(2131361877, null) as ViewGroup
            dialog.setContentView(dialogView)
            dialog.window?.apply {
                val lp = attributes
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    attributes = lp
                }
            }
            val titleView = dialogView.findViewById<android.widget.TextView>(2131231036)
            dialogView.findViewById<View>(2131231035)!!.setOnClickListener(DismissListener(dialog, 1))

            // The callback runs only if a view with that id exists and is a WebView; otherwise the
            // dialog shows and nothing further happens.
            val wrapper = NullableResult.ofNullable(dialogView.findViewById<View>(2131231037))
            val webView = if (!wrapper.isPresent()) NullableResult.empty() else {
                val candidate = wrapper.value
                NullableResult.ofNullable(if (candidate is WebView) candidate else null)
            }
            // DialogCallback is built from the page position, activity and title view, then
            // invoked with the WebView.
            webView.ifPresent(DialogCallback(pagePosition, activity, titleView))
        }
    }
}
