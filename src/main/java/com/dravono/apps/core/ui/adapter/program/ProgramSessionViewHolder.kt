/*
 * Binds a Program into one RecyclerView row showing the title, a time-range text, seat status,
 * tags, speakers, attendees, a live countdown and attend or bookmark buttons. The Factory builds
 * holders from either the full or the compact layout. bind then sets every view's content and
 * visibility and reassigns the listeners, so a recycled holder shows only the newly bound item.
 * formatSessionTime picks a TimeDisplayMode, and buildDateTimeText renders it. The TimeProgressBar
 * drives onSecondsChanged, and clicks and button toggles are forwarded to Callbacks.
 */
package com.dravono.apps.core.ui.adapter.program

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.aggregation.AggregationDateValue
import app.bravano.ExhibitorAdapter
import app.info.InfoRowAdapter
import app.program.Program
import app.text.formatDuration
import app.text.getColorCompat
import app.text.itemContext
import app.text.inflateView
import app.text.loadWhenLaidOut
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import app.ui.tags.TextTagAdapter
import app.util.CrashReporter
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.R
import com.dravono.apps.core.ui.utils.SparkButton
import com.dravono.apps.core.ui.widget.NonTouchableRecyclerView
import com.dravono.apps.core.ui.widget.TimeProgressBar
import date.DateFormatStyle
import org.threeten.bp.Duration
import org.threeten.bp.temporal.ChronoUnit
import sparkbutton.SparkButtonEventListener
import theme.Coloring

/**
 * The constructor is private, so holders come only from the Factory. dateFormat and showBanner are
 * fixed for the holder's lifetime and feed both init and every bind.
 */
