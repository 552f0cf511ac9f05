/*
 * Runs a chat room screen: a reversed, paged message list with an input field, attachment and call
 * actions, a long-press message menu and a mention picker. Arguments set by the factory methods
 * are read lazily; onAttach passes them with the room store to the view model and starts it. Each
 * state then reaches renderViewState, which updates the loading dialog, sticky header, options
 * menu, call screen and host. User actions either call the view model or open other screens.
 * Long-pressed messages stay in selectedMessage until the menu is dismissed, and the host hears of
 * overlay, refresh and title changes through ChannelCallbacks.
 */
package com.dravono.apps.feature.chat.chatroom.channel

import actions.ActionItem
import actions.ActionItemAdapter
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.ListItemAnimator
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.core.ui.utils.fragment.SingleImageDialogFragment
import com.dravono.apps.feature.chat.ChatIntentFactory
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.VideoCallRoomActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore
import com.dravono.apps.feature.chat.chatroom.MessageInputEditText
import com.dravono.apps.feature.chat.chatroom.MessageMenuFragment
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.core.data.model.general.Discussion
import download.DownloadManager
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.chat.model.ActionMessage
import app.chat.model.CallRoom
import app.chat.model.ChatMessage
import app.chat.model.Exhibitor
import app.chat.model.FileMessage
import app.chat.model.ImageMessage
import app.chat.model.ListItem
import app.chat.model.Mention
import app.chat.model.Message
import app.chat.model.MessageStatus
import app.chat.model.Participant
import app.chat.model.TextMessage
import app.chat.model.UnsupportedCallRoom
import app.chat.model.UserParticipant
import app.chat.model.VideoCallMessage
import app.chat.model.VonageCallRoom
import app.chat.model.WherebyCallRoom
import app.chat.participants.ParticipantViewHolder
import app.chat.participants.ParticipantsFragment
import theme.Coloring
import app.text.ImagePicker
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.fadeIn
import app.text.fadeOut
import app.text.getColorCompat
import app.text.showToastResource
import java.util.concurrent.TimeUnit

/**
 * Acts as the listener for the adapter, both menus, the message menu, the input field, the
 * participants list and the image picker, so each callback below comes from one of those sources.
 */
