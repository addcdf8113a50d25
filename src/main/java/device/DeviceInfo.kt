package device

import android.os.Build
import com.obvavo.ads.component.ObvavoAdApplication

/** The device, as the reports describe it. */
class DeviceInfo private constructor() {

    companion object {
        private val shared by lazy { DeviceInfo() }

        @JvmStatic
        fun getInstance(): DeviceInfo = shared
    }

    val model: String = Build.MODEL ?: ""

    val osVersion: String = Build.VERSION.RELEASE ?: ""

    /** The screen in pixels, width x height, e.g. "1080x2400". */
    val resolution: String
        get() = ObvavoAdApplication.application.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }

    val density: String
        get() = ObvavoAdApplication.application.resources.displayMetrics.density.toString()
}
