/*
 * Turns each incoming Firebase message into a PushNotification and passes it to the injected
 * SystemNotificationManager. Every field is read from the message's data map and has a fallback.
 * AndroidInjection fills notificationManager in onCreate, before super.onCreate, so the field is
 * set before any message is handled.
 */
package com.dravono.apps.android.notification

import android.net.Uri
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dravono.apps.android.mining.R
import dagger.android.AndroidInjection
import logging.Logger
import notifications.PushNotification
import java.util.UUID
import javax.inject.Inject

class FirebaseService : FirebaseMessagingService() {

    @Inject
    lateinit var notificationManager: SystemNotificationManager

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        Logger.debug("Received firebase push message: $message")
        // A message without an id gets a random UUID, so it never matches another notification's
        // id.
        val id = message.data["id"] ?: UUID.randomUUID().toString()
        // A plain key wins over its mp_-prefixed form, and the string resources are used only when
        // both are missing.
        val title = message.data["title"]
                ?: message.data["mp_title"]
                ?: getString(R.string.notification_default_title)
        val body = message.data["message"]
                ?: message.data["mp_message"]
                ?: getString(R.string.notification_default_message)
        // The icon and deeplink may stay null; the downstream code treats null as no large icon
        // and no link.
        val icon = message.data["icon"]
        val deeplink = message.data["dplk"]
        // A chat message's link names its conversation (eventapp://chat/{conversationId}).
        val conversationId = deeplink?.let(Uri::parse)?.takeIf { it.host == "chat" }?.lastPathSegment
        val pushNotification = PushNotification(id, title, body, icon, deeplink, conversationId)
        notificationManager.handleNotification(pushNotification)
    }

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }
}
