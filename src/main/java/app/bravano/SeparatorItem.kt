/*
 * A single separator row whose key is its class's canonical name, so every separator in a list has
 * the same key.
 */
package app.bravano

object SeparatorItem : ListItem() {
    private val canonicalName = this::class.java.canonicalName!!

    override fun key(): String = canonicalName
}
