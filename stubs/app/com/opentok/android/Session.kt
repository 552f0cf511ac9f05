/*
 * Stands in for Session of the OpenTok Android SDK (com.opentok.android), whose connection to the
 * video platform runs on a native library that can't run here. A session on this machine: it
 * connects at once with the token given, holds the local participant's published stream, and
 * reports to its listener on the main thread. No one else joins it.
 */
package com.opentok.android

import android.content.Context
import android.os.Handler
import android.os.Looper

class Session private constructor(
    val apiKey: String,
    val sessionId: String,
) {
    class Builder(context: Context, private val apiKey: String, private val sessionId: String) {
        fun build(): Session = Session(apiKey, sessionId)
    }

    interface SessionListener {
        fun onConnected(session: Session)
        fun onDisconnected(session: Session)
        fun onStreamReceived(session: Session, stream: Stream)
        fun onStreamDropped(session: Session, stream: Stream)
        fun onError(session: Session, error: OpentokError)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: SessionListener? = null
    private var published: Publisher? = null

    /** This side's connection, once connected. */
    var connection: Connection? = null
        private set

    fun setSessionListener(listener: SessionListener?) {
        this.listener = listener
    }

    fun connect(token: String) {
        if (token.isBlank()) {
            handler.post { listener?.onError(this, OpentokError("No token to connect to session $sessionId")) }
            return
        }
        connection = Connection("$sessionId/${token.hashCode()}", null)
        handler.post { listener?.onConnected(this) }
    }

    fun publish(publisher: Publisher) {
        val connection = connection
        if (connection == null) {
            handler.post { listener?.onError(this, OpentokError("Not connected")) }
            return
        }
        publisher.stream = Stream("${connection.connectionId}/camera", publisher.name, publisher.publishAudio, publisher.publishVideo)
        published = publisher
    }

    /** Subscribers to other participants' streams; no one else joins here, so none comes from the platform. */
    val subscribers = mutableListOf<Subscriber>()

    fun subscribe(subscriber: Subscriber) {
        subscribers += subscriber
    }

    fun unpublish(publisher: Publisher) {
        publisher.stream = null
        if (published === publisher) published = null
    }

    fun disconnect() {
        published?.let(::unpublish)
        if (connection == null) return
        connection = null
        handler.post { listener?.onDisconnected(this) }
    }
}

/** Stands in for the OpenTok SDK's error: what went wrong. */
class OpentokError(val message: String)
