/*
 * Sealed root for the rows the chat list can show, such as headers and notices.
 */
package app.chat.model

sealed class ListItem
