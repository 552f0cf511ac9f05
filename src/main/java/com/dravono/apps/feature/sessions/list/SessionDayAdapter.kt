/*
 * Supplies one ProgramDayFragment page and one header view for each aggregation value in the
 * inherited items list. createItemView and createFragment look up the same position in that list,
 * so the header at position n always belongs to page n. Date values show a short weekday or month
 * name plus the day of month. Text values show their text as a label.
 */
package com.dravono.apps.feature.sessions.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import app.aggregation.AggregationDateValue
import app.aggregation.AggregationValue
import app.aggregation.TextAggregation
import app.ui.adapter.FragmentListAdapter
import databinding.ItemProgramCategoryBinding
import databinding.ItemProgramDayBinding
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.TextStyle
import theme.Coloring
import java.util.Locale

/**
 * viewId and eventId are not used for the views; they are passed unchanged to every
 * ProgramDayFragment.
 */
class SessionDayAdapter(
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val viewId: String,
    private val eventId: String
) : FragmentListAdapter<AggregationValue>(fm, lifecycle) {

    private val data get() = items

    @SuppressLint("InflateParams")
    fun createItemView(context: Context, position: Int, coloring: Coloring): View {
        // The layout is chosen from the item type alone: a date item gets the day layout and any
        // other item gets the category layout, so an item that is neither kind gets an empty
        // category view.
        val isDate = data[position] is AggregationDateValue
        val inflater = LayoutInflater.from(context)
        val binding =
            if (isDate) ItemProgramDayBinding.inflate(inflater, null, false)
            else ItemProgramCategoryBinding.inflate(inflater, null, false)

        when (val item = data[position]) {
            is AggregationDateValue -> item.date?.let { date ->
                val text = when {
                    // isSingleDay is recomputed on each call and compares months without years,
                    // and every non-date item shares one null-month group; March dates plus one
                    // text item give two groups, so month names are shown.
                    isSingleDay -> date.dayOfWeek
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                    else -> date.month
                        .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                }
                // The check is needed for the smart cast, and it always passes because isDate
                // chose this binding.
                if (binding is ItemProgramDayBinding) {
                    binding.title.text = text
                    binding.title.setTextColor(coloring.primaryColor)
                    binding.count.text = date.dayOfMonth.toString()
                }
            }
            is TextAggregation -> item.text?.let { text ->
                if (binding is ItemProgramCategoryBinding) {
                    binding.label.text = text
                }
            }
        }
        // The root was inflated without a parent, so the caller must attach it; a null date or
        // text leaves the layout's own default text.
        return binding.root
    }

    override fun createFragment(position: Int): Fragment {
        // A date item with a null date, or any non-date item, falls back to the current time as
        // the page date.
        val date = when (val item = data[position]) {
            is AggregationDateValue -> item.date ?: ZonedDateTime.now()
            else -> ZonedDateTime.now()
        }
        return ProgramDayFragment.newInstance(viewId, eventId, date, data[position])
    }

    // True when all dates fall into the same month; tabs then show weekday names instead of month names.
    private val isSingleDay: Boolean
        get() = data.distinctBy { (it as? AggregationDateValue)?.date?.month }.size <= 1
}
