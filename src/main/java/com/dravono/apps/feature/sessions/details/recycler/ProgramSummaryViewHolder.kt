/*
 * Binds a SummarySection into the program detail header: title, image, tags, schedule, place,
 * type, seat limit, bookmark controls and one main action button. bind fills every view and picks
 * the main button's mode from roundtable joinability, discussion state and bookmark availability.
 * It then starts a repeating timer that redraws the live badge and the remaining time;
 * onViewDetached stops that timer and the next bind restarts it. User actions leave only through
 * Callbacks, and the spark button reports its events to this holder, which forwards some of them
 * as onEnter.
 */
package com.dravono.apps.feature.sessions.details.recycler

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import app.ui.adapter.BaseViewHolder
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.feature.chat.video.client.RoomType
import com.dravono.apps.feature.sessions.details.SummarySection
import databinding.SectionProgramSummaryBinding
import date.DateFormatStyle
import app.text.appendIcon
import app.text.itemContext as context
import app.text.formatDuration
import app.text.getColorCompat
import app.text.inflateView
import app.text.loadImageWithListener
import app.text.toColorStateList
import app.text.withAlpha as colorAlpha
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import sparkbutton.SparkButtonEventListener
import logging.Logger
import org.threeten.bp.Duration
import org.threeten.bp.ZonedDateTime
import sessions.R
import app.ui.tags.TextTagAdapter
import theme.Coloring
import app.util.DateProvider
import java.util.concurrent.TimeUnit
import core.R as CoreR

