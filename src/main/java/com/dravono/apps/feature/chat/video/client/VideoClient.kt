/*
 * Wraps one OpenTok session for the call screen. connect builds and connects the session and
 * listens to it, and publish adds the own camera and microphone. Session callbacks and control
 * methods all go through post, which rebuilds the tiles from the publisher and the subscriber map
 * and emits the state on a BehaviorRelay, so a new observer gets the latest state first. The
 * isLeaving flag set by leave decides whether a disconnect ends as TERMINATED or returns to
 * CONNECTING. Audio levels feed the speakers helper, which decides which tiles show as speaking.
 */
package com.dravono.apps.feature.chat.video.client

import android.content.Context
import android.view.View
import app.chat.model.RoomParticipant
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.feature.chat.video.CallState
import com.dravono.apps.feature.chat.video.ChatParticipant
import com.dravono.apps.feature.chat.video.ParticipantVideoItem
import com.dravono.apps.feature.chat.video.PublisherVideo
import com.dravono.apps.feature.chat.video.SubscriberVideoItem
import com.dravono.apps.feature.chat.video.VideoState
import com.dravono.apps.feature.chat.video.VonageVideoConfig
import com.google.gson.Gson
import com.jakewharton.rxrelay3.BehaviorRelay
import com.opentok.android.OpentokError
import com.opentok.android.Publisher
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import errors.ExceptionHandler
import io.reactivex.rxjava3.core.Observable
import logging.Logger

/**
 * One Vonage (OpenTok) call: connects to the call room's session, publishes the own camera and
 * microphone once asked, shows everyone else's streams, and reports each change as a VideoState.
 * Leaving tells the chat server; a disconnect alone (the screen going away) does not end the call.
 */
