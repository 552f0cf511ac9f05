/*
 * Section row holding a channel's description and name, plus an optional event title.
 */
package app.chat.model

data class DescriptionSection(
    val description: String,
    val channelName: String,
    val eventTitle: String?,
) : Section()
