package app.random

import java.util.Random

/**
 * A RandomSource that draws from the java.util.Random its subclass supplies.
 */
abstract class RandomProviderBase : RandomSource() {

    abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()
}