class ProgramSessionViewHolder private constructor(
    view: View,
    private val callbacks: Callbacks,
    private val dateFormat: DateFormatStyle,
    private val showBanner: Boolean
)
    : BaseViewHolder<Program>(view), TimeProgressBar.OnStateChangedListener {

    companion object Factory {
        fun create(
            parent: ViewGroup,
            callbacks: Callbacks,
            dateFormat: DateFormatStyle = DateFormatStyle.TIME_ONLY,
            showBanner: Boolean = false
        ): ProgramSessionViewHolder =
                ProgramSessionViewHolder(
                    parent.inflateView(R.layout.session_item),
                    callbacks,
                    dateFormat,
                    showBanner
                )

        /**
         * This differs from create only in the layout it inflates. Both layouts must provide every
         * id looked up below with a non-null type, because only join_button is read as nullable.
         */
        fun createCompact(
            parent: ViewGroup,
            callbacks: Callbacks,
            dateFormat: DateFormatStyle = DateFormatStyle.TIME_ONLY,
            showBanner: Boolean = false
        ): ProgramSessionViewHolder =
                ProgramSessionViewHolder(
                    parent.inflateView(R.layout.session_item_compact),
                    callbacks,
                    dateFormat,
                    showBanner
                )
    }

    /**
     * This extends ExhibitorAdapter.Callbacks, so the same object can be handed to
     * attendeesAdapter for attendee clicks.
     */
    interface Callbacks: ExhibitorAdapter.Callbacks {
        fun onSessionClicked(program: Program)
        fun onSessionToggled(program: Program)
    }

    private val tagsAdapter = TextTagAdapter(clickable = false)
    private val speakersAdapter = InfoRowAdapter(forceLinks = true)
    private val attendeesAdapter = ExhibitorAdapter(callbacks, simpleItems = true, showBorders = false)

    val separatorView : View = view.findViewById(R.id.separator)
    private val titleView     : TextView = view.findViewById(R.id.title)
    private val statusIcon    : ImageView = view.findViewById(R.id.status_icon)
    private val statusText    : TextView = view.findViewById(R.id.status_text)
    private val attendButton  : SparkButton = view.findViewById(R.id.attend_button)
    private val timeProgressBar: TimeProgressBar = view.findViewById(R.id.time_progressbar)
    private val startTimeText : TextView = view.findViewById(R.id.start_time_text)
    private val timeLeftText  : TextView = view.findViewById(R.id.time_left_text)
    private val endTimeText   : TextView = view.findViewById(R.id.end_time_text)
    private val dateText      : TextView = view.findViewById(R.id.date_text)
    /**
     * The type is nullable because a layout may lack join_button, so every later use goes through
     * a safe call.
     */
    private val joinButton    : Button? = view.findViewById(R.id.join_button)
    private val bannerImage   : ImageView = view.findViewById(R.id.image_banner)
    private val bookmarkButton: SparkButton = view.findViewById(R.id.bookmark_button)
    private val formatIcon    : ImageView = view.findViewById(R.id.planning_format_icon)
    /**
     * This string is read once per holder and placed between start and end in every
     * TimeDisplayMode text.
     */
    private val toLabel       : String = itemContext.getString(R.string.common_to)
    private val tagsList      : RecyclerView = view.findViewById(R.id.tags_list)
    private val speakersList  : NonTouchableRecyclerView = view.findViewById(R.id.speakers_list)
    private val attendeesList : NonTouchableRecyclerView = view.findViewById(R.id.attendees_list)

    private enum class TimeDisplayMode {
        DATE, TIME, FULL, TIME_DIFF, DATE_DIFF
    }

    init {
        dependencies = dependencies.withAuto()

        // Because dateFormat cannot change after construction, tags and attendees are shown or
        // hidden once here, and only for TIME_ONLY, which is the Factory default.
        listOf(tagsList, attendeesList).forEach { view ->
            view.isVisible = dateFormat == DateFormatStyle.TIME_ONLY
        }
        tagsList.adapter = tagsAdapter
        tagsList.layoutManager = FlexboxLayoutManager(itemContext)
        speakersList.adapter = speakersAdapter
        speakersList.layoutManager = LinearLayoutManager(itemContext)
        speakersList.addItemDecoration(SpacingItemDecoration(itemContext, 8f))
        attendeesList.adapter = attendeesAdapter
        attendeesList.layoutManager = GridLayoutManager(itemContext, 3)
        bannerImage.clipToOutline = true
    }

    private fun formatSessionTime(): String {
        // The count is in whole days, so a session from 10:00 to 09:00 the next day gives 0 and is
        // treated like a single-day session below.
        val days = ChronoUnit.DAYS.between(item.startsAt, item.endsAt).toInt()
        // Only the years are compared. A session from 30 December to 2 January therefore takes the
        // FULL branch, while one from 1 to 3 March does not.
        val isSameDay = if (item.startsAt.year == item.endsAt.year) {
            true
        }
        else {
            false
        }

        // If the date should always show or it is a multiday event show full time range
        if (dateFormat == DateFormatStyle.DATE_FULL_YEAR || !isSameDay) {
            return buildDateTimeText(TimeDisplayMode.FULL)
        }
        else {
            // if currently in the aggregation we only show time
            var timeMode = if (item.aggregation is AggregationDateValue || item.secondaryAggregation is AggregationDateValue) {
                if (days > 0) {
                    TimeDisplayMode.TIME_DIFF
                }
                else {
                    TimeDisplayMode.TIME
                }
            }
            else {
                // everywhere else show the full range if days > 0, else the date and the times
                if (days > 0) {
                    TimeDisplayMode.FULL
                }
                else {
                    TimeDisplayMode.DATE
                }
            }

            return buildDateTimeText(timeMode)
        }
    }

    private fun buildDateTimeText(mode: TimeDisplayMode): String {
        val startDate: String = dependencies.formatWithStyle(item.startsAt, DateFormatStyle.DATE_FULL_YEAR)
        val startTime: String = dependencies.formatWithStyle(item.startsAt, DateFormatStyle.TIME_ONLY)
        val endDate: String = dependencies.formatWithStyle(item.endsAt, DateFormatStyle.DATE_FULL_YEAR)
        val endTime: String = dependencies.formatWithStyle(item.endsAt, DateFormatStyle.TIME_ONLY)

        // This repeats the whole-day count from formatSessionTime. diffText is built for every
        // mode, but it appears only in TIME_DIFF and DATE_DIFF, and its plural is chosen from
        // diff.
        val diff = ChronoUnit.DAYS.between(item.startsAt, item.endsAt)
        val diffText = "(+ $diff ${itemContext.resources.getQuantityString(R.plurals.days, diff.toInt())})"

        return when (mode) {
            // ex. 12/11/2019\n01:15 - 02:30
            TimeDisplayMode.DATE -> "$startDate \n $startTime $toLabel $endTime"
            // ex. 01:15 - 02:30
            TimeDisplayMode.TIME -> "$startTime $toLabel $endTime"
            // ex. 12/11/2019\n01:15 - 12/11/2019\n02:30
            TimeDisplayMode.FULL -> "$startDate \n $startTime $toLabel $endDate \n $endTime"
            // ex. 01:15 - 02:30 (+ 5 days)
            TimeDisplayMode.TIME_DIFF -> "$startTime $toLabel $endTime $diffText"
            // ex. 12/11/2019\n01:15 - 02:30 (+ 5 days)
            TimeDisplayMode.DATE_DIFF -> "$startDate \n $startTime $toLabel $endTime $diffText"
        }
    }

    /**
     * TimeProgressBar calls this, and bind also calls it directly so the row is right before the
     * first tick.
     */
    override fun onSecondsChanged(secondsLeft: Long) {
        // Both bounds are strict, so the countdown views stay hidden at exactly startsAt or
        // exactly endsAt. ON_DEMAND items never show them, even while happening.
        val isHappening = item.startsAt.isBefore(getCurrentDate()) && item.endsAt.isAfter(getCurrentDate())
        // Integer division truncates, so 150 seconds gives 2 minutes and 59 seconds gives 0, which
        // takes the branch that clears the text.
        val minutesLeft = (secondsLeft / 60).toInt()

        listOf<View>(timeProgressBar, timeLeftText, startTimeText, endTimeText).forEach { view ->
            view.isVisible = isHappening && item.format != ProgramFormat.ON_DEMAND
        }

        startTimeText.text = dependencies.formatWithStyle(item.startsAt, DateFormatStyle.TIME_ONLY)

        // Below one minute the text is cleared.
        if (minutesLeft != 0) {
            val duration = Duration.ofMinutes(minutesLeft.toLong())
            val durationStr = duration.formatDuration(itemContext)
            timeLeftText.text = durationStr
        }
        else {
            timeLeftText.text = ""
        }
    }

    /**
     * Nothing in the row changes when the bar finishes, so the views keep their last state until
     * the next tick or bind.
     */
    override fun onFinished() {}

    @SuppressLint("SetTextI18n")
    override fun bind(item: Program, coloring: Coloring) {
        super.bind(item, coloring)

        // Null tags or speakers become empty lists, so rows left over from a recycled item are
        // cleared rather than kept.
        tagsAdapter.setItems(item.tags ?: emptyList())
        speakersAdapter.setItems(item.speakers ?: emptyList())
        attendeesAdapter.setItems(item.bravano)

        titleView.text = item.title

        dateText.text = formatSessionTime()

        // The seat status appears only when capacity is positive. The text and tint below are
        // still set when it is hidden.
        listOf<View>(statusIcon, statusText).forEach { view ->
            view.isVisible = item.capacity > 0
        }

        // With 3 remaining seats, the row shows the status_bookmarks plural for 3 in bright blue.
        // With 0 or fewer, it shows status_nobookmarks in grey.
        if (item.remainingSeats > 0) {
            val color = itemContext.getColorCompat(R.color.bright_blue)
                    .toColorStateList()
            statusIcon.imageTintList = color
            statusText.setTextColor(color)
            statusText.text = itemContext.resources.getQuantityString(R.plurals.status_bookmarks,
                    item.remainingSeats, item.remainingSeats)
        } else {
            val color = itemContext.getColorCompat(R.color.coder_grey)
            statusIcon.imageTintList = ColorStateList.valueOf(color)
            statusText.setTextColor(color)
            statusText.text = itemContext.getString(R.string.status_nobookmarks)
        }

        // The banner image is requested only when showBanner is set, and the view is hidden at the
        // same flag further down.
        if (showBanner) {
            bannerImage.loadWhenLaidOut(item.bannerUrl, placeholder = R.drawable.placeholder)
        }

        bookmarkButton.setActiveImage(R.drawable.bookmark_filled)
        bookmarkButton.activeImageTint = coloring.primaryColor

        // The first adapter position has no separator, so separators appear only between rows.
        separatorView.isVisible = adapterPosition > 0

        attendButton.setChecked(item.isBookmarked)
        attendButton.isEnabled = item.isBookmarkEnabled
        // Attend and bookmark buttons are mutually exclusive by format. Non-ON_DEMAND items use
        // attendButton, and ON_DEMAND items use bookmarkButton. Both require the item to be
        // bookable or already bookmarked.
        attendButton.isVisible = (item.isBookable || item.isBookmarked) && item.format != ProgramFormat.ON_DEMAND
        joinButton?.isVisible = item.canJoin && showBanner
        bannerImage.isVisible = showBanner

        bookmarkButton.setChecked(item.isBookmarked)
        bookmarkButton.isEnabled = item.isBookmarkEnabled
        bookmarkButton.isVisible = (item.isBookable || item.isBookmarked) && item.format == ProgramFormat.ON_DEMAND

        listOf<View>(dateText, formatIcon).forEach { v ->
            v.isVisible = item.format != ProgramFormat.ON_DEMAND
        }

        // When setTimes reports false, the session is logged and binding continues rather than
        // aborting the row.
        if (!timeProgressBar.setTimes(item.startsAt, item.endsAt)) {
            CrashReporter.logMessage("endsAt is before startsAt for a session: $item")
        }
        // This call happens after setTimes and before the listener is attached, so the countdown
        // shows the current item immediately instead of waiting for the first tick.
        onSecondsChanged(timeProgressBar.secondsLeft)
        timeProgressBar.onStateChangedListener = this
        timeProgressBar.applyColoring(coloring)

        speakersAdapter.coloring = coloring
        tagsAdapter.coloring = coloring
        attendeesAdapter.coloring = coloring

        // Colors are reapplied on every bind because the Coloring passed in can differ between
        // binds of the same holder.
        titleView.setTextColor(coloring.textColor.toColorStateList())

        joinButton?.backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)

        attendButton.setColors(coloring.primaryColor, coloring.primaryColor)
        attendButton.activeImageTint = coloring.primaryColor

        bookmarkButton.setColors(coloring.primaryColor, coloring.primaryColor)

        // listeners
        itemView.setOnClickListener { v ->
            callbacks.onSessionClicked(item)
        }

        val attendViews = listOf(
            attendButton,
            bookmarkButton
        )

        // The same listener logic is attached to both buttons, although only one of them is
        // visible for a given format.
        for (v in attendViews) {
            v.setEventListener(object : SparkButtonEventListener {
                override fun onAnimationStart(imageView: ImageView?, isPressed: Boolean) { }

                override fun onAnimationEnd(imageView: ImageView?, isAnimationEnd: Boolean) {
                    // onAnimationEnd forwards the toggle only when isAnimationEnd is false.
                    // onEvent forwards it unconditionally on each button event.
                    if (!isAnimationEnd) {
                        callbacks.onSessionToggled(item)
                    }
                }

                override fun onEvent(imageView: ImageView?, isPressed: Boolean) {
                    callbacks.onSessionToggled(item)
                }
            })
        }
    }
}
