package com.dravono.apps.feature.myvisits.meet.meeting

import com.dravono.apps.core.ui.base.Identifiable
import org.threeten.bp.LocalDate
import app.ui.list.HeaderSpec as HeaderItem

/**
 * A null isAvailable hides the day toggle. The text is also the id, so headers with equal text
 * share an id.
 */
data class DayHeader(
    private val text: String,
    val day: LocalDate,
    val isAvailable: Boolean?
) : MeetingListItem(), HeaderItem, Identifiable {

    override val id: String
        get() = text

    override fun getText(): String {
        return text
    }

    override fun toString(): String {
        return "Header(text=$text, day=$day, isAvailable=$isAvailable)"
    }
}