class ProgramSummaryViewHolder(
    binding: SectionProgramSummaryBinding,
    private val callbacks: Callbacks
) : BaseViewHolder<SummarySection>(binding.root), SparkButtonEventListener {

    /**
     * Implemented by the host: bind wires onJoin to the main button in the roundtable case,
     * onEnter to the main button and spark button events, and onDiscussionOpen to the discussion
     * and live-discussion buttons.
     */
    interface Callbacks {
        fun onJoin()
        fun onEnter()
        fun onDiscussionOpen(discussion: Discussion?, stream: VideoStream?, backgroundUrl: String?)
    }

    /**
     * Subscription of the live-badge timer; it is null when no timer runs, so disposing before the
     * first bind or after detach does nothing.
     */
    private var disposable: Disposable? = null

    private val titleView = binding.title
    private val image = binding.image
    private val imageCard = binding.imageCard
    private val limitIcon = binding.limitIcon
    private val limitText = binding.limitText
    private val bookmarkSparkButton = binding.bookmarkSparkButton
    private val bookmarkButton = binding.bookmarkButton
    private val tagsRecyclerView = binding.tagsRecyclerView
    private val timeText = binding.timeText
    private val placeIcon = binding.placeIcon
    private val placeText = binding.placeText
    private val typeIcon = binding.typeIcon
    private val typeText = binding.typeText
    private val timeLeft = binding.timeLeft
    private val liveBadge = binding.liveBadge
    private val discussionButton = binding.discussionButton
    private val mainButton = binding.mainButton
    private val counter = binding.counter
    private val startsAtIcon = binding.startsAtIcon
    private val startAtText = binding.startAtText
    private val timeIcon = binding.timeIcon

    private val tagsAdapter: TextTagAdapter = TextTagAdapter()
    /**
     * Read once at construction and spliced into the time range text in bind.
     */
    private val commonToText: String = context.getString(R.string.common_to)
    private val durationText: String = context.getString(R.string.planning_event_time_linker_duration)
    /**
     * Start of the item's stream, refreshed on each bind; it is null when the section has no
     * stream, which hides the counter and the start-time row.
     */
    private var startsAt: ZonedDateTime? = null

    private val clock = DateProvider()

    /**
     * Tags use a flexbox layout so they wrap across lines; the spark listener is registered once
     * here, so rebinding adds no listeners.
     */
    init {
        dependencies = dependencies.withAuto()
        tagsRecyclerView.adapter = tagsAdapter
        tagsRecyclerView.layoutManager = FlexboxLayoutManager(context)
        bookmarkSparkButton.setEventListener(this)
    }

    private fun disposeLiveRefresh() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Live means now lies strictly between start and end, and minutes left are truncated by
     * integer division, e.g. 125 seconds to the end gives 2. The badge and remaining time show
     * only when live and the item allows showing start times.
     */
    private fun updateLiveBadge() {
        val isLive = item.startsAt.isBefore(getCurrentDate()) && item.endsAt.isAfter(getCurrentDate())
        val minLeft = ((item.endsAt.toEpochSecond() - getCurrentDate().toEpochSecond()) / 60).toInt()

        arrayOf(timeLeft, liveBadge).forEach {
            it.isVisible = isLive && item.isDisplayStartsAt
        }

        // With under a minute left or after the end, minLeft is 0 or negative and the previous
        // text is kept.
        if (minLeft > 0) {
            val duration = Duration.ofMinutes(minLeft.toLong())
            val formattedDuration = duration.formatDuration(context)
            timeLeft.text = context.getString(R.string.program_summary_time_left, formattedDuration)
        }
    }

    // Refreshes the live badge every 10 seconds
    private fun startLiveRefresh() {
        // Cancelling any earlier timer first keeps rebinds from stacking several intervals on one
        // holder.
        disposeLiveRefresh()
        // Zero initial delay, so the badge updates at once and then on every tick; an error is
        // only logged, and it ends the timer.
        disposable = Observable.interval(0L, 10L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Logger.error(it, "Error refreshing live badge")
            }, onNext = {
                Handler(Looper.getMainLooper()).post {
                    // Each tick is already delivered on the main thread; the update is also posted
                    // to the main looper, so it runs as a separate message after the current one.
                    updateLiveBadge()
                }
            })
    }

    /**
     * Nothing is needed when the spark animation starts.
     */
    override fun onAnimationStart(view: ImageView, hasPlaceholder: Boolean) { }

    /**
     * Every spark button event is forwarded as onEnter, the same callback as the main button's
     * bookmark action.
     */
    override fun onEvent(view: ImageView, hasPlaceholder: Boolean) {
        callbacks.onEnter()
    }

    /**
     * The spark button's events: a tap (onEvent) toggles the bookmark. The check animation ends
     * with the button checked, so its end never fires onEnter a second time.
     */
    override fun onAnimationEnd(view: ImageView, hasPlaceholder: Boolean) {
        if (!hasPlaceholder)
            callbacks.onEnter()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: SummarySection, coloring: Coloring) {
        super.bind(item, coloring)

        startsAt = item.stream?.startsAt

        // The countdown shows only for a start strictly within the next 24 hours. For example, 3
        // hours ahead shows it, while 30 hours ahead or an already started stream hides it. A null
        // start hides it.
        counter.isVisible = startsAt?.isAfter(clock.now()) == true &&
            startsAt?.isBefore(clock.now().plusHours(24)) == true && item.isDisplayStartsAt
        // The countdown target is set even when the counter is hidden.
        startsAt?.let { counter.setCountDown(it) }

        titleView.text = item.title
        imageCard.isVisible = item.imageUrl != null
        image.loadImageWithListener(item.imageUrl)
        bookmarkSparkButton.setChecked(item.isBookmarked)
        bookmarkSparkButton.setEnabled(item.isAllowBookmarkChange)
        // Does nothing without a discussion; each branch below also hides this button in that
        // case.
        discussionButton.setOnClickListener {
            val discussion = item.discussion
            if (discussion != null)
                callbacks.onDiscussionOpen(discussion, item.stream, item.imageUrl)
        }

        // Zero or negative when full, e.g. a limit of 50 with 48 attendees gives 2.
        val availSeats = item.seatLimit - item.attendeesCount
        // A negative seat limit counts as unlimited, so bookmarking then depends only on
        // isAllowBookmarkChange. A limit of 0 leaves no free seats and blocks it.
        val canBookmark = item.isAllowBookmarkChange && (availSeats > 0 || item.seatLimit < 0)

        // This visibility survives only in the live-discussion branch; the other two branches
        // below overwrite it.
        arrayOf(bookmarkSparkButton, bookmarkButton).forEach { view ->
            // Show the add to agenda buttons only if bookmarked or seats available
            view.isVisible = item.isBookmarked || canBookmark
        }

        // On-demand items show the same more icon whether checked or not, tinted with the accent
        // when checked.
        if (item.format == ProgramFormat.ON_DEMAND) {
            bookmarkSparkButton.setActiveImage(R.drawable.ic_more_black)
            bookmarkSparkButton.setActiveImageTint(coloring.accentColor)
            bookmarkSparkButton.setInactiveImage(R.drawable.ic_more_black)
        } else {
            bookmarkSparkButton.setActiveImage(R.drawable.ic_selected)
            bookmarkSparkButton.setActiveImageTint(coloring.accentColor)
            bookmarkSparkButton.setInactiveImage(R.drawable.bookmark)
        }

        // The main button has three modes: joining a roundtable, bookmarking or watching, or
        // opening a live discussion.
        if (item.roundtable?.canJoin == true) {
            mainButton.isVisible = true
            discussionButton.isVisible = item.discussion != null
            // In a joinable roundtable, only moderators see the bookmark toggles, and only when
            // seats allow bookmarking.
            arrayOf(bookmarkSparkButton, bookmarkButton).forEach { view ->
                view.isVisible = item.roundtable.canModerate && canBookmark
            }

            // Audio roundtables get a microphone icon; every other call type gets the executable
            // icon.
            val icon = if (item.roundtable.callType == RoomType.ROUNDTABLE_AUDIO) R.drawable.ic_microphone_round else R.drawable.ic_executable

            mainButton.text = context.getString(R.string.common_join).appendIcon(context, icon)
            mainButton.setTextColor(context.getColorCompat(R.color.white))
            mainButton.backgroundTintList = coloring.accentColor.toColorStateList()
            mainButton.setOnClickListener {
                callbacks.onJoin()
            }
        } else if (!item.isDiscussionLive && canBookmark || item.discussion == null) {
            discussionButton.isVisible = item.discussion != null
            // Both bookmark toggles are hidden here because the main button carries the onEnter
            // action instead.
            arrayOf(bookmarkSparkButton, bookmarkButton).forEach { view ->
                view.isVisible = false
            }
            // Hidden when bookmark changes are not allowed; the click handler checks the same flag
            // again.
            mainButton.isVisible = item.isAllowBookmarkChange
            // Bookmarked items get accent text on a faint accent background (alpha 20); the others
            // get white text on a solid accent background.
            if (item.isBookmarked) {
                val (mainButtonText, icon) = if (item.format == ProgramFormat.ON_DEMAND) {
                    context.getString(R.string.program_summary_watch) to R.drawable.ic_play
                } else {
                    context.getString(R.string.program_summary_li) to R.drawable.ic_bookmarked
                }
                mainButton.text = mainButtonText.appendIcon(context, icon, coloring.accentColor)
                mainButton.setTextColor(coloring.accentColor)
                mainButton.backgroundTintList = ColorStateList.valueOf(coloring.accentColor.colorAlpha(20))
            } else {
                val (mainButtonText, icon) = if (item.format == ProgramFormat.ON_DEMAND) {
                    context.getString(R.string.program_summary_bookmark_video) to R.drawable.ic_play
                } else {
                    context.getString(R.string.program_summary_bookmark) to R.drawable.ic_playlist
                }
                mainButton.text = mainButtonText.appendIcon(context, icon, context.getColorCompat(R.color.white))
                mainButton.setTextColor(context.getColorCompat(R.color.white))
                mainButton.backgroundTintList = coloring.accentColor.toColorStateList()
            }
            mainButton.setOnClickListener {
                if (item.isAllowBookmarkChange)
                    callbacks.onEnter()
            }
        } else {
            // Reached when a discussion exists and is either live or not bookmarkable; the
            // bookmark toggles keep the visibility set before the branches.
            discussionButton.isVisible = false
            mainButton.isVisible = true
            mainButton.text = context.getString(R.string.common_live_discussion).appendIcon(
                context,
                CoreR.drawable.ic_discussion,
                context.getColorCompat(R.color.white)
            )
            mainButton.backgroundTintList = coloring.accentColor.toColorStateList()
            mainButton.setTextColor(context.getColorCompat(R.color.white))
            // The discussion is non-null here, since a null discussion takes the previous branch.
            mainButton.setOnClickListener {
                callbacks.onDiscussionOpen(item.discussion, item.stream, item.imageUrl)
            }
        }

        // A null tag list clears the tags.
        tagsAdapter.setItems(item.tags.orEmpty())

        // Hours are truncated, so 23h59m still counts as under a day and shows only the end time,
        // while exactly 24h shows the full end date and time; both forms append the formatted
        // duration.
        val duration = Duration.between(item.startsAt, item.endsAt)
        timeText.text = if (duration.toHours().toInt() < 24) {
            dependencies.formatWithStyle(item.startsAt, DateFormatStyle.DATETIME_FULL).capitalize() + " " +
                commonToText + " " +
                dependencies.formatWithStyle(item.endsAt, DateFormatStyle.TIME_ONLY) + " " +
                durationText + " " +
                duration.formatDuration(context)
        } else {
            dependencies.formatWithStyle(item.startsAt, DateFormatStyle.DATETIME_FULL).capitalize() + " " +
                commonToText + " " +
                dependencies.formatWithStyle(item.endsAt, DateFormatStyle.DATETIME_FULL) + " " +
                durationText + " " +
                duration.formatDuration(context)
        }

        arrayOf(timeText, timeIcon).forEach { view ->
            view.isVisible = item.format != ProgramFormat.ON_DEMAND
        }

        // Text is updated only when a stream start exists; without one, the row is hidden below,
        // so text from an earlier bind isn't shown.
        startsAt?.let { date ->
            val day = dependencies.formatWithStyle(date, DateFormatStyle.DATE_FULL_YEAR).capitalize()
            val time = dependencies.formatWithStyle(date, DateFormatStyle.TIME_ONLY).capitalize()
            // The stream_start string is used as a format string that takes the day first, then
            // the time.
            startAtText.text = context.getString(R.string.stream_start).format(day, time)
        }

        arrayOf(startAtText, startsAtIcon).forEach { view ->
            view.isVisible = startsAt != null && item.isDisplayStartsAt
        }

        placeText.text = item.place
        arrayOf(placeIcon, placeText).forEach { view ->
            view.isVisible = !item.place.isNullOrBlank()
        }

        typeText.text = item.type
        arrayOf(typeIcon, typeText).forEach { view ->
            view.isVisible = !item.type.isNullOrBlank()
        }

        // Seat views show only for a positive limit, so unlimited and zero limits hide them even
        // though the color and text below are still set.
        arrayOf(limitIcon, limitText).forEach { view ->
            view.isVisible = item.seatLimit > 0
        }

        val itemContext = context
        if (availSeats > 0) {
            val iconColor = itemContext.getColorCompat(R.color.teal).toColorStateList()
            limitIcon.imageTintList = iconColor
            limitText.setTextColor(iconColor)
            // The quantity string picks its plural form by availSeats and also inserts that
            // number.
            limitText.text = context.resources.getQuantityString(R.plurals.program_summary_seats_available, availSeats, availSeats)
        } else {
            val color = itemContext.getColorCompat(R.color.salmon)
            limitIcon.imageTintList = ColorStateList.valueOf(color)
            limitText.setTextColor(color)
            limitText.text = context.getString(R.string.program_summary_full)
        }

        // Restarted on every bind, so the badge reflects the newly bound item right away.
        startLiveRefresh()

        // Coloring runs last, after the branches above, so the spark button's accent colors and
        // tint apply for every format.
        titleView.setTextColor(coloring.textColor)
        tagsAdapter.coloring = coloring
        bookmarkSparkButton.setColors(coloring.accentColor, coloring.accentColor)
        bookmarkSparkButton.setActiveImageTint(coloring.accentColor)
    }

    /**
     * Stops the timer when the view is detached; the next bind starts it again.
     */
    override fun onViewDetached() {
        super.onViewDetached()
        disposeLiveRefresh()
    }

    companion object {

        /**
         * Inflates the section layout for the parent and wraps it with the given callbacks.
         */
        fun create(parent: ViewGroup, callbacks: Callbacks): ProgramSummaryViewHolder {
            val binding = SectionProgramSummaryBinding.bind(parent.inflateView(R.layout.section_program_summary))
            return ProgramSummaryViewHolder(binding, callbacks)
        }

    }

}
