/*
 * Sealed list item for entries that have an id and a date, such as system messages.
 */
package app.chat.model

import time.DateTime

sealed class Notice : ListItem() {

    abstract val id: String
    abstract val date: DateTime
}
