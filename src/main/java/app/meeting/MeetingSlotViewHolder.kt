/*
 * Shows one past meeting as a row with title, time, place icon and a feedback section, and
 * forwards feedback taps to Callbacks. bind uses the rating, the notHeld flag and a seven-day
 * window to choose between offering the feedback buttons, showing the recorded rating, and showing
 * an edit button. Tapping edit swaps the rating display back to the buttons with an animated
 * transition whose duration is read once in init.
 */
package app.meeting

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.R
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import date.DateFormatStyle as DateFormat
import app.text.inflateView
import app.text.itemContext
import app.text.localizeDigits
import app.text.setPressedTextColor
import app.text.withIcon
import app.ui.adapter.BaseViewHolder
import theme.Coloring
import time.DateTime
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager

class MeetingSlotViewHolder(
    view: View,
    val callbacks: Callbacks
) : BaseViewHolder<PastMeeting>(view) {
    /**
     * One transition is reused for every edit tap, and init sets its duration from the
     * transition_duration resource.
     */
    private val helper = AutoTransition()

    private val separator = view.findViewById<View>(R.id.sep_1)
    private val title = view.findViewById<TextView>(R.id.text_title)
    private val placeIcon = view.findViewById<ImageView>(R.id.image_place)
    /**
     * Keeps the layout's original place drawable so bind can restore it on a recycled row that a
     * virtual meeting had switched to the web icon.
     */
    private val defaultPlaceIcon = placeIcon.drawable
    private val time = view.findViewById<TextView>(R.id.text_time)
    private val goodButton = view.findViewById<Button>(R.id.button_good)
    private val badButton = view.findViewById<Button>(R.id.button_bad)
    private val notHeldButton = view.findViewById<ButtonUnderlined>(R.id.button_did_not_happen)
    private val actionLabel = view.findViewById<TextView>(R.id.text_action_label)

    private val editFeedbackButton = view.findViewById<Button>(R.id.button_edit_feedback)
    private val ratingText = view.findViewById<TextView>(R.id.text_rating)
    private val ratingIcon = view.findViewById<ImageView>(R.id.image_rating)

    init {
        helper.duration = itemContext.resources.getInteger(R.integer.transition_duration).toLong()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: PastMeeting, coloring: Coloring) {
        title.text = item.eventTitle

        val context = itemContext
        val beginTime = dependencies.formatWithStyle(item.beginsAt, DateFormat.TIME_ONLY)
        val endTime = dependencies.formatWithStyle(item.endsAt, DateFormat.TIME_ONLY)
        val date = dependencies.formatWithStyle(item.beginsAt, DateFormat.DATE_SHORT)
        // Fills the time template with the date, begin time and end time, runs localizeDigits on
        // the result and trims surrounding whitespace.
        time.text = context.getString(R.string.meeting_slot_time, date, beginTime, endTime).localizeDigits(context).trim()

        // Visibility depends on place alone, while the icon depends on isVirtual, so a virtual
        // meeting with a null place shows no icon.
        placeIcon.visibility = if (item.place != null) View.VISIBLE else View.GONE
        if (item.isVirtual) {
            placeIcon.setImageResource(R.drawable.ic_web_black_24dp)
        } else {
            placeIcon.setImageDrawable(defaultPlaceIcon)
        }

        val position = adapterPosition
        // The separator shows only when the adapter position is more than 0.
        separator.visibility = if (position > 0) View.VISIBLE else View.GONE

        goodButton.text = context.getString(R.string.hint_meeting_feedback_good).withIcon(context = context, R.drawable.ic_thumb_up_product_24dp)
        badButton.text = context.getString(R.string.hint_meeting_feedback_bad).withIcon(context = context, R.drawable.ic_thumb_down_product_24dp)
        notHeldButton.setPressedTextColor(coloring.accentColor())

        // Only ratings of exactly 1 or 5 set the text and icon; any other non-null rating leaves
        // whatever an earlier bind of this recycled row put there.
        when {
            item.rating == 1F -> {
                ratingText.text = context.getString(R.string.hint_meeting_feedback_bad)
                ratingIcon.setImageDrawable(context.getDrawable(R.drawable.ic_thumb_down_product_24dp))
            }
            item.rating == 5F -> {
                ratingText.text = context.getString(R.string.hint_meeting_feedback_good)
                ratingIcon.setImageDrawable(context.getDrawable(R.drawable.ic_thumb_up_product_24dp))
            }
        }

        // Listeners are set again on every bind so that each one captures the item being bound
        // now.
        goodButton.setOnClickListener { handleGoodClick(item, it) }
        badButton.setOnClickListener { handleBadClick(item, it) }
        notHeldButton.setOnClickListener { handleNotHeldClick(item, it) }
        // True while the meeting ended less than seven days ago; a meeting that ended eight days
        // ago gives false, which hides both the buttons and the edit button.
        val youCanGiveFeedback = item.endsAt.isAfter(DateTime.now().minusDays(7L))

        listOf(goodButton, badButton, notHeldButton, actionLabel).forEach {
            // The buttons show only for an unrated meeting that is not marked notHeld and is still
            // inside the window.
            it.visibility = if (item.rating == null && !item.notHeld && youCanGiveFeedback) View.VISIBLE else View.GONE
        }
        listOf(ratingText, ratingIcon).forEach {
            it.visibility = if (item.rating != null) View.VISIBLE else View.GONE
        }
        editFeedbackButton.visibility = if (item.rating != null && youCanGiveFeedback) View.VISIBLE else View.GONE
        editFeedbackButton.setOnClickListener { handleEditFeedbackClick(it) }
    }

    private fun handleGoodClick(item: PastMeeting, view: View) {
        callbacks.onGoodFeedback(item)
    }

    private fun handleBadClick(item: PastMeeting, view: View) {
        callbacks.onBadFeedback(item)
    }

    private fun handleNotHeldClick(item: PastMeeting, view: View) {
        callbacks.onNotHeldFeedback(item)
    }

    private fun handleEditFeedbackClick(view: View) {
        (itemView as? ViewGroup)?.let { TransitionManager.beginDelayedTransition(it, helper) }
        // Only the views change here; nothing is reported until a feedback button is tapped, and
        // the next bind restores the rated layout.
        listOf(goodButton, badButton, notHeldButton, actionLabel).forEach { it.visibility = View.VISIBLE }
        listOf(editFeedbackButton, ratingText, ratingIcon).forEach { it.visibility = View.GONE }
    }

    companion object Factory {
        fun create(parent: ViewGroup, callbacks: Callbacks): MeetingSlotViewHolder {
            return MeetingSlotViewHolder(parent.inflateView(R.layout.item_meeting_slot), callbacks)
        }
    }

    interface Callbacks {
        fun onGoodFeedback(item: PastMeeting)
        fun onNotHeldFeedback(item: PastMeeting)
        fun onBadFeedback(item: PastMeeting)
    }
}
