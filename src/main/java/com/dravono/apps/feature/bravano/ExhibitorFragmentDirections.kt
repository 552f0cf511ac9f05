/*
 * Builds the navigation actions that leave an exhibitor page. Each private data class pairs one
 * action id with the Bundle of its arguments, and the companion's functions are the only way to
 * create them; three actions carry just an id, and their callers supply the arguments. Being data
 * classes, two directions with equal fields are equal.
 */
package com.dravono.apps.feature.bravano

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravono.apps.core.ui.adapter.program.ProgramFormat

/**
 * Never instantiated; only the companion's functions are used.
 */
class ExhibitorFragmentDirections private constructor() {

    private data class ActionToProgram(
        val exhibitorId: String,
        val eventId: String,
        val format: ProgramFormat
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionToProgram

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("exhibitorId", this.exhibitorId)
            result.putString("eventId", this.eventId)
            // format goes in as Serializable, so ProgramFormat crosses as a serialized value
            // rather than as a string.
            result.putSerializable("format", this.format)
            return result
        }
    }

    private data class ActionToDirectory(
        val exhibitorId: String,
        val color: Int,
        val title: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionToDirectory

        /**
         * Writes the three keys LinkedBravanoListFragment reads: exhibitorId, color for the
         * carousel it opens, and title, which it hands to its activity as text.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("exhibitorId", this.exhibitorId)
            result.putInt("color", this.color)
            result.putString("title", this.title)
            return result
        }
    }

    private data class ActionToProducts(
        val exhibitorId: String,
        val categoryId: String,
        val search: String?,
        val name: String,
        val eventId: String
    ) : NavDirections {
        override fun getActionId(): Int = R.id.actionToProducts

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("exhibitorId", this.exhibitorId)
            result.putString("categoryId", this.categoryId)
            // search is nullable; putString stores the null, so the key is present with no value.
            result.putString("search", this.search)
            result.putString("name", this.name)
            result.putString("eventId", this.eventId)
            return result
        }
    }

    companion object {
        fun actionToProgram(exhibitorId: String, eventId: String, format: ProgramFormat): NavDirections =
            ActionToProgram(exhibitorId, eventId, format)

        /** Carries no arguments; the caller supplies PeopleArgs alongside the action id. */
        fun actionToPeople(): NavDirections = ActionOnlyNavDirections(R.id.actionToPeople)

        /** Carries no arguments; the caller supplies the carousel's bundle alongside the action id. */
        fun actionToExhibitor(): NavDirections = ActionOnlyNavDirections(R.id.actionToExhibitor)

        /** Carries no arguments; the caller supplies SelectSlotFragmentArgs alongside the action id. */
        fun actionToSelectSlot(): NavDirections = ActionOnlyNavDirections(R.id.actionToSelectSlot)

        fun actionToDirectory(exhibitorId: String, color: Int, title: String): NavDirections =
            ActionToDirectory(exhibitorId, color, title)

        /**
         * All parameters but search are plain Strings, so callers must keep this order; the
         * compiler cannot tell them apart.
         */
        fun actionToProducts(exhibitorId: String, categoryId: String, search: String?, name: String, eventId: String): NavDirections =
            ActionToProducts(exhibitorId, categoryId, search, name, eventId)
    }
}
