/*
 * Sealed, Serializable base with no members, so each subclass adds all of its own state.
 */
package app.contact.view

import java.io.Serializable

sealed class ViewItem : Serializable {
}
