package util

import java.util.Random

/** The app's random numbers. */
object Randoms {
    @JvmField
    val random = Random()
}
