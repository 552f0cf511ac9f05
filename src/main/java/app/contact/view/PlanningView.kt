/*
 * Describes an EventItem view with id, name, color and icon plus a liveMode flag. Equals, hashCode
 * and toString all cover the five fields, so two views that differ only in liveMode are unequal.
 */
package app.contact.view

class PlanningView(
    override val viewId: String,
    override val name: String,
    override val color: Int,
    override val icon: String?,
    val liveMode: Boolean
): EventItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlanningView) return false

        if (viewId != other.viewId) return false
        if (name != other.name) return false
        if (color != other.color) return false
        if (icon != other.icon) return false
        if (liveMode != other.liveMode) return false

        return true
    }

    /**
     * Each step computes result = 31 * result + field, following the order of the fields compared
     * in equals. Flipping only liveMode shifts the final value by exactly 1.
     */
    override fun hashCode(): Int {
        var result = viewId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + color
        result = 31 * result + (icon?.hashCode() ?: 0)
        // Boolean contributes 1 or 0
        result = 31 * result + (if (liveMode) 1 else 0)
        return result
    }

    override fun toString(): String {
        // Prints the flag under the label isLiveMode rather than the property name.
        return "PlanningView(viewId=$viewId, name=$name, color=$color, icon=$icon, isLiveMode=$liveMode)"
    }
}
