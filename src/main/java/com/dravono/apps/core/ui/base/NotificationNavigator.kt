/*
 * Opens a notification by having the app navigator build an intent for it and then starting that
 * intent from the host activity, using the application context.
 */
package com.dravono.apps.core.ui.base

import androidx.appcompat.app.AppCompatActivity
import core.AppNavigator
import notifications.Notification
import notifications.PushNotification
import notifications.VideoCallNotification

class NotificationNavigator(
  private val hostActivity: AppCompatActivity,
  private val coreUINavigator: AppNavigator
) {

  /**
   * Used when a push notification carries no deep link.
   */
  private val DEFAULT_URL = "exampleapp://notifications/message"

  fun openNotification(notification: Notification): Boolean {
    // The when has no else branch, so every Notification subtype needs a branch here.
    val intent = when (notification) {
        is PushNotification -> coreUINavigator.createDeepLinkIntent(hostActivity.applicationContext, notification.deepLink ?: DEFAULT_URL)
        is VideoCallNotification -> coreUINavigator.createVideoCallIntent(hostActivity.applicationContext, notification.eventId, notification.roomId, notification.callId, true)
    }
    hostActivity.startActivity(intent)
    return true
  }
}
