/*
 * A notice with an id, a date, a text message and a message position, also marked Identifiable.
 */
package app.chat.model

import com.dravono.apps.core.ui.base.Identifiable
import time.DateTime

data class SystemMessage(
    override val id: String,
    override val date: DateTime,
    val message: String,
    val position: MessagePosition,
) : Notice(), Identifiable
