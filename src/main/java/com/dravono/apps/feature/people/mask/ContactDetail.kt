/*
 * Holds one contact field's icon resource with its old and new text values, either of which may be
 * null; equality and hashing cover all three values.
 */
package com.dravono.apps.feature.people.mask

import androidx.annotation.DrawableRes

class ContactDetail(
    @DrawableRes val icon: Int,
    val oldData: String?,
    val newData: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactDetail) return false

        if (icon != other.icon) return false
        if (oldData != other.oldData) return false
        if (newData != other.newData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon
        // Kotlin's nullable hashCode gives 0 for null, so icon 5 with both texts null hashes to 5
        // × 961 = 4805.
        result = 31 * result + oldData.hashCode()
        result = 31 * result + newData.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContactDetail(icon=$icon, oldData=$oldData, newData=$newData)"
    }
}
