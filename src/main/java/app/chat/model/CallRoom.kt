/*
 * Sealed base for call rooms: any concrete kind must give an id and whether the call has ended.
 */
package app.chat.model

sealed class CallRoom {

    abstract val id: String
    abstract val hasEnded: Boolean
}
