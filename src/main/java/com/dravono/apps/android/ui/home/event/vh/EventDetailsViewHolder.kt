/*
 * Rebuilds a vertical stack of detail rows for an EventInfoItem on every bind, in a fixed order:
 * date, timezone, location and description. The date row is always added; the other three are
 * optional, and each adds a separator before itself, so separators only ever sit between rows.
 * Clicks on the timezone switch and the route button are not handled here but forwarded to the
 * owning EventSectionAdapter as actions. Once all rows exist, the views tagged inside the item
 * view are recolored with the theme's primary and secondary colors plus a fixed details color.
 */
package com.dravono.apps.android.ui.home.event.vh

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.EventSectionAdapter
import com.dravono.apps.core.data.db.room.model.event.EventType
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.core.ui.widget.ExpandableTextLayout
import com.dravono.apps.core.ui.widget.SwapTextView
import eventcontent.EventInfoItem
import eventcontent.ShowMapAction as LocationAction
import eventcontent.ToggleTimezoneAction as TimezoneSwitchAction
import app.text.colorTaggedViews
import app.text.fromHtml
import app.text.getColorCompat
import app.text.localizeDigits as getLocalizedDigitsInString
import app.text.inflate as inflateLayout
import app.text.setPressedTextColor
import app.text.toColorStateList
import date.DateFormatStyle as DateFormat
import app.navigation.ViewIds
import logging.Logger
import app.ui.adapter.BaseViewHolder
import org.threeten.bp.ZoneId
import theme.Coloring
import org.threeten.bp.format.TextStyle
import java.util.Locale

