/*
 * Binds a person's notes section: a star rating, tags in a wrapping list, a note, an optional line
 * naming an event with a date, and export, print and delete actions. The constructor wires the
 * delete buttons and the tag list. bind sets all item-dependent text and visibility and re-creates
 * the listeners that capture the current item. Every action goes out through PersonInfoCallbacks
 * except the first delete step, which only swaps the delete button for a confirm and cancel pair
 * inside the holder. The rating is reported only when the finger lifts.
 */
package app.people.adapter

import android.text.Spannable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.transition.TransitionManager
import app.text.ColoredLinkSpan
import app.text.colorRatingBar
import app.text.itemContext
import app.text.prependIcon
import app.ui.adapter.BaseViewHolder
import app.ui.tags.TextTagAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.model.EditFocus
import com.dravono.apps.core.ui.widget.SwapTextView
import com.dravono.apps.feature.people.PeopleColors
import com.dravono.apps.feature.people.PeopleDimens
import com.dravono.apps.feature.people.PeopleIcons
import com.dravono.apps.feature.people.person.PersonDividerItem
import databinding.PersonDividerBinding
import date.DateFormatStyle
import theme.Coloring

class PersonInfoViewHolder(
    binding: PersonDividerBinding,
    private val callbacks: PersonInfoCallbacks
) : BaseViewHolder<PersonDividerItem>(binding.root) {

    private val qualificationHeader: TextView = binding.qualificationHeader
    private val ratingBar: RatingBar = binding.ratingBar
    private val editNotesButton: Button = binding.editNotesButton
    private val tagsClickableArea: View = binding.tagsClickableArea
    private val notesClickableArea: View = binding.notesClickableArea
    private val tagsExplanation: TextView = binding.tagsExplanation
    private val tagsRecyclerView: RecyclerView = binding.recyclerView
    private val noteText: TextView = binding.note
    private val contextInfo: SwapTextView = binding.contextInfo
    private val contextHeader: TextView = binding.contextHeader
    private val contextSeparator: View = binding.contextSeparator.root
    private val exportButton: Button = binding.exportButton
    private val printButton: Button = binding.printButton
    private val deleteButton: Button = binding.deleteButton
    private val deleteContactButton: Button = binding.deleteContactButton
    private val cancelDeleteButton: Button = binding.cancelDeleteButton
    private val tagAdapter = TextTagAdapter()

    /**
     * Edit requests pass the rating currently shown on the bar, along with the item's note and
     * tags and an EditFocus naming the part to focus.
     */
    interface PersonInfoCallbacks {
        fun onRatingChanged(rating: Float)
        fun onNoteClick(note: String)
        fun onEditSection(rating: Float, note: String?, tags: List<TextTag>?, focus: EditFocus)
        fun onContextClick(context: String)
        fun onDeleteConfirmed()
        fun onOpenProfile(primaryKey: String?)
    }

    init {
        deleteButton.setOnClickListener { onDeleteClick(it) }
        deleteContactButton.setOnClickListener { onDeleteContactClick(it) }
        cancelDeleteButton.setOnClickListener { onCancelDeleteClick(it) }
        tagsRecyclerView.adapter = tagAdapter
        tagsRecyclerView.layoutManager = FlexboxLayoutManager(itemContext)
        (tagsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    private fun onDeleteClick(v: View?) {
        callbacks.onDeleteConfirmed()
    }

    /**
     * First of two delete steps: this only reveals the confirm and cancel buttons, and the
     * callback fires from deleteButton.
     */
    private fun onDeleteContactClick(v: View?) {
        updateButtons(true, true)
    }

    private fun onCancelDeleteClick(v: View?) {
        updateButtons(false, true)
    }

    /**
     * The release is posted so it runs after the bar has handled the UP event and applied the new
     * rating. Returning performClick's result consumes the event only when a click listener
     * handles it; otherwise the bar's own touch handling still runs.
     */
    private fun onRatingTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            ratingBar.post { onRatingReleased() }
        }
        return view.performClick()
    }

    /**
     * Re-applies the value the bar settled on, then reports it, so the callback gets the rating
     * the bar displays.
     */
    private fun onRatingReleased() {
        ratingBar.setRating(ratingBar.getRating())
        callbacks.onRatingChanged(ratingBar.getRating())
    }

    private fun onItemClick(item: PersonDividerItem, v: View?) {
        callbacks.onOpenProfile(item.primaryKey)
    }

    private fun onEditNotesClick(item: PersonDividerItem, v: View?) {
        callbacks.onEditSection(ratingBar.getRating(), item.note, item.tags, EditFocus.NO_FOCUS)
    }

    private fun onEditTextClick(item: PersonDividerItem, v: View?) {
        callbacks.onEditSection(ratingBar.getRating(), item.note, item.tags, EditFocus.TEXT)
    }

    private fun onEditTagsClick(item: PersonDividerItem, v: View?) {
        callbacks.onEditSection(ratingBar.getRating(), item.note, item.tags, EditFocus.TAGS)
    }

    /**
     * Only a non-null printId is reported; pressing print on an item without one does nothing.
     */
    private fun onNoteClick(item: PersonDividerItem, v: View?) {
        val note: String? = item.printId
        note?.let {
            callbacks.onNoteClick(it)
        }
    }

    /**
     * Update the state of the card to display the delete confirmation buttons.
     *
     * @param deleteState If we are in the deleting state or not.
     * @param animate     If the change should be animated or not.
     */
    private fun updateButtons(deleteState: Boolean, animate: Boolean) {
        // beginDelayedTransition animates the visibility changes made below, so it must be called
        // before them.
        if (animate) {
            TransitionManager.beginDelayedTransition(itemView as ViewGroup)
        }
        val deleteButtons = arrayOf(cancelDeleteButton, deleteButton)
        for (button in deleteButtons) {
            button.visibility = if (deleteState) View.VISIBLE else View.GONE
        }
        // The states exclude each other: either the single delete-contact button or the confirm
        // and cancel pair is visible.
        deleteContactButton.visibility = if (deleteState) View.GONE else View.VISIBLE
    }

    override fun bind(item: PersonDividerItem, coloring: Coloring) {
        super.bind(item, coloring)
        // A missing rating shows as zero stars.
        ratingBar.rating = item.rating ?: 0f
        val tags = item.tags
        tagAdapter.setItems(tags ?: emptyList())
        // Tag list and explanation are opposites: null or empty tags show the explanation instead
        // of an empty list.
        tagsRecyclerView.visibility = if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
        //if there are no tags, then we need to show the tagsExplanation
        tagsExplanation.visibility = if (tags.isNullOrEmpty()) View.VISIBLE else View.GONE
        // A null note shows the placeholder resource instead of keeping the previous item's text.
        if (item.note == null) {
            noteText.setText(PeopleDimens.empty_note)
        } else {
            noteText.text = item.note
        }
        // The label gets the delete icon tinted with the delete color, separated from the text by
        // two spaces.
        deleteContactButton.text = itemContext.getString(PeopleDimens.delete_contact_detail_popup_menu).prependIcon(
            itemContext, PeopleIcons.ic_delete,
            ContextCompat.getColor(itemContext, PeopleColors.delete_color),
            "  "
        )
        //Display context
        if (item.contextDate == null || item.contextEventId == null || item.contextEventName == null) {
            // The context line needs a date, an event id and an event name; if any of them is
            // null, all three context views are hidden.
            contextInfo.visibility = View.GONE
            contextHeader.visibility = View.GONE
            contextSeparator.visibility = View.GONE
        } else {
//            show the context related views.
            contextInfo.visibility = View.VISIBLE
            contextHeader.visibility = View.VISIBLE
            contextSeparator.visibility = View.VISIBLE

//            extract the date and the event name.
            val date = dependencies.formatWithStyle(item.contextDate!!, DateFormatStyle.DATETIME_SHORT_YEAR)
            val contextText = itemContext.getString(PeopleDimens.event_true, date, item.contextEventName)

//            set up the spannable.
            val spannableText = Spannable.Factory().newSpannable(contextText)

//            find the text that has to be clickable - the event name.
            val startIdx = spannableText.indexOf(item.contextEventName!!, 0, false)
            val endIdx = (startIdx + item.contextEventName!!.length)

//            add a clickable span that opens the context event.
            spannableText.setSpan(object : ColoredLinkSpan(coloring.primaryColor, coloring.primaryColor, true, false) {
                // Opens the linked event by its id, captured from the item bound when the span was
                // built.
                override fun onClick(widget: View) {
                    callbacks.onContextClick(item.contextEventId!!)
                }
            }, startIdx, endIdx, 0)
            contextInfo.text = spannableText
        }
        // Set on every bind because each listener captures the item; the export button opens the
        // profile by primaryKey.
        exportButton.setOnClickListener { onItemClick(item, it) }
        editNotesButton.setOnClickListener { onEditNotesClick(item, it) }
        notesClickableArea.setOnClickListener { onEditTextClick(item, it) }
        tagsClickableArea.setOnClickListener { onEditTagsClick(item, it) }
        printButton.setOnClickListener { onNoteClick(item, it) }
        // Each bind starts outside the delete state, without animation, so a recycled holder never
        // shows another item's confirm buttons.
        updateButtons(deleteState = false, animate = false)
        ratingBar.setOnTouchListener { v, event -> onRatingTouch(v, event) }

        //coloring
        qualificationHeader.setTextColor(coloring.primaryColor)
        ratingBar.colorRatingBar(coloring)
        tagAdapter.coloring = coloring
        // The link color matches the primary color used by the context span.
        contextInfo.setLinkTextColor(coloring.primaryColor)
    }
}
