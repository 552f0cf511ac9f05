/*
 * Checks whether a message position is at a group edge; SINGLE counts as both first and last.
 */
package chat.ui

import app.chat.model.MessagePosition

internal fun MessagePosition.isLastInGroup(): Boolean = this in listOf(MessagePosition.BOTTOM, MessagePosition.SINGLE)

internal fun MessagePosition.isFirstInGroup(): Boolean = this in listOf(MessagePosition.TOP, MessagePosition.SINGLE)