class VideoClient(
    private val context: Context,
    private val chatRepository: ChatRepository,
    private val exceptionHandler: ExceptionHandler,
    private val gson: Gson,
    private val authRepository: AuthRepository,
    private val speakers: VideoClientImpl,
    private val schedulerProvider: SchedulerProvider,
) : Session.SessionListener {

    /**
     * Replays the last posted state to each new subscriber; nothing is emitted before the first
     * post.
     */
    private val stateRelay = BehaviorRelay.create<VideoState>()
    /**
     * The last posted state; the setters and callbacks copy from it, so each change keeps the
     * others.
     */
    private var state = VideoState(CallState.CONNECTING)
    private var config: VonageVideoConfig? = null
    private var session: Session? = null
    private var publisher: Publisher? = null
    /**
     * Keyed by stream id; insertion order is the order of the other tiles after the own one.
     */
    private val subscribers = linkedMapOf<String, Subscriber>()
    private var isLeaving = false

    val states: Observable<VideoState> = stateRelay.hide()

    fun connect(config: VonageVideoConfig) {
        // Connecting again with an equal config while a session exists does nothing; a different
        // config tears the old session down first.
        if (session != null && this.config == config) return
        disconnect()
        this.config = config
        // Cleared so that a drop of this new session is not read as leaving.
        isLeaving = false
        // A fresh state, so the camera and microphone flags return to their default of on.
        post(VideoState(CallState.CONNECTING, discussion = config.discussion))
        // The session reports back through this client's listener callbacks after connect has
        // returned.
        session = Session.Builder(context, config.apiKey, config.sessionId).build().also {
            it.setSessionListener(this)
            it.connect(config.vonageToken)
        }
    }

    /** Publishes the own camera and microphone into the call. */
    fun publish() {
        // Before connect, or after disconnect, there is no session to publish into.
        val session = session ?: return
        val name = authRepository.selfUser?.name ?: ""
        // Made once per session and reused by later publish calls; disconnect clears it.
        val publisher = publisher ?: Publisher(View(context), name).also {
            it.setAudioLevelListener { own, level -> own.stream?.let { stream -> onAudioLevel(stream, level) } }
            publisher = it
        }
        // Toggles made before publishing decide what the new publisher sends.
        publisher.publishAudio = state.isAudioEnabled
        publisher.publishVideo = state.isVideoEnabled
        session.publish(publisher)
        // Reposted so the own tile appears, though post keeps the tiles empty unless the call is
        // CONNECTED.
        post(state)
    }

    fun setVideoEnabled(isEnabled: Boolean) {
        // Before publish there is no publisher, so only the flag is stored, to be applied at
        // publish.
        publisher?.publishVideo = isEnabled
        post(state.copy(isVideoEnabled = isEnabled))
    }

    fun setAudioEnabled(isEnabled: Boolean) {
        publisher?.publishAudio = isEnabled
        post(state.copy(isAudioEnabled = isEnabled))
    }

    fun cycleCamera() {
        publisher?.cycleCamera()
    }

    /** Ends the own part in the call and tells the chat server. */
    fun leave() {
        isLeaving = true
        // The server is told even when no session ever connected.
        config?.let { chatRepository.leaveVideoCallRoomAsync(it.callRoomId) }
        // Without a session no onDisconnected callback will come, so TERMINATED is posted here;
        // otherwise onDisconnected posts it.
        if (session == null) post(state.copy(callState = CallState.TERMINATED)) else disconnect()
    }

    fun disconnect() {
        session?.let { session ->
            publisher?.let(session::unpublish)
            session.disconnect()
        }
        session = null
        publisher = null
        // No state is posted here; the next post, such as onDisconnected's, shows no tiles.
        subscribers.clear()
    }

    override fun onConnected(session: Session) {
        post(state.copy(callState = CallState.CONNECTED, errorMessage = null))
    }

    override fun onDisconnected(session: Session) {
        // Without leave, a lost session shows as CONNECTING; the tiles are emptied either way.
        post(state.copy(callState = if (isLeaving) CallState.TERMINATED else CallState.CONNECTING, participants = emptyList()))
    }

    override fun onStreamReceived(session: Session, stream: Stream) {
        // Each stream gets a subscriber keyed by its id; a repeated id replaces the earlier entry.
        subscribers[stream.streamId] = Subscriber(View(context), stream).also {
            it.setAudioLevelListener { subscriber, level -> onAudioLevel(subscriber.stream, level) }
            session.subscribe(it)
        }
        post(state)
    }

    /** A stream's audio level: its tile is shown speaking, or no longer, when that changes. */
    private fun onAudioLevel(stream: Stream, level: Float) {
        val wasSpeaking = speakers.isSpeaking(stream.streamId)
        speakers.onAudioLevel(stream.streamId, level)
        // Posts only when the speaking flag flips, so many level samples while someone keeps
        // talking cause one post.
        if (speakers.isSpeaking(stream.streamId) != wasSpeaking) post(state)
    }

    override fun onStreamDropped(session: Session, stream: Stream) {
        subscribers.remove(stream.streamId)
        // The speakers helper forgets the stream, so its speaking status does not linger.
        speakers.forget(stream.streamId)
        post(state)
    }

    override fun onError(session: Session, error: OpentokError) {
        Logger.error("Video session error: ${error.message}")
        // Only the message changes; the call state stays as it was.
        post(state.copy(errorMessage = exceptionHandler.getErrorMessage(IllegalStateException(error.message))))
    }

    /** The state with the call's current tiles: the own one first, then the others'. */
    private fun post(newState: VideoState) {
        // The own tile is named after the publisher, which carries the signed-in user's name or an
        // empty one.
        val own = publisher?.let { listOf(PublisherVideo(it, participant(it.name), isSpeaking(it.stream))) }.orEmpty()
        val others = subscribers.values.map {
            SubscriberVideoItem(it, participant(it.stream.name), isSpeaking(it.stream))
        }
        val participants: List<ParticipantVideoItem> = own + others
        // Tiles are kept only while CONNECTED, but isScreenSharing is taken from the unfiltered
        // tiles, so it can be true while none are shown.
        state = newState.copy(
            participants = if (newState.callState == CallState.CONNECTED) participants else emptyList(),
            isScreenSharing = participants.any { it.isScreenShare }
        )
        stateRelay.accept(state)
    }

    private fun isSpeaking(stream: Stream?) = stream?.let { speakers.isSpeaking(it.streamId) } ?: false

    /** Someone in the call, with the picture the call room knows for that name. */
    private fun participant(name: String) = ChatParticipant(
        config?.participants?.firstOrNull { it.name == name } ?: RoomParticipant(name, null)
    )
}
