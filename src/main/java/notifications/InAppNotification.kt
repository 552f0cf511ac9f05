package notifications

import android.content.res.Resources
import core.R

/**
 * A notification shown inside the running app: a push message or an incoming video call.
 */
sealed class InAppNotification {
    abstract val title: String
    abstract val body: String?
}

/** The same notification under the names the navigator and the main screen use. */
typealias Notification = InAppNotification
typealias AppNotification = InAppNotification

/**
 * A push message; [deeplink] is the in-app link it opens, [conversationId] the chat it belongs to.
 */
data class PushNotification(
    val id: String,
    override val title: String,
    override val body: String?,
    val icon: String?,
    val deeplink: String?,
    val conversationId: String? = null
) : InAppNotification() {
    val message: String? get() = body
    val deepLink: String? get() = deeplink
}

/**
 * An incoming video call from [callerName]; [callId] names the call by its caller's user id,
 * [roomId] the conversation the call was started in, when known.
 */
class VideoCallNotification(
    resources: Resources,
    val callId: String,
    callerName: String?,
    val eventId: String? = null,
    val roomId: String? = null
) : InAppNotification() {
    override val title: String = resources.getString(R.string.video_call_incoming_title)
    override val body: String? = callerName
}
