package app.chat.model

/**
 * A message whose body is text with mentions in it.
 */
interface TextContent {
    val text: String
    val mentions: List<Mention>
}
