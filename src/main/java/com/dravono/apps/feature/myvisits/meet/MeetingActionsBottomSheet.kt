/*
 * Shows meeting actions in a full-screen bottom-sheet dialog with a transparent sheet background.
 * newInstance writes the meeting id, user, cancel flag and cancel text into the arguments Bundle.
 * Lazy properties read these values back when the view is created, so they survive recreation. The
 * chat and meet buttons start a user screen through navigator, as a non-video or video call. Every
 * click handler dismisses the dialog after acting.
 */
package com.dravono.apps.feature.myvisits.meet

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravono.apps.core.ui.base.AbstractViewModelFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.databinding.FragmentMeetingActionsBinding
import app.person.Presence
import app.contact.view.Person

class MeetingActionsBottomSheet : AbstractViewModelFragment() {

    private val binding by viewBinding(FragmentMeetingActionsBinding::bind)

    /**
     * Set by newInstance for this instance only. It is not stored in the arguments Bundle, so it
     * is null after the sheet is recreated.
     */
    private var callbacks: MeetingActionsCallbacks? = null

    /**
     * This must be assigned before a chat or meet click. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: MyVisitsNavigator

    /**
     * Each lazy value reads requireArguments() on first use, which throws IllegalStateException if
     * no arguments were set.
     */
    private val meetingId by lazy { requireArguments().getString(ARGS_MEETING_ID) }
    private val cancelAvailable by lazy { requireArguments().getBoolean(ARGS_CANCEL_AVAILABLE) }
    /**
     * A value of -1 is the newInstance default and means no custom cancel label. This is checked
     * before setText.
     */
    private val cancelText by lazy { requireArguments().getInt(ARGS_CANCEL_TEXT) }
    /**
     * The safe cast gives null when the entry is missing, null or not a Person, and that hides the
     * chat and meet buttons.
     */
    private val user by lazy { requireArguments().getSerializable(ARGS_USER) as? Person }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_meeting_actions, container, false)

    override fun onStart() {
        super.onStart()
        setStyle(STYLE_NO_FRAME, 0)

        // design_bottom_sheet is the Material sheet container. Making it transparent lets the
        // inflated layout's own background show through.
        val bottomSheet =
            dialog?.window?.findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
        // Setting MATCH_PARENT on the window makes the dialog window fill the screen in both
        // directions.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            binding.chatButton.post {
                binding.chatButton.compoundDrawables[0]?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_tint),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            binding.meetButton.post {
                binding.meetButton.compoundDrawables[0]?.setColorFilter(
                    ContextCompat.getColor(context, R.color.icon_tint),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        setOf(binding.chatButton, binding.meetButton).forEach {
            // Both buttons show only when user is non-null and has a userId, which matches the
            // early return in startMeetingWithUser.
            it.visibility = if (user?.userId != null) View.VISIBLE else View.GONE
        }

        binding.cancelButton.visibility = if (cancelAvailable) View.VISIBLE else View.GONE

        if (cancelText != -1) {
            binding.cancelButton.setText(cancelText)
        }

        meetingId?.let { meetingId ->
            binding.cancelButton.setOnClickListener {
                onChatButtonClick(meetingId)
            }
        }

        // Click listeners for chat and meet are set only when user is non-null. The chat label is
        // filled in with user.firstName.
        user?.let { user ->
            binding.chatButton.text =
                String.format(getString(R.string.common_chat_with), user.firstName)

            binding.chatButton.setOnClickListener {
                onPrimaryActionClick(user)
            }

            binding.meetButton.setOnClickListener {
                onSecondaryActionClick(user)
            }
        }
    }

    /**
     * Reports through this instance's callbacks, or a host implementing them, then closes the sheet.
     */
    private fun onChatButtonClick(meetingId: String) {
        (callbacks ?: parentFragment as? MeetingActionsCallbacks ?: activity as? MeetingActionsCallbacks)
            ?.onChatRequested(meetingId)
        // The dialog is dismissed even when none of the three lookups finds a receiver.
        dialog?.dismiss()
    }

    private fun onPrimaryActionClick(user: Person) {
        startMeetingWithUser(user, false)
        dialog?.dismiss()
    }

    private fun onSecondaryActionClick(user: Person) {
        startMeetingWithUser(user, true)
        dialog?.dismiss()
    }

    /**
     * Returns without navigating if the fragment is detached or the user has no id. A contact id
     * is passed only when the Person is a contact (a Presence).
     */
    private fun startMeetingWithUser(user: Person, isVideoCall: Boolean) {
        val context = context ?: return
        val userId = user.userId ?: return
        startActivity(
            navigator.createUserIntent(
                context,
                userId,
                if (user is Presence) user.contactId else null,
                null,
                isVideoCall,
                true
            )
        )
    }

    companion object {

        private const val ARGS_MEETING_ID = "meeting_id"
        private const val ARGS_USER = "user"
        private const val ARGS_CANCEL_AVAILABLE = "cancel_available"
        private const val ARGS_CANCEL_TEXT = "cancel_text"

        /**
         * A null user is stored as a null entry, so it reads back as null and the chat and meet
         * buttons stay hidden.
         */
        fun newInstance(
            meetingId: String,
            user: Person?,
            callbacks: MeetingActionsCallbacks,
            cancelAvailable: Boolean = true,
            @StringRes cancelText: Int = -1
        ) = MeetingActionsBottomSheet().apply {
            arguments = bundleOf(
                ARGS_MEETING_ID to meetingId,
                ARGS_USER to user,
                ARGS_CANCEL_AVAILABLE to cancelAvailable,
                ARGS_CANCEL_TEXT to cancelText
            )
            this.callbacks = callbacks
        }
    }

    /**
     * Lookup order on a click is the instance field first, then the parent fragment, then the
     * activity. A host that implements this interface therefore keeps receiving events after
     * recreation.
     */
    interface MeetingActionsCallbacks {
        fun onChatRequested(meetingId: String)
    }
}
