/*
 * Runs GameAdLoader.preload for a GameV2Activity as a suspend call and adds nothing else.
 */
package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity

internal class PreloadCoroutine(
    private val gameAdLoader: GameAdLoader,
    private val activity: GameV2Activity
) {
    suspend fun run() {
        gameAdLoader.preload(activity)
    }
}
