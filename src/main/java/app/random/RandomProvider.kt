/*
 * Hands out the Random held by this provider's own RandomStorage.
 */
package app.random

import java.util.Random

class RandomProvider : RandomProviderBase() {

    private val implStorage = RandomStorage()

    override fun getRandom(): Random = implStorage.get()

}
