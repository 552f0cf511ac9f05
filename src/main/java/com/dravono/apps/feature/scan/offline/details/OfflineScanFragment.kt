/*
 * Shows one saved offline scan as a carousel page and lets the user edit its rating, tags and
 * note. The scan arrives as a serialized argument, is read in onAttach and bound to the views by
 * bindScan once the view exists. Taps on the rating, tags or note open a generic edit screen
 * through navigator with three items in a fixed order. Its result comes back in onActivityResult,
 * is copied into offlineScan, handed to the view model for storage and rebound. Deleting also goes
 * through the view model.
 */
package com.dravono.apps.feature.scan.offline.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.data.db.room.model.OfflineScan
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.carousel.CarouselFragment
import com.dravono.apps.core.ui.model.EditFocus
import com.dravono.apps.core.ui.utils.TagListType
import date.DateTimePatterns as DateFormats
import app.contact.view.RatingEdit
import app.contact.view.TagsEdit
import app.contact.view.TextEdit
import app.contact.view.ViewItem
import app.text.colorRatingBar
import app.text.getColorCompat
import app.text.localizeDigits
import deeplink.Navigator
import feature.R
import org.threeten.bp.format.DateTimeFormatter as DateFormatter
import logging.Logger
import app.ui.tags.TextTagAdapter
import theme.Coloring

class OfflineScanFragment : CarouselFragment<ViewState, OfflineScanViewModel>() {

    /**
     * Used only by launchEditor to build the edit intent, so it must be assigned before any edit
     * tap.
     */
    lateinit var navigator: Navigator
    /**
     * Read from the arguments in onAttach and replaced by a modified copy in saveScan; every bind
     * reads from it.
     */
    private lateinit var offlineScan: OfflineScan
    private lateinit var dateFormatter: DateFormatter
    private lateinit var timeFormatter: DateFormatter
    /**
     * Created with the fragment rather than with the view and attached to the tags list in
     * onViewCreated; bindScan replaces its items.
     */
    private val tagsAdapter: TextTagAdapter = TextTagAdapter()
    private val toolbarTitle = ""

    companion object Factory {

        /**
         * Tags the edit screen launch so that onActivityResult ignores results of any other
         * request.
         */
        private const val EDIT_SCAN_REQUEST_CODE = 241

        /**
         * The scan is stored under the key "scan", which onAttach reads back as a Serializable.
         */
        fun newInstance(scan: OfflineScan): OfflineScanFragment {
            return OfflineScanFragment().apply {
                arguments = bundleOf("scan" to scan)
            }
        }

        /**
         * Matches only a whole code of the form "c.dravono.com?id=" plus letters and digits;
         * group 1 is the id, so "c.dravono.com?id=ab12" shows as "AB12".
         */
        private val ContactIdPattern: Regex = "^c\\.swapcard\\.com\\?id=([a-zA-Z0-9]+$)".toRegex()
    }

    /**
     * Deletion is not awaited: the view model only starts it in the background, and
     * notifyParentReady is called straight after.
     */
    private fun deleteScan() {
        viewModel.deleteScan(offlineScan)
        notifyParentReady()
    }

    /**
     * Builds three edit items from the current screen and scan: the rating as shown on the bar,
     * then the tags, then the note, in that order, which saveScan relies on. Only the item
     * matching focus is marked focused, with NO_FOCUS marking the rating. Returns without doing
     * anything if the fragment is detached.
     */
    private fun launchEditor(focus: EditFocus) {
        val context = context ?: return

        navigator
            .getGenericEditIntent(context, getString(R.string.qrcode_edit_title), listOf(
                RatingEdit(
                    title = getString(R.string.profile_edit_qualification_title),
                    rating = requireView().findViewById<RatingBar>(R.id.ratingBar).rating,
                    step = 1.0f,
                    isFocused = focus == EditFocus.NO_FOCUS
                ),
                TagsEdit(
                    title = getString(R.string.common_tags),
                    hint = getString(R.string.edit_tags_explanation_sentence),
                    hintSource = TagListType.USER_TAGS,
                    tags = offlineScan.tags,
                    isFocused = focus == EditFocus.TAGS
                ),
                TextEdit(title = getString(R.string.common_note),
                    hint = getString(R.string.note_divers_empty_view_text),
                    value = offlineScan.note,
                    isFocused = focus == EditFocus.TEXT
                )
            ))
            .let { startActivityForResult(it, EDIT_SCAN_REQUEST_CODE) }
    }

