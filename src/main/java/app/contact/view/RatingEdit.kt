/*
 * Holds a titled rating value with its step (default 0.5), maximum (default 5) and focus flag.
 */
package app.contact.view

data class RatingEdit(
    val title: String,
    val rating: Float,
    val step: Float = 0.5f,
    val max: Int = 5,
    val isFocused: Boolean
): ViewItem()
