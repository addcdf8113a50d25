/*
 * A suspend function object that, when invoked, switches to the main thread and asks the activity
 * to set up its banner with the given controller.
 */
package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdLoadLauncher(private val controller: AdController, private val activity: GameV2Activity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { activity.initBanner(controller) }
    }
}