    /**
     * Takes the three items returned by the editor and expects them in the order launchEditor
     * built them. A list of any other size is logged and dropped. An item of the wrong type casts
     * to null, so its field is cleared rather than kept.
     */
    private fun saveScan(scanResult: List<ViewItem>) {
        if (scanResult.size != 3) {
            Logger.e("Expecting data of size 3, actual size: ${scanResult.size}")
            return
        }

        val ratingEdit = scanResult[0] as? RatingEdit
        val tagsEdit = scanResult[1] as? TagsEdit
        val textEdit = scanResult[2] as? TextEdit

        // For example, a rating bar value of 4.0f is stored as 4.0; the copy keeps every other
        // field of the scan.
        offlineScan = offlineScan.copy(
            note = textEdit?.value,
            tags = tagsEdit?.tags,
            rating = ratingEdit?.rating?.toDouble()
        )

        // Persisting runs in the background while bindScan updates the screen at once from the new
        // copy.
        viewModel.saveScan(offlineScan)
        bindScan()
    }

    @SuppressLint("SetTextI18n")
    private fun bindScan() {
        val context = context ?: return

        tagsAdapter.setItems(
            offlineScan.tags?.map { TextTag(it, context.getColorCompat(R.color.tag_text)) } ?: listOf()
        )

        // Show only the contact id when the QR code is a contact link
        val contactId = ContactIdPattern.find(offlineScan.qrCode)?.groupValues?.getOrNull(1)?.toUpperCase()
        // The pattern is anchored at both ends, so a code with anything before or after the link
        // is shown unchanged; otherwise group 1 is upper-cased and shown in place of the full
        // code.
        requireView().findViewById<TextView>(R.id.scanCode).text = contactId ?: offlineScan.qrCode

        // The invalid-code notice appears only when the stored scan is flagged as not valid.
        requireView().findViewById<View>(R.id.invalidCodeInfo).visibility =
            if (!offlineScan.isValid) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.emptyTagsNote).visibility =
            if (offlineScan.tags?.isNotEmpty() == true) View.GONE else View.VISIBLE

        // Date and time come from the formatters set in onAttach, joined by a middle dot, then
        // passed through localizeDigits.
        requireView().findViewById<TextView>(R.id.scanDate).text =
            "${dateFormatter.format(offlineScan.scannedAt)} · ${timeFormatter.format(offlineScan.scannedAt)}"
            .localizeDigits(context)

        bindNote()