class ChannelFragment : PagingListFragment<ListItem, ChannelState, ChannelViewModel>(),
	ChannelAdapter.Listener,
	PopupMenu.OnMenuItemClickListener,
	ActionItemAdapter.Listener,
	MessageMenuFragment.ReactionListener,
	MessageInputEditText.Callbacks,
	ParticipantViewHolder.Callbacks,
	ImagePicker.Listener {

	/**
	 * Must be assigned before any profile, room or group navigation runs, or the lateinit access
	 * throws.
	 */
	lateinit var navigator: ChatIntentFactory
	/**
	 * Built with this fragment as its listener, so item clicks land in the onMessage…,
	 * onImageClicked and onFileClicked overrides.
	 */
	override val adapter: ChannelAdapter = ChannelAdapter(this)
	lateinit var imageSelector: ImagePicker
	/**
	 * Must be set before onAttach, which hands it to the view model; openAttachment later reads
	 * its current room.
	 */
	lateinit var communicator: ChatRoomStore
	private var progressDialog: MessageDialogFragment? = null
	/**
	 * Null for fragments built by newUserInstance, which never put this key.
	 */
	private val chatRoomId: String? by lazy { arguments?.getString(KEY_CHAT_ROOM_ID) }
	/**
	 * A missing key reads as false, so user instances count as not public.
	 */
	private val isPublic: Boolean by lazy { requireArguments().getBoolean(KEY_IS_PUBLIC) }
	private val userId: String? by lazy { arguments?.getString(KEY_USER_ID) }
	private val eventId: String? by lazy { arguments?.getString(KEY_EVENT_ID) }
	private val isStartVideo: Boolean by lazy { requireArguments().getBoolean(KEY_START_VIDEO) }
	/**
	 * One instance serves every mention query; it is added once and then only refiltered.
	 */
	private val participantsFragment: ParticipantsFragment by lazy { ParticipantsFragment.create() }

	/**
	 * Set by a long press and cleared on menu dismissal; action, copy, reply and reaction handlers
	 * read it and do nothing while it is null.
	 */
	private var selectedMessage: Message? = null
	lateinit var downloadManager: DownloadManager
	private var callbacks: ChannelCallbacks? = null
	/**
	 * Pending timer that returns the sticky header; replaced on each idle scroll and disposed on
	 * drag and view destruction.
	 */
	private var timerDisposable: Disposable? = null
	/**
	 * Stops the auto-started call from starting twice: it turns true only after startVideoCall
	 * reports success.
	 */
	private var autoStarted = false
	/**
	 * Copied from each state's room name; feeds the clear-history title and the call screen title.
	 */
	private var chatRoomTitle: String? = null
	/**
	 * Last call room handed to openAttachment, compared by equality so a repeated state does not
	 * reopen it.
	 */
	private var openedCallRoom: CallRoom? = null

	/**
	 * Host hooks; every call goes through a nullable reference, so nothing happens while no host
	 * is set.
	 */
	interface ChannelCallbacks {
		fun onListUpdated()
		fun setOverlayVisible(isVisible: Boolean)
		fun onRefreshStarted()
		fun onActionDismissed()
		fun onRoomNameChanged(name: String)
	}

	/**
	 * Scoped to this fragment, so the view model outlives view recreation but not the fragment.
	 */
	override fun createViewModel(): ChannelViewModel {
		return ViewModelProviders.of(this, viewModelFactory).get(ChannelViewModel::class.java)
	}

	/**
	 * Shows nothing when detached. Cancel only dismisses; the positive button dismisses and then
	 * runs callback.
	 */
	private fun showConfirmDialog(
		@StringRes titleResId: Int,
		@StringRes messageResId: Int,
		@StringRes positiveResId: Int,
		callback: () -> Unit
	) {
		val context = context ?: return
		val builder = StyledAlertDialogBuilder(context).apply {
			setMessage(messageResId)
			setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
			setPositiveButton(positiveResId) { dialog, _ ->
				dialog.dismiss()
				callback.invoke()
			}
			// Only this title takes the room name, e.g. a title format with one placeholder and a
			// title of "Team" gives that text with "Team" filled in.
			if (titleResId == R.string.title_with_room_name) {
				setTitle(String.format(requireContext().getString(titleResId), chatRoomTitle))
			} else {
				setTitle(titleResId)
			}
		}
		val alertDialog = builder.show()
		// Tinted after show(), once the dialog's buttons exist.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getColorCompat(R.color.dialog_button))
	}

	/**
	 * Only text messages are copied; any other selected type leaves the clipboard unchanged.
	 */
	private fun copySelectedMessage() {
		val context = context ?: return
		(selectedMessage as? TextMessage)?.let { message ->
			val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
			val clip = ClipData.newPlainText("default", message.text)
			clipboard.setPrimaryClip(clip)
			context.showToastResource(R.string.copied_to_clipboard)
		}
	}

	/**
	 * Your own sent message gets the sent-message text even for admins; a received message is
	 * deletable only by admins, otherwise no dialog opens. The title string doubles as the
	 * positive button label.
	 */
	private fun showMessageActions(message: Message) {
		val titleResId = R.string.delete_title
		val messageResId = when {
			message.status == MessageStatus.SENT -> R.string.delete_sent_message_text
			viewModel.isAdmin -> R.string.delete_received_message_text
			else -> return
		}
		showConfirmDialog(titleResId, messageResId, titleResId) {
			viewModel.deleteMessage(message)
		}
	}

	private fun dismissLoadingDialog() {
		progressDialog?.dismiss()
		progressDialog = null
	}

	private fun showLoadingDialog() {
		// A dialog already shown is kept rather than stacked. The same instance is reused until it
		// is dismissed; it is added at once, so a second loading state finds it before it draws.
		if (progressDialog?.isAdded == true) return
		(progressDialog ?: MessageDialogFragment.createMinimal()).also {
			// Kept in the field so dismissLoadingDialog can reach it.
			progressDialog = it
		}.showNow(childFragmentManager, null)
	}

	/**
	 * Called when scrolling hits the top of the list.
	 */
	private fun stopTyping() {
		viewModel.stopTyping()
	}

	/**
	 * Sends text and mentions together, then clears the field; the debounced listener then
	 * disables the send button again.
	 */
	private fun onSendClicked(view: View) {
		val inputEditText = this.view?.findViewById<MessageInputEditText>(R.id.textMessage)!!
		val (message, mentionList) = inputEditText.getTextMessage()
		Logger.debug("Sending message: $message with mentions: $mentionList")

		viewModel.sendMessage(message, mentionList)
		this.view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.setText(null)
	}

	/**
	 * Wired to the attach button in onViewCreated; it only opens the attachment popup.
	 */
	private fun onScrollToBottomClicked(view: View) {
		showPopupMenu()
	}

	private fun dismissActions() {
		callbacks?.onActionDismissed()
	}

	/**
	 * Uses only the first participant. Users open a room, exhibitors open a group only when a
	 * profile URL exists; an empty list or any other type does nothing.
	 */
	private fun openChannelDetails() {
		val context = context ?: return
		val participant = viewModel.participants.firstOrNull() ?: return
		val intent = when (participant) {
			is UserParticipant -> navigator.createRoomIntent(context, participant.id)
			is Exhibitor -> viewModel.userProfileUrl(participant.id)
				?.let { url -> navigator.createGroupIntent(context, participant.id, url) }
			else -> null
		} ?: return
		startActivity(intent)
	}

	/**
	 * Unsupported rooms return before startActivity, so no screen opens for them.
	 */
	private fun openAttachment(callRoom: CallRoom) {
		val context = context ?: return
		startActivity(
			when (callRoom) {
				is VonageCallRoom -> {
					// Call participants come first, so on equal ids theirs are kept: call {A, B}
					// plus room {B, C} gives A, B, C with the call's B.
					val newParticipants = (callRoom.participants + viewModel.participants).distinctBy { it.id }
					// The call is titled after the room, and its screen opens the room again.
					val discussion = communicator.current?.let { Discussion(it.id, chatRoomTitle, null, it.participants.size + 1) }
					VonageVideoActivity.createIntentForCallRoom(context, callRoom.copy(participants = newParticipants), chatRoomTitle, discussion)
				}
				is WherebyCallRoom -> {
					VideoCallRoomActivity.newIntent(context, callRoom.url, callRoom.id)
				}
				is UnsupportedCallRoom -> return
			}
		)
	}

	/**
	 * Accepts any MIME type through a chooser; the picked URI returns in onActivityResult under
	 * RC_FILE_PICKER.
	 */
	private fun openDocumentPicker() {
		val getFileIntent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply { type = "*/*" }
		startActivityForResult(Intent.createChooser(getFileIntent, getString(R.string.choose_file_title)), RC_FILE_PICKER)
	}

	/**
	 * Inserts a mention of the author, not the message text, and forces the soft keyboard open.
	 */
	private fun quoteMessage() {
		val participant = selectedMessage?.author ?: return
		view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.insertMention(participant)
		view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.requestFocus()
		activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
	}

	private fun confirmClearHistory() {
		// The dialog title needs the room name, so before a state has named the room this does
		// nothing.
		if (chatRoomTitle == null) return
		showConfirmDialog(
			R.string.title_with_room_name,
			R.string.clear_history_message,
			R.string.clear_history_confirm
		) {
			viewModel.performConfirmedAction()
		}
	}

	private fun confirmLeaveChannel() {
		// An admin who is the only member gets a toast instead of the leave dialog.
		if (viewModel.isAdmin && viewModel.members.size == 1) {
			context?.showToastResource(R.string.last_member_message)
			return
		}
		showConfirmDialog(
			R.string.leave_channel_title,
			R.string.leave_channel_message,
			R.string.leave_channel_confirm
		) {
			viewModel.performConfirmedAction()
		}
	}

	private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

		// Dragging slides the header down by its own height after a 200 ms delay; idling starts
		// the 2500 ms timer that brings it back to offset 0.
		override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
			when (newState) {
				RecyclerView.SCROLL_STATE_IDLE -> {
					scheduleHeaderHide()
				}
				RecyclerView.SCROLL_STATE_DRAGGING -> {
					timerDisposable?.dispose()
					view?.findViewById<View>(R.id.stickyHeader)!!.animate()
						.translationY(view?.findViewById<View>(R.id.stickyHeader)!!.height.toFloat())
						.setStartDelay(200L)
				}
			}
		}

		// Runs on every scroll step, so header text follows the first visible item; a null header
		// keeps the previous text.
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			val layoutManager = recyclerView.layoutManager as LinearLayoutManager

			val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
			val header = adapter.getHeader(firstVisiblePosition)

			header?.let {
				view?.findViewById<View>(R.id.stickyHeader)!!.findViewById<TextView>(R.id.headerTitle)!!.text = it.text
			}

			// Only real movement counts; once the list cannot scroll further up, typing is
			// stopped.
			if (dy != 0) {
				val hasReachedTop = !recyclerView.canScrollVertically(-1)

				if (hasReachedTop) {
					stopTyping()
				}
			}
		}
	}

	private fun scheduleHeaderHide() {
		// Disposing first leaves at most one pending timer.
		timerDisposable?.dispose()
		timerDisposable = Completable
			.timer(2500, TimeUnit.MILLISECONDS)
			.subscribeBy(onComplete = {
				view?.post { view?.findViewById<View>(R.id.stickyHeader)?.animate()?.translationY(0f) }
			})
	}

	override fun renderViewState(state: ChannelState) {
		super.renderViewState(state)
		if (state.isMessageLoaded) {
			callbacks?.onRefreshStarted()
		}
		// Pull-to-refresh works only while the member list is empty.
		swipeRefresh.isEnabled = state.members.isEmpty()
		// The sticky header appears only above 10 members: 11 shows it, 10 hides it.
		view?.findViewById<View>(R.id.stickyHeader)!!.isVisible = state.members.size > 10
		if (state.isEmptyOrLoading) {
			showLoadingDialog()
		} else {
			dismissLoadingDialog()
		}
		if (state.isClearing) {
			// With the reversed layout, position 0 is the newest message at the bottom.
			recyclerView.scrollToPosition(0)
		}
		// Short-circuits: once autoStarted is true, or video was not requested, startVideoCall is
		// not called; a false result retries on the next state.
		if (isStartVideo && !autoStarted && viewModel.startVideoCall()) {
			autoStarted = true
		}
		state.roomName?.let { callbacks?.onRoomNameChanged(it) }
		if (state.members.isEmpty() && state.error == null) {
			hideEmptyView()
		}

		// No chat room counts as unable to send, which also blocks video calls through
		// optionsMenuEnabled.
		val isMessageEnabled = state.chatRoom?.canSend ?: false
		setOptionsMenuEnabled(isMessageEnabled)
		// The call screen is opened once for each call room the state carries.
		state.callRoom?.takeIf { it != openedCallRoom }?.let { openedCallRoom = it; openAttachment(it) }
		chatRoomTitle = state.roomName
		// Leaving closes the room, as leaving from its details does.
		if (state.hasLeft) activity?.finish()
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		setHasOptionsMenu(true)
		// The lazy argument reads run here, so arguments must be set before attach, as both
		// factory methods do; initialize runs before start.
		viewModel.initialize(chatRoomId, userId, eventId, isPublic, communicator)
		viewModel.start()
	}

	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		inflater.inflate(R.menu.menu_channel, menu)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_channel, container, false)
	}

	override fun onDestroyView() {
		// Stops a pending header timer from firing after the view is gone.
		timerDisposable?.dispose()
		super.onDestroyView()
	}

	/**
	 * Shared by the attachment popup and the options menu; unknown ids return false so the caller
	 * can handle them.
	 */
	override fun onMenuItemClick(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.actionPickImage -> imageSelector.pickImage(this)
			R.id.actionPickFile -> openDocumentPicker()
			R.id.actionTakePhoto -> imageSelector.captureImage(this)
			R.id.actionVideoCall -> startVideoCall()
			R.id.actionClearHistory -> confirmClearHistory()
			R.id.actionLeave -> confirmLeaveChannel()
			R.id.actionViewProfile -> openChannelDetails()
			R.id.actionInfo -> dismissActions()
			else -> return false
		}
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// The options menu goes through the same handler, falling back to the default handling.
		return onMenuItemClick(item) || super.onOptionsItemSelected(item)
	}

	override fun onPrepareOptionsMenu(menu: Menu) {
		super.onPrepareOptionsMenu(menu)
		// Rerun after invalidateOptionsMenu, so visibility tracks the view model's current rights.
		menu.findItem(R.id.actionViewProfile).isVisible = viewModel.canEdit
		menu.findItem(R.id.actionClearHistory).isVisible = viewModel.canEdit
		menu.findItem(R.id.actionInfo).isVisible = viewModel.canLeave
		menu.findItem(R.id.actionLeave).isVisible = viewModel.canLeave
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// The spread copies the incoming array into the Array<String> the picker takes.
		imageSelector.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		imageSelector.setListener(this)
		// Images are sent as picked, without cropping.
		imageSelector.setCropEnabled(false)
		recyclerView.itemAnimator = ListItemAnimator()
		val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
		// Newest messages sit at the bottom, and position 0 is the newest item.
		linearLayoutManager.reverseLayout = true
		// Removes listeners already on the list so only scrollListener stays attached.
		recyclerView.clearOnScrollListeners()
		recyclerView.addOnScrollListener(scrollListener)

		// Sets the initial send state from any text already present; later changes arrive through
		// the debounced listener.
		view.findViewById<ImageButton>(R.id.sendButton)!!.isEnabled = view.findViewById<MessageInputEditText>(R.id.textMessage)!!.text.isNullOrBlank().not()
		view.findViewById<TextView>(R.id.textMessage)!!.addDebouncedTextListener {
			view.findViewById<ImageButton>(R.id.sendButton)!!.isEnabled = it.isNullOrBlank().not()
		}
		view.findViewById<MessageInputEditText>(R.id.textMessage)!!.callbacks = this
		view.findViewById<ImageButton>(R.id.sendButton)!!.setOnClickListener(::onSendClicked)
		view.findViewById<ImageButton>(R.id.attachButton)!!.setOnClickListener(::onScrollToBottomClicked)
	}

	/**
	 * Ignored when no message is selected or the fragment is detached; unknown action ids do
	 * nothing.
	 */
	override fun onActionSelected(item: ActionItem, position: Int) {
		val selected = selectedMessage ?: return
		context ?: return
		when (item.id) {
			R.id.actionViewProfile -> onMessageAuthorClicked(selected)
			R.id.actionDelete -> showMessageActions(selected)
			R.id.actionReply -> quoteMessage()
			R.id.actionCopy -> copySelectedMessage()
		}
	}

	/**
	 * Admins may delete any message, video calls included; others only their own sent, non-call
	 * messages. Reply needs a received message, profile needs an enabled status and a user author,
	 * and unlisted actions stay enabled.
	 */
	override fun isItemEnabled(item: ActionItem): Boolean {
		val isEnabled = when (item.id) {
			R.id.actionViewProfile -> selectedMessage?.status?.isEnabled == true && selectedMessage?.author is UserParticipant
			R.id.actionReply -> selectedMessage?.status == MessageStatus.RECEIVED
			R.id.actionDelete -> (selectedMessage !is VideoCallMessage && MessageStatus.SENT == selectedMessage?.status) || viewModel.isAdmin
			R.id.actionCopy -> selectedMessage is TextMessage
			else -> true
		}
		return isEnabled
	}

	/**
	 * Passing null unhooks the host.
	 */
	fun setChannelCallbacks(callbacks: ChannelCallbacks?) {
		this.callbacks = callbacks
	}

	override fun onColoringChanged(coloring: Coloring) {
		super.onColoringChanged(coloring)
		view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.colorEditText(coloring)
		view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.coloring = coloring
		val context = context ?: return
		// A ColorStateList uses its first matching entry, so the not-enabled state must precede
		// the empty catch-all: disabled gets send_button_disabled, everything else the primary
		// color.
		val states = arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf())
		val colors = intArrayOf(context.getColorCompat(R.color.send_button_disabled), coloring.primaryColor)
		view?.findViewById<ImageButton>(R.id.sendButton)!!.imageTintList = ColorStateList(states, colors)
	}

	/**
	 * Not an override; the host must call it. It pops one child entry, such as the participants
	 * list, and returns true when it consumed the press.
	 */
	fun onBackPressed(): Boolean {
		if (childFragmentManager.backStackEntryCount > 0) {
			childFragmentManager.popBackStack()
			return true
		}
		return false
	}

	override fun onImageSelected(uri: Uri) {
		// The image is sent as a URI string.
		viewModel.sendImage(uri.toString())
	}

	override fun onError(exception: Exception) {
		Logger.error(exception, "Error picking an image...")
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Every result reaches the image picker first; a result without a data string then stops
		// here.
		imageSelector.onActivityResult(this, requestCode, resultCode, data)

		val fileUri = data?.dataString ?: return
		when (requestCode) {
			RC_FILE_PICKER -> viewModel.attachFile(fileUri)
		}
	}

	/**
	 * optionsMenuEnabled mirrors the room's canSend flag, so rooms that cannot send show a toast
	 * instead.
	 */
	private fun startVideoCall() {
		if (optionsMenuEnabled) {
			viewModel.startVideoCall()
		} else {
			context?.showToastResource(R.string.video_unavailable)
		}
	}

	/**
	 * Only notifies the host; the message itself is not used.
	 */
	override fun onActionMessageClicked(message: ActionMessage) {
		callbacks?.onListUpdated()
	}

	override fun onMessageReply(message: Message) {
		viewModel.replyToMessage(message)
	}

	override fun onMessageAuthorClicked(message: Message) {
		val context = context ?: return
		val user = (message.author as? UserParticipant)?.wrapped ?: return
		startActivity(navigator.createUserIntent(context, user))
	}

	override fun onMessageLongClicked(message: Message, view: View): Boolean {
		// Copy is offered for any ChatMessage, though copySelectedMessage acts only on text
		// messages.
		val enableCopy = message is ChatMessage
		MessageMenuFragment.newInstance(
			R.menu.menu_message_actions,
			selectedReactions = listOfNotNull(message.reaction?.emojiName),
			isCopyEnabled = enableCopy
		)
			.apply { setActionListener(this@ChannelFragment) }
			.apply { setReactionListener(this@ChannelFragment) }
			.show(childFragmentManager, null)
		// Set right after show(); its commit completes later, before the menu can report any
		// action.
		selectedMessage = message
		callbacks?.setOverlayVisible(true)

		val glassView = this.view?.findViewById<View>(R.id.glass)!!
		glassView.fadeIn(100L)

		// Lay a snapshot of the pressed message exactly over it, above the glass overlay
		val messageLoc = IntArray(2)
		val memberLoc = IntArray(2)
		view.getLocationInWindow(messageLoc)
		val messageBackground = this.view?.findViewById<ImageView>(R.id.messageSnapshot)!!
		messageBackground.getLocationInWindow(memberLoc)
		// The offset moves the snapshot onto the message, e.g. message at x 40 and snapshot at x 0
		// adds 40 to translationX.
		messageBackground.translationX = messageBackground.translationX + (messageLoc[0] - memberLoc[0])
		messageBackground.translationY = messageBackground.translationY + (messageLoc[1] - memberLoc[1])
		val bitmap = view.drawToBitmap()
		this.view?.findViewById<ImageView>(R.id.messageSnapshot)!!.setImageBitmap(bitmap)
		// Consumes the long press so no click follows.
		return true
	}

	override fun onImageClicked(message: ImageMessage) {
		SingleImageDialogFragment.newInstance(message.url.toUri(), false).show(childFragmentManager, null)
	}

	override fun onFileClicked(message: FileMessage) {
		// The download runs in the download manager; this screen only shows a toast.
		downloadManager.download(message.url, message.fileName)
		context?.showToastResource(R.string.download_started)
	}

	override fun onReactionChanged(emojiName: String, isAdded: Boolean) {
		selectedMessage?.let {
			// Removing a reaction sends null rather than the emoji name.
			val name = if (isAdded) emojiName else null
			viewModel.toggleReaction(it, name)
		}
	}

	/**
	 * Clearing the selection here makes later action callbacks no-ops until the next long press.
	 */
	override fun onMenuDismissed() {
		selectedMessage = null
		callbacks?.setOverlayVisible(false)
		view?.findViewById<View>(R.id.glass)!!.fadeOut(100L)
	}

	/**
	 * Routes like openChannelDetails, but for the mentioned participant.
	 */
	override fun onMentionClicked(mention: Mention) {
		val context = context ?: return
		val user = mention.participant
		val intent = when (user) {
			is UserParticipant -> navigator.createRoomIntent(context, user.id)
			is Exhibitor -> viewModel.userProfileUrl(user.id)
				?.let { url -> navigator.createGroupIntent(context, user.id, url) }
			else -> null
		} ?: return
		startActivity(intent)
	}

	override fun onVideoCallMessageClicked(message: VideoCallMessage) {
		// Unsupported rooms are started by id through the view model; others open their call
		// screen.
		if (message.callRoom is UnsupportedCallRoom) {
			viewModel.startCall(message.callRoom.id)
		} else {
			openAttachment(message.callRoom)
		}
	}

	override fun onMessageSelected(message: ChatMessage) {
		viewModel.selectMessage(message)
	}

	override fun onMentionQuery(text: CharSequence, mentionSearch: CharSequence, cursorStart: Int) {
		// The list is added on the first query and pushed on the back stack so back closes it.
		if (!participantsFragment.isAdded) {
			view?.findViewById<View>(R.id.participantsShadow)!!.visibility = View.VISIBLE
			participantsFragment.setListener(this)
			childFragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
				.replace(R.id.participantsContainer, participantsFragment)
				.addToBackStack(null)
				.commit()
			// Runs the commit now so the list is attached before filtering.
			childFragmentManager.executePendingTransactions()
		}

		// A false result closes the list through onSpanCleared.
		if (!participantsFragment.filterParticipants(mentionSearch)) {
			onSpanCleared()
		}
	}

	override fun onSpanCleared() {
		// Pops only when the list is attached; the shadow is hidden either way.
		if (participantsFragment.isAdded) {
			childFragmentManager.popBackStack()
		}
		view?.findViewById<View>(R.id.participantsShadow)!!.visibility = View.GONE
	}

	override fun onParticipantClick(participant: Participant) {
		view?.findViewById<MessageInputEditText>(R.id.textMessage)!!.insertMention(participant)
	}

	/**
	 * Invalidates only on a real change, so the menu is not rebuilt on every render.
	 */
	private fun setOptionsMenuEnabled(isEnabled: Boolean) {
		if (optionsMenuEnabled == isEnabled) return
		optionsMenuEnabled = isEnabled
		activity?.invalidateOptionsMenu()
	}

	/**
	 * Starts enabled; the first state without send rights turns it off.
	 */
	private var optionsMenuEnabled = true

	@SuppressLint("RestrictedApi")
	private fun showPopupMenu() {
		val context = context?.let { ContextThemeWrapper(it, R.style.ChatPopupMenu) } ?: return
		val popupMenu = PopupMenu(context, view?.findViewById<View>(R.id.attachButton)!!, Gravity.TOP)
		popupMenu.inflate(R.menu.menu_attachments)
		popupMenu.setOnMenuItemClickListener(this)
		val menuHelper = MenuPopupHelper(context, popupMenu.menu as MenuBuilder, view?.findViewById<View>(R.id.attachButton)!!)
		menuHelper.setForceShowIcon(true)
		menuHelper.show()
	}

	/**
	 * RC_FILE_PICKER is the request code that onActivityResult matches for picked files.
	 */
	companion object Factory {
		private const val KEY_CHAT_ROOM_ID    = "chat_room_id"
		private const val KEY_USER_ID         = "user_id"
		private const val KEY_EVENT_ID        = "event_id"
		private const val KEY_IS_PUBLIC       = "is_public"
		private const val KEY_START_VIDEO     = "start_video"
		private const val RC_FILE_PICKER      = 251

		/**
		 * Builds a room screen; no user or event id is set, so both read as null.
		 */
		fun newChatRoomInstance(
			chatRoomId: String,
			isPublic: Boolean,
			startVideo: Boolean
		): ChannelFragment {
			return ChannelFragment().apply {
				arguments = bundleOf(
					KEY_CHAT_ROOM_ID to chatRoomId,
					KEY_IS_PUBLIC to isPublic,
					KEY_START_VIDEO to startVideo
				)
			}
		}

		/**
		 * Builds a direct chat with a user; no room id or public flag is set, so chatRoomId is
		 * null and isPublic false, and eventId may be null.
		 */
		fun newUserInstance(
			userId: String,
			eventId: String?,
			startVideo: Boolean
		): ChannelFragment {
			return ChannelFragment().apply {
				arguments = bundleOf(
					KEY_USER_ID to userId,
					KEY_EVENT_ID to eventId,
					KEY_START_VIDEO to startVideo
				)
			}
		}
	}
}
