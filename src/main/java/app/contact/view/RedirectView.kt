/*
 * Describes an EventItem view that carries a redirect URL and a flag for displaying a toolbar.
 * Equals, hashCode and toString all use the same six fields, so instances with matching values are
 * interchangeable as keys.
 */
package app.contact.view

class RedirectView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val redirectUrl: String,
    val displayToolbar: Boolean,
): EventItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RedirectView) return false

        if (viewId != other.viewId) return false
        if (name != other.name) return false
        if (color != other.color) return false
        if (icon != other.icon) return false
        // The icon is the only nullable field, so redirectUrl is compared directly.
        if (redirectUrl != other.redirectUrl) return false
        if (displayToolbar != other.displayToolbar) return false

        return true
    }

    /**
     * Fields are combined as result = 31 * result + field in the same order as equals. A null icon
     * counts as 0, and redirectUrl needs no null fallback. With everything else equal,
     * displayToolbar true gives a hash exactly 1 higher than false.
     */
    override fun hashCode(): Int {
        var result = viewId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + color
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + redirectUrl.hashCode()
        // Boolean contributes 1 or 0
        result = 31 * result + (if (displayToolbar) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RedirectView(viewId=$viewId, name=$name, color=$color, icon=$icon, " +
            "redirectUrl=$redirectUrl, displayToolbar=$displayToolbar)"
    }
}
