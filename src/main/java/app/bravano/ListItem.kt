/*
 * Sealed base of the list rows: each row supplies a string key, and getItemViewType's when must
 * cover every subclass.
 */
package app.bravano

sealed class ListItem {
    abstract fun key(): String
}
