package util

import java.util.Random

/** The app's random numbers. */
object Randoms {
    @JvmField
    var random = Random()
}
