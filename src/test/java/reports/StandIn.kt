package reports

import com.obvavo.ads.manager.AdManagerConfig
import org.junit.rules.ExternalResource
import org.robolectric.shadows.ShadowLooper
import standin.ReportServer
import java.io.File
import java.nio.file.Files
import java.util.Properties

/** Starts the report servers' stand-in and points the app at it, as the Launch test does. */
class StandIn : ExternalResource() {
    lateinit var server: ReportServer
    private val saved = Properties()
    val settings: Properties get() = AdManagerConfig.getInstance().values

    override fun before() {
        saved.putAll(settings)
        val dir = Files.createTempDirectory("report-server").toFile()
        server = ReportServer.start(0, File("stubs/standin/report-server-data.json"), dir)
        settings.setProperty("HTTP_BASE_URL", server.address())
    }

    override fun after() {
        server.stop()
        settings.clear()
        settings.putAll(saved)
    }

    fun received(name: String): List<String> = server.received(name)

    /** Runs the main looper until the condition holds (replies come from OkHttp's threads). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /** Lets replies that might come arrive, for checks that nothing came. */
    fun settle() {
        repeat(30) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }
}