        requireView().findViewById<RatingBar>(R.id.ratingBar).rating =
            offlineScan.rating?.toFloat() ?: 0f
    }

    /**
     * Lets the bar handle the touch as usual so the stars move. On finger lift it posts
     * onRatingPosted to the bar's queue, so the editor opens after this event is handled and reads
     * the updated rating.
     */
    private fun onRatingTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            requireView().findViewById<RatingBar>(R.id.ratingBar).post(::onRatingPosted)
        }
        return view.onTouchEvent(event)
    }

    private fun onRatingPosted() = launchEditor(EditFocus.NO_FOCUS)

    private fun onRatingClick() = launchEditor(EditFocus.NO_FOCUS)

    private fun onTagsClick() = launchEditor(EditFocus.TAGS)

    private fun onNoteClick() = launchEditor(EditFocus.TEXT)

    /**
     * A null or blank note shows the placeholder text in the empty-note color; any other note
     * shows in the current coloring's primary text color.
     */
    private fun bindNote() {
        val context = context ?: return
        val color: Int
        val note: String?

        if (offlineScan.note.isNullOrBlank()) {
            note = getString(R.string.note_divers_empty_view_text)
            color = context.getColorCompat(R.color.empty_note_text)
        } else {
            note = offlineScan.note
            color = getColoring().primaryTextColor
        }

        requireView().findViewById<TextView>(R.id.noteText).text = note
        requireView().findViewById<TextView>(R.id.noteText).setTextColor(color)
    }

    override fun getCarouselTitle(): String {
        return toolbarTitle
    }

    override fun getCarouselPosition(): Int {
        return 0
    }

    override fun isCarouselEnabled(): Boolean {
        return true
    }

    /**
     * Acts only on an OK result of the edit request that carries extras; everything else is
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val extras = data?.extras
        if (resultCode != Activity.RESULT_OK || requestCode != EDIT_SCAN_REQUEST_CODE || extras == null) {
            // Error, resultCode is not OK or no data
            return
        }

        // Generic types are erased at run time, so this cast checks only that the value is a List;
        // saveScan checks each element's type.
        val scanResult = extras.getSerializable("data") as? List<ViewItem>
        if (scanResult != null) {
            saveScan(scanResult)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // requireArguments throws when arguments are absent, and the unchecked cast throws if the
        // value is not an OfflineScan, so the fragment must be made through newInstance.
        offlineScan = requireArguments().getSerializable("scan") as OfflineScan

        // Both formatters are built here, before onViewCreated calls bindScan, which uses them.
        dateFormatter = DateFormats.createFormatter(
            context,
            "EEEE dd MMMM"
        )
        timeFormatter = DateFormats.createFormatter(
            context,
            "T"
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_offline_scan, container, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.tagsList).adapter = tagsAdapter
        requireView().findViewById<RecyclerView>(R.id.tagsList).layoutManager = FlexboxLayoutManager(view.context)
        requireView().findViewById<AppCompatButton>(R.id.deleteButton).setOnClickListener { deleteScan() }
        // The touch listener reacts to drags and taps on the bar itself, while the separate edit
        // button opens the same editor directly.
        requireView().findViewById<RatingBar>(R.id.ratingBar)
            .setOnTouchListener { v, event -> onRatingTouch(v, event) }
        requireView().findViewById<Button>(R.id.editRatingButton).setOnClickListener { onRatingClick() }

        // Both the tag list container and the empty-tags note open the tags editor, so the user
        // can edit tags whether or not any exist.
        arrayOf<View>(
            requireView().findViewById(R.id.tagsContainer),
            requireView().findViewById(R.id.emptyTagsNote)
        ).forEach {
            it.setOnClickListener { onTagsClick() }
        }

        requireView().findViewById<View>(R.id.noteContainer).setOnClickListener { onNoteClick() }

        // Binding comes last, so the adapter and layout manager are already in place.
        bindScan()
    }

    /**
     * Recolors the texts and rating bar for the new coloring and rebinds the note, whose color
     * depends on whether it is empty. requireView throws if no view exists, so this must only run
     * while the view is alive.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        bindNote()
        requireView().findViewById<TextView>(R.id.scanDate).setTextColor(coloring.primaryTextColor)
        requireView().findViewById<RatingBar>(R.id.ratingBar).colorRatingBar(coloring)
        requireView().findViewById<TextView>(R.id.ratingTitle).setTextColor(coloring.secondaryTextColor)
    }

    override fun renderViewState(viewState: ViewState) {
        // no state change
    }

    override fun refreshCarouselData() {
        // do nothing
    }

    /**
     * The view model is scoped to this fragment and built by viewModelFactory.
     */
    override fun createViewModel(): OfflineScanViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
            .get(OfflineScanViewModel::class.java)
    }
}
