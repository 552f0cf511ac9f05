/*
 * Binds the profile header of a person: photo or initial, name, job, type, company, a status line,
 * and buttons for booking, messaging, connecting and video calls. Each click ends in one
 * UserGeneralCallbacks method. Listeners that need no item are set once in init, while those that
 * capture the item or depend on its flags are set in bind. Depending on those flags, a small icon
 * button can take over the message or connect action and hide the full button it replaces.
 */
package app.people.adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dravono.apps.feature.myvisits.meet.Slot
import app.ui.adapter.BaseViewHolder
import app.text.appendIcon
import app.text.itemContext
import app.text.loadScaledImage
import app.text.setTextOrHide
import app.text.setTextResOrHide
import app.text.toColorStateList
import app.text.inflateView
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.person.PersonHeaderItem
import de.hdodenhof.circleimageview.CircleImageView
import databinding.UserGeneralBinding
import theme.Coloring

class UserGeneralViewHolder(
    binding: UserGeneralBinding,
    private val callbacks: UserGeneralCallbacks
) : BaseViewHolder<PersonHeaderItem>(binding.root) {

    private val editButton: Button = binding.editButton
    private val image: CircleImageView = binding.image
    private val name: TextView = binding.name
    private val jobPrimary: TextView = binding.jobPrimary
    private val personType: TextView = binding.personType
    private val placeholderText: TextView = binding.placeholderText
    private val company: TextView = binding.company
    private val statusText: TextView = binding.statusText
    private val statusIcon: ImageView = binding.statusIcon
    private val bookMeetingButton: Button = binding.bookMeetingButton
    private val videoCallButton: ImageView = binding.videoCallButton
    private val messageButton: Button = binding.messageButton
    private val connectButton: Button = binding.connectButton
    private val smallButton: ImageView = binding.smallButton

    init {
        editButton.setOnClickListener { onEditClick(it) }
        // With SRC_OVER the accent tint set in bind is drawn over the button background instead of
        // the default mode that keeps only the tint inside the drawable's shape.
        bookMeetingButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
        messageButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
        messageButton.setOnClickListener { onMessageClick(it) }
        connectButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
        connectButton.setOnClickListener { onConnectClick(it) }
        videoCallButton.setOnClickListener { onVideoCallClick(it) }
    }

    private fun onEditClick(view: View) = callbacks.onEdit()

    private fun onVideoCallClick(view: View) = callbacks.onVideoCall()

    private fun onMessageClick(view: View) = callbacks.onMessage()

    private fun onConnectClick(view: View) = callbacks.onConnect()

    private fun onConnectSmallClick(view: View) = callbacks.onConnect()

    private fun onMessageSmallClick(view: View) = callbacks.onMessage()

    private fun onBookMeetingClick(item: PersonHeaderItem, view: View) = callbacks.onBookMeeting(item.slots)

    private fun onImageClick(item: PersonHeaderItem, view: View) {
        // The image opens only when there is a URL and the view already holds a drawable, so a tap
        // before anything is loaded does nothing.
        if (item.image != null && image.drawable != null) {
            callbacks.openImage(item.image)
        }
    }

    override fun bind(item: PersonHeaderItem, coloring: Coloring) {
        super.bind(item, coloring)
        editButton.isVisible = item.isEditable

        name.text = item.name
        placeholderText.isVisible = item.image == null
        // A profile still loading may have no name yet, and then shows no initial.
        placeholderText.text = item.name.firstOrNull()?.toString()

        image.loadScaledImage(item.image)
        // INVISIBLE rather than GONE keeps the image's layout space when there is no image.
        image.visibility = if (item.image == null) View.INVISIBLE else View.VISIBLE
        jobPrimary.setTextOrHide(item.jobPrimary)
        personType.setTextOrHide(item.type)
        company.setTextOrHide(item.company)

        // Cases: canConnect with isConnected gives a small message button, canConnect with
        // canMessage a small connect button; when both flags hold, the second block below runs
        // last, so the small button connects and both full message and connect buttons are hidden.
        // Whenever the small button is visible, at least one block runs and sets its icon and
        // listener.
        smallButton.isVisible = item.canConnect && (item.isConnected || item.canMessage)
        // Full buttons are first made visible from the flags, which undoes a GONE set by the
        // blocks below during a previous bind.
        bookMeetingButton.isVisible = item.canConnect
        messageButton.isVisible = item.isConnected
        videoCallButton.isVisible = item.isConnected
        connectButton.isVisible = item.canMessage

        // Set in bind because the listener captures this item's slots.
        bookMeetingButton.setOnClickListener { onBookMeetingClick(item, it) }

        // The small icon button takes over the action of the full button it replaces
        if (item.isConnected && smallButton.isVisible) {
            val icon = ContextCompat.getDrawable(itemContext, R.drawable.ic_message)
            messageButton.visibility = View.GONE
            smallButton.setImageDrawable(icon)
            smallButton.setOnClickListener { onMessageSmallClick(it) }
        }

        if (item.canMessage && smallButton.isVisible) {
            val icon = ContextCompat.getDrawable(itemContext, R.drawable.ic_connect)
            connectButton.visibility = View.GONE
            smallButton.setImageDrawable(icon)
            smallButton.setOnClickListener { onConnectSmallClick(it) }
        }

        // Labels are rebuilt on each bind as the string with a trailing icon.
        bookMeetingButton.text = itemContext.getString(R.string.book_meeting_button)
            .appendIcon(itemContext, R.drawable.ic_book_meeting)
        connectButton.text = itemContext.getString(R.string.requesting_action_button_contact_detail)
            .appendIcon(itemContext, R.drawable.ic_connect)
        messageButton.text = itemContext.getString(R.string.common_message)
            .appendIcon(itemContext, R.drawable.ic_message)

        // Icon and text show only as a pair: if either value is null both are hidden, and the
        // visibility set after setTextResOrHide overrides whatever that call chose.
        statusIcon.isVisible = item.statusIcon != null && item.statusText != null
        item.statusIcon?.let {
            statusIcon.setImageResource(it)
        }
        statusText.setTextResOrHide(item.statusText)
        statusText.isVisible = item.statusText != null && item.statusIcon != null

        image.setOnClickListener { onImageClick(item, it) }
        listOf(name, jobPrimary, personType, company).forEach {
            it.setTextColor(coloring.textColor)
        }

        // Only the book and connect buttons take the accent tint; the message button keeps the
        // tint from its layout.
        bookMeetingButton.backgroundTintList = coloring.accentColor.toColorStateList()
        connectButton.backgroundTintList = coloring.accentColor.toColorStateList()
    }

    interface UserGeneralCallbacks {
        fun onEdit()
        fun onVideoCall()
        fun onMessage()
        fun onConnect()
        fun onBookMeeting(slots: List<Slot>)
        fun openImage(image: String)
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: UserGeneralCallbacks) =
            UserGeneralViewHolder(
                binding = UserGeneralBinding.bind(parent.inflateView(R.layout.section_user_general)),
                callbacks = callbacks
            )
    }
}
