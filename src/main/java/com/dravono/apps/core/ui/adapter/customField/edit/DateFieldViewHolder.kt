/*
 * Edit row for a DateCustomField that shows the date as text and opens a DatePickerDialog when
 * tapped. The dialog starts at the item's date, or at the current date when there is none. The
 * holder is itself the dialog's OnDateSetListener: onDateSet builds midnight UTC on the picked
 * day, updates the text at once and hands a copy of the item with that date to getCallbacks.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.app.DatePickerDialog
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.ImageButton
import android.widget.TextView
import app.customfields.DateCustomField
import app.text.inflate
import app.text.itemContext
import res.R
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import theme.Coloring

class DateFieldViewHolder private constructor(
    view: View,
    callbacks: CustomFieldViewHolder.DisabledInfoListener
) : CustomFieldViewHolder<DateCustomField>(view, callbacks), DatePickerDialog.OnDateSetListener {
    companion object {
        private const val ISO_DATE = "dd/M/yyyy"

        fun create(parent: ViewGroup, callbacks: CustomFieldViewHolder.DisabledInfoListener): DateFieldViewHolder {
            return DateFieldViewHolder(parent.inflate(R.layout.custom_field_date), callbacks)
        }
    }

    private val dateText: TextView = view.findViewById(R.id.date_text)
    private val calendarButton: ImageButton = view.findViewById(R.id.calendar_button)

    init {
        dependencies = dependencies.withoutAdjustment()
    }

    private fun onDateFieldClicked(view: View) {
        showDatePicker()
    }

    private fun showDatePicker() {
        val date = item.date ?: getCurrentDate()
        // DatePickerDialog months are 0-based while monthValue is 1-based, so monthValue 3 is
        // passed as 2.
        DatePickerDialog(itemContext, R.style.DatePicker, this,
            date.year,
            date.monthValue - 1,
            date.dayOfMonth).show()
    }

    private fun dispatchDateChange(date: ZonedDateTime) {
        item.copy(date = date).run { getCallbacks().onDisabledInfoRequested(this) }
    }

    override fun onDateSet(picker: DatePicker, year: Int, month: Int, day: Int) {
        // Reverses that shift, so picker month 2 becomes month 3. Hour, minute, second and
        // nanosecond are zero in UTC, so the value carries no time of day.
        val date = ZonedDateTime.of(year, month + 1, day, 0, 0, 0,
            0,
            ZoneOffset.UTC)
        dateText.text = dependencies.formatWithPattern(date, ISO_DATE)
        dispatchDateChange(date)
    }

    override fun bind(item: DateCustomField, coloring: Coloring) {
        super.bind(item, coloring)
        // A null date sets the text to null, which clears any date left over from a previously
        // bound item.
        dateText.text = item.date?.run { dependencies.formatWithPattern(this, ISO_DATE) }
        // Listeners are reset on every bind. Disabled views do not fire their click listener, so
        // non-editable items cannot open the picker.
        arrayOf<View>(dateText, calendarButton).forEach { view ->
            view.isEnabled = item.isEditable
            view.setOnClickListener(::onDateFieldClicked)
        }
    }
}
