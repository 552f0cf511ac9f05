/*
 * Shows the questions of one chat channel as a paged list, with an input for asking new ones. The
 * channel id goes from newInstance through the arguments bundle to onAttach, where the presenter
 * is set up before any view exists. Typing a mention query places a participants child fragment in
 * the lower container. Picking a participant inserts the mention, and clearing the span pops that
 * fragment. renderViewState drives the loader, the send button and the input from the sending
 * status.
 */
package com.dravono.apps.feature.chat.chatroom.question

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.chat.ChatIntentFactory
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore as ChatRoomCommunicator
import com.dravono.apps.feature.chat.chatroom.MessageInputEditText
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.getColorCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_questions.*
import logging.Logger
import app.chat.model.ChatMessage
import app.chat.model.Mention
import app.chat.model.Message
import app.chat.model.MessageStatus
import app.chat.model.Participant
import app.chat.model.QuestionMessage
import app.chat.model.UserParticipant
import app.chat.participants.ParticipantViewHolder
import app.chat.participants.ParticipantsFragment
import theme.Coloring

class QuestionsFragment
	: PagingListFragment<QuestionListItem, QuestionsViewState, QuestionChatPresenter>()
	, QuestionViewHolder.QuestionCallbacks
	, MessageInputEditText.Callbacks
	, ParticipantViewHolder.Callbacks
{
	companion object {
		fun newInstance(channelId: String): QuestionsFragment {
			val fragment = QuestionsFragment()
			val arguments = bundleOf(KEY_CHANNEL_ID to channelId)
			fragment.arguments = arguments
			return fragment
		}
	}

	@Inject lateinit var communicator: ChatRoomCommunicator
	@Inject lateinit var navigator: ChatIntentFactory

	private val questionsAdapter = QuestionsAdapter(this)
	private val participants: ParticipantsFragment by lazy { ParticipantsFragment.create() }
	// Holds the last sending value renderViewState acted on. The input text is rewritten only when
	// this value changes, not on every render.
	private var lastSending: Any? = null

	private fun sendMessage() {
		val (text, mentions) = textMessage.getTextMessage()

		Logger.debug("Sending message: $text with mentions: $mentions")
		viewModel.sendQuestion(text, mentions)

		// The input is cleared right after handing off the question. renderViewState can put the
		// text back once the sending state changes to a non-SENT status.
		textMessage.setText(null)
	}

	override fun onParticipantClick(participant: Participant) {
		textMessage.insertMention(participant)
	}

	override fun onSpanCleared() {
		// Pops only while the participants list is attached. This undoes the back-stack
		// transaction added in onMentionQuery.
		if (participants.isAdded) {
			childFragmentManager
				.popBackStackImmediate()
		}
	}

	override fun showErrorState() {
		emptyGroup.visibility = View.VISIBLE
	}

	override fun showEmptyState() {
		emptyGroup.visibility = View.VISIBLE
	}

	override fun createViewModel(): QuestionChatPresenter {
		return ViewModelProviders.of(this, viewModelFactory).get(QuestionChatPresenter::class.java)
	}

	override val adapter: QuestionsAdapter get() = questionsAdapter

	override fun renderViewState(state: QuestionsViewState) {
		super.renderViewState(state)

		// While the status is SENDING, the loader replaces the send button and the input is
		// disabled. INVISIBLE keeps the layout space, so nothing shifts. For a null sending value
		// or any other status, the reverse applies.
		loader.visibility = when {
			state.sending?.status == MessageStatus.SENDING -> View.VISIBLE
			else -> View.INVISIBLE
		}

		sendButton.visibility = when {
			state.sending?.status == MessageStatus.SENDING -> View.INVISIBLE
			else -> View.VISIBLE
		}

		textMessage.isEnabled = state.sending?.status != MessageStatus.SENDING

		// For example, a new value with status SENT clears the input, and a new non-null value
		// with any other status restores its text. A new null value changes only lastSending.
		if (state.sending != lastSending) {
			lastSending = state.sending
			when {
				state.sending?.status == MessageStatus.SENT -> textMessage.setText(null)
				state.sending != null -> textMessage.setText(state.sending?.text)
			}
		}
	}

	override fun onColoringChanged(coloring: Coloring) {
		super.onColoringChanged(coloring)

		textMessage.colorEditText(coloring)
		emptyText.setTextColor(coloring.textColor)
		loader.applyColoring(coloring)

		// The colors that don't need a context are applied first. The rest is skipped while the
		// fragment is detached.
		val context = context ?: return

		with(sendButton) {
			// ColorStateList uses the first state set that matches. Disabled maps to the fixed
			// color, and the empty set matches every other state. If the empty set came first, the
			// disabled color would never show.
			val states = arrayOf(
				intArrayOf(-android.R.attr.state_enabled),
				intArrayOf())
			val colors = intArrayOf(
				context.getColorCompat(R.color.colorSendDisabled),
				coloring.accentColor)
			imageTintList = ColorStateList(states, colors)
		}

		textMessage.run {
			val states = arrayOf(
				intArrayOf(-android.R.attr.state_enabled),
				intArrayOf())
			val colors = intArrayOf(
				context.getColorCompat(R.color.colorText),
				coloring.textColor)
			setTextColor(ColorStateList(states, colors))
		}
	}

	// Only a QuestionMessage toggles its vote. Clicks on other message types are ignored.
	override fun onMessageClicked(message: ChatMessage) {
		(message as? QuestionMessage)?.let(viewModel::toggleVote)
	}

	override fun onMentionClicked(message: Message) {
		val context = context ?: return
		val sender = message.author

		// A profile screen opens only for user authors. Other participant kinds do nothing.
		if (sender is UserParticipant) {
			val person = sender.wrapped
			startActivity(navigator.createUserIntent(context, person))
		}
	}

	override fun onMentionQuery(text: CharSequence, mentionSearch: CharSequence, cursor: Int) {
		// The participants list is added only once per mention session, with enter and exit
		// animations and a back-stack entry.
		if (!participants.isAdded) {
			participants.setListener(this)

			childFragmentManager
				.beginTransaction()
				.setCustomAnimations(
					R.anim.enter,
					R.anim.exit,
					R.anim.enter,
					R.anim.exit)
				.replace(R.id.lower, participants)
				.addToBackStack(null)
				.commit()
			// Runs the commit at once, so the fragment is in place before filterParticipants is
			// called.
			childFragmentManager.executePendingTransactions()
		}

		// When filterParticipants returns false, the list is closed through onSpanCleared.
		if (!participants.filterParticipants(mentionSearch)) {
			onSpanCleared()
		}
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Runs before the view exists. The !! throws if the fragment was created without
		// newInstance, because the bundle then lacks the channel id.
		viewModel.init(requireArguments().getString(KEY_CHANNEL_ID)!!, communicator)
		viewModel.reset()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View = inflater.inflate(R.layout.fragment_questions, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val context = requireContext()

		// setting background of the fragment.
		view.setBackgroundColor(context.getColorCompat(R.color.colorSurface))

		(recyclerView.itemAnimator as? DefaultItemAnimator)
			?.supportsChangeAnimations = false

		// Sets the starting state from the current text, since the debounced listener reacts only
		// to later edits.
		sendButton.isEnabled = !textMessage.text.isNullOrBlank()
		textMessage.addDebouncedTextListener { sendButton.isEnabled = it.isBlank().not() }
		textMessage.callbacks = this

		participants.setListener(this)

		sendButton.setOnClickListener { sendMessage() }
	}

	override fun hideEmptyView() {
		emptyGroup.visibility = View.GONE
	}

	override fun onMentionSpanClicked(mention: Mention) {
		val context = context ?: return
		val sender = mention.participant

		if (sender is UserParticipant) {
			val person = sender.wrapped
			startActivity(navigator.createUserIntent(context, person))
		}
	}
}

/**
 * Shared by newInstance and onAttach to pass the channel id.
 */
private const val KEY_CHANNEL_ID = "channel_id"
