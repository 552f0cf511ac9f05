/*
 * Describes an EventItem view with an id, name, color and optional icon, and gives it value
 * equality over exactly those four fields.
 */
package app.contact.view

class PeopleView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?
) : EventItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeopleView) return false

        if (viewId != other.viewId) return false
        if (name != other.name) return false
        if (color != other.color) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, using the factor 31 and counting a null icon
     * as 0. Objects that are equal under equals therefore share a hash.
     */
    override fun hashCode(): Int {
        var result = viewId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + color
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PeopleView(viewId=$viewId, name=$name, color=$color, icon=$icon)"
    }
}
