/*
 * An abstract integer source whose companion Default forwards nextInt to a platform-supplied
 * implementation. Default serializes as a marker object that resolves back to it.
 */
package app.random

import java.io.Serializable
import platform.platformImplementations

abstract class RandomSource {
    abstract fun nextInt(): Int

    companion object Default : RandomSource(), Serializable {
        private val implementation: RandomSource = platformImplementations.defaultRandom()

        // Serialized form of Default; resolves back to the companion instance
        private object Serialized : Serializable {
            private const val serialVersionUID = 0L

            private fun readResolve(): Any = Default
        }

        /**
         * Writing Default out substitutes Serialized, whose readResolve returns Default, so
         * deserializing never creates a second Default.
         */
        private fun writeReplace(): Any = Serialized

        override fun nextInt(): Int = implementation.nextInt()
    }
}
