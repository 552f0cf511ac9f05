package platform

import app.random.RandomProvider
import app.random.RandomSource

/**
 * What this platform supplies to the app's portable code.
 */
object PlatformImplementations {
    fun defaultRandom(): RandomSource = RandomProvider()
}

val platformImplementations = PlatformImplementations
