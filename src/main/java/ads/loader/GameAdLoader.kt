package ads.loader

import com.obvavo.cocosplayer.component.GameV2Activity

/** Loads ads ahead for the game activity (PreloadCoroutine runs it). */
interface GameAdLoader {
    suspend fun preload(activity: GameV2Activity)
}