class EventDetailsViewHolder(
    view: View,
    private val adapter: EventSectionAdapter
) : BaseViewHolder<EventInfoItem>(view) {

    private val context = itemView.context
    private val sectionContainer = itemView.findViewById<LinearLayout>(ViewIds.sectionContainer)

    /**
     * The order matters: dependencies must carry this event before addDateSection formats dates
     * through it, and the container must be emptied before rows are appended.
     */
    override fun bind(item: EventInfoItem, coloring: Coloring) {
        super.bind(item, coloring)
        dependencies = dependencies.withEvent(item.event)

        // The holder is recycled across items, so without clearing, rows from the previous event
        // would stay and the new ones would be appended below them.
        sectionContainer.removeAllViews()

        addDateSection(item, sectionContainer)
        addTimezoneSection(item, sectionContainer, coloring)
        addLocationSection(item, sectionContainer, coloring)
        addDescriptionSection(item, sectionContainer, coloring)
        (itemView as? ViewGroup)?.let {
            // Only the primary and secondary colors come from the theme; the third color is always
            // the fixed details color resource, whatever the coloring passed in.
            val elementRoleStyle = Coloring(coloring.primaryColor, coloring.secondaryColor,
                context.getColorCompat(R.color.event_details)
            )
            it.colorTaggedViews(elementRoleStyle)
        }
    }

    /**
     * A new separator is inflated on every call because a view can have only one parent, and each
     * optional row needs its own.
     */
    private fun createSeparator() = sectionContainer.inflateLayout(R.layout.item_separator)

    private fun addDateSection(
        item: EventInfoItem,
        sectionContainer: LinearLayout
    ) {
        val section = sectionContainer.inflateLayout(R.layout.layout_section_details)
        section.findViewById<ImageView>(R.id.icon).setImageDrawable(context.getDrawable(R.drawable.ic_clock))
        // The date row has no action.
        section.findViewById<ImageButton>(ViewIds.actionButton).visibility = View.GONE

        // There are three formats. With no end date, the full start date-time is shown. If the
        // event starts and ends on the same calendar day, the text is "<date> from <start time> to
        // <end time>", with only "from" lowercased. Otherwise both full date-times are passed to
        // the date_events string.
        val sectionTitle = if (item.endDate == null) {
            dependencies.formatWithStyle(item.startDate, DateFormat.DATETIME_FULL).getLocalizedDigitsInString(context)
        } else {
            // Only the calendar dates are compared, so an event running 22:00 to 01:00 falls
            // through to the two-date-time form.
            if (item.startDate.toLocalDate() == item.endDate.toLocalDate()) {
                dependencies.formatWithStyle(item.startDate, DateFormat.DATE_FULL)
                    .getLocalizedDigitsInString(context) + " " +
                        context.getString(R.string.common_from).lowercase(Locale.getDefault()) + " " +
                        dependencies.formatWithStyle(item.startDate, DateFormat.TIME_ONLY)
                            .getLocalizedDigitsInString(context) + " " +
                        context.getString(R.string.common_to) + " " +
                        dependencies.formatWithStyle(item.endDate, DateFormat.TIME_ONLY)
                            .getLocalizedDigitsInString(context)
            } else {
                val startDate = dependencies.formatWithStyle(item.startDate, DateFormat.DATETIME_FULL)
                    .getLocalizedDigitsInString(context)

                val endDate = dependencies.formatWithStyle(item.endDate, DateFormat.DATETIME_FULL)
                    .getLocalizedDigitsInString(context)

                context.getString(R.string.date_events, startDate, endDate)
            }
        }

        section.findViewById<SwapTextView>(ViewIds.sectionText)
            .apply {
                // Trimming strips any leading or trailing whitespace produced by the formatted
                // parts or the string resources.
                text = sectionTitle.trim()
            }

        sectionContainer.addView(section)
    }

    private fun addTimezoneSection(
        item: EventInfoItem,
        sectionContainer: LinearLayout,
        coloring: Coloring
    ) {
        // A non-null timezone must be a zone id that ZoneId.of accepts, because an unparseable id
        // throws here during bind.
        val timeZoneId = item.event.timezone?.let { ZoneId.of(it) }
        // The row is skipped only when the event has a zone whose offset matches the device's at
        // the moment getCurrentDate() returns, not at the event's start. For example, Europe/Paris
        // viewed on a device set to Europe/Berlin gives equal offsets, so no row is shown. An
        // event with no timezone always shows the row.
        val isTimezoneTheSame = timeZoneId != null &&
                timeZoneId isSameTimezone ZoneId.systemDefault()
        // A false isDeviceTimezone means times are currently shown in the event's zone, not the
        // device's.
        val isTimezoneEventDifferent = !item.event.isDeviceTimezone

        if (isTimezoneTheSame) {
            Logger.debug("Event timezone the same like device timezone, skipping timezone switch")
            return
        }

        sectionContainer.addView(createSeparator())

        val section = sectionContainer.inflateLayout(R.layout.layout_section_details_timezone)

        val sectionTitle = section.findViewById<SwapTextView>(ViewIds.timezoneTitle)

        // Hybrid events get a bold title and an accent-tinted icon. Other types keep the layout's
        // default look.
        if (item.event.type == EventType.HYBRID) {
            sectionTitle.textStyle = Typeface.BOLD
            sectionTitle.setTextColor(coloring.accentColor)
            section.findViewById<ImageView>(R.id.icon).imageTintList = coloring.accentColor.toColorStateList()
        }

        // The title names the zone currently in use, and the button offers the other one. If the
        // event has no zone, the title shows "??" as the zone name.
        if (!isTimezoneEventDifferent) {
            sectionTitle.text = context.getString(
                R.string.event_info_timezone_local,
                ZoneId.systemDefault().getDisplayName(TextStyle.FULL, Locale.getDefault())
            )
            section.findViewById<ButtonUnderlined>(ViewIds.switchButton)
                .text = context.getText(R.string.event_info_timezone_switch_to_event)
        } else {
            sectionTitle.text = context.getString(
                R.string.event_info_timezone_event,
                timeZoneId?.getDisplayName(TextStyle.FULL, Locale.getDefault()) ?: "??"
            )
            section.findViewById<ButtonUnderlined>(ViewIds.switchButton)
                .text = context.getText(R.string.event_info_timezone_switch_to_local)
        }

        // The same button is looked up again. Its label was set in the branch above, and its
        // pressed color and click handler are set here.
        val swtichButton = section.findViewById<ButtonUnderlined>(ViewIds.switchButton)
        swtichButton.setPressedTextColor(coloring.accentColor)
        // The click only dispatches the toggle action. The labels change once the holder is bound
        // again with an updated isDeviceTimezone.
        swtichButton.setOnClickListener(::onTimezoneSwitchClick)

        sectionContainer.addView(section)
    }

    private fun addLocationSection(
        item: EventInfoItem,
        sectionContainer: LinearLayout,
        coloring: Coloring
    ) {
        // The location row appears only for a non-blank address, which also guarantees that
        // location is non-null, so the later !! uses cannot fail for this item.
        if (!item.location?.address.isNullOrBlank()) {
            sectionContainer.addView(createSeparator())

            val section = sectionContainer.inflateLayout(R.layout.layout_section_details)
            section.findViewById<ImageView>(R.id.icon)
                .setImageDrawable(context.getDrawable(R.drawable.ic_location_pin))
            section.findViewById<ImageButton>(ViewIds.actionButton)
                .setImageDrawable(context.getDrawable(R.drawable.ic_route))
            section.findViewById<SwapTextView>(ViewIds.sectionText)
                .apply {
                    text = item.location!!.address
                    setTextColor(coloring.textColor)
                }
            // SRC_ATOP recolors only the drawn pixels of the route icon with the accent color and
            // leaves its transparent areas alone.
            section.findViewById<ImageButton>(ViewIds.actionButton).drawable.setColorFilter(
                coloring.accentColor,
                PorterDuff.Mode.SRC_ATOP
            )

            // The listener is attached only inside this branch, so onLocationClick runs only for
            // items with a non-blank address.
            section.findViewById<ImageButton>(ViewIds.actionButton).setOnClickListener {
                onLocationClick(
                    item,
                    it
                )
            }

            sectionContainer.addView(section)
        }
    }

    private fun addDescriptionSection(
        item: EventInfoItem,
        sectionContainer: LinearLayout,
        coloring: Coloring
    ) {
        // A null description adds no row. An empty string still adds a separator and an empty row.
        item.description?.let { description ->
            sectionContainer.addView(createSeparator())

            // The description layout's root must be an ExpandableTextLayout, or this cast throws.
            val section =
                sectionContainer.inflateLayout(R.layout.layout_section_details_description) as ExpandableTextLayout

            section.findViewById<SwapTextView>(ViewIds.sectionText)
                .apply {
                    // The HTML markup is converted to styled text before trimming, so formatting
                    // such as bold survives while outer whitespace is removed.
                    text = description.fromHtml().trim()
                }

            section.setSeeMorePressedColor(coloring.accentColor)
            section.setTextColors(coloring.textColor, coloring.accentColor)

            sectionContainer.addView(section)
        }
    }

    /**
     * TimezoneSwitchAction is used as a single value and carries no data, so the adapter's handler
     * must already know which event and mode apply.
     */
    private fun onTimezoneSwitchClick(v: View) {
        adapter.dispatchAction(TimezoneSwitchAction)
    }

    /**
     * The action carries the item's location; the non-null assertion holds because of the address
     * check in addLocationSection.
     */
    private fun onLocationClick(item: EventInfoItem, v: View) {
        adapter.dispatchAction(LocationAction(item.location!!))
    }

    // Zones count as the same when their offsets at the current moment match
    private infix fun ZoneId.isSameTimezone(other: ZoneId) =
        rules.getOffset(getCurrentDate().toInstant()) == other.rules.getOffset(getCurrentDate().toInstant())
}
