package style

/**
 * Holds the look a list row was given by its layout's integer resource (0 is the default look),
 * so the row can tell which style it is drawn in.
 */
class StyleHelper {
    var style: Int = 0
        private set

    fun applyStyle(style: Int) {
        this.style = style
    }
}
