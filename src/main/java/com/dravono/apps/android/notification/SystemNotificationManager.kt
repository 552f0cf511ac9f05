/*
 * Routes each push notification either into the running app or into the system tray.
 * handleNotification first refreshes the unseen counter. If the app is in the foreground, it hands
 * the notification to InAppNotificationManager. Otherwise it builds a system notification, first
 * loading the icon URL as a 200×200 bitmap through Glide when one is given. A failed icon load
 * falls back to showing the notification without a large icon, so it is still posted.
 */
package com.dravono.apps.android.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import appstate.AppStateManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.data.NotificationCounter
import app.text.getColorCompat
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import notifications.PushNotification
import app.scheduling.SchedulerProvider

/**
 * This class is responsible to routing properly the generated or received push notifications
 *
 * If the app is in background it will present the notification in the system otherwise, it will show it into the app
 *
 */
class SystemNotificationManager(
        private val context: Context,
        private val appStateManager: AppStateManager,
        private val notificationRepository: NotificationCounter,
        private val inAppNotificationManager: InAppNotificationManager,
        private val schedulerProvider: SchedulerProvider
) {
    /**
     * Glide and the platform NotificationManager are fetched once at construction and shared by
     * every notification.
     */
    private val glide: Glide = Glide.get(context)
    private val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    private fun loadIconAndShow(pushNotification: PushNotification) {
        // submit(200, 200) starts an asynchronous load and returns a future right away, without
        // waiting here.
        val futureTarget: FutureTarget<Bitmap> = glide.requestManagerRetriever.get(glide.context).asBitmap()
                .load(pushNotification.icon).submit(200, 200)

        // fromFuture waits for the bitmap on the IO scheduler, so showNotification then runs on
        // that thread. doFinally clears the Glide target after either success or error.
        Single.fromFuture(futureTarget)
                .subscribeOn(schedulerProvider.ioScheduler)
                .doFinally { glide.requestManagerRetriever.get(glide.context).clear(futureTarget) }
                .subscribeBy(
                        onError = {
                            Logger.error(it, "Error fetching notification icon. Will use default one.")
                            showNotification(pushNotification, null)
                        },
                        onSuccess = {
                            showNotification(pushNotification, it)
                        })
    }

    /**
     * Builds an auto-cancelling notification whose tap opens MainActivity, with the deeplink as
     * intent data and the notification id as an extra.
     */
    private fun showNotification(notification: PushNotification, bitmap: Bitmap?) {
        val builder = NotificationCompat.Builder(context, NOTIF_CHANNEL_ID)
        // With a null deeplink the intent carries no data, and MainActivity opens without a link.
        val deeplinkUrl = notification.deeplink?.let { Uri.parse(it) }
        val intent = Intent(Intent.ACTION_VIEW, deeplinkUrl).apply {
            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TOP
            // removes activities above an existing MainActivity rather than stacking a new one.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("notification_id", notification.id)
            component = ComponentName(context, MainActivity::class.java)
        }
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setAutoCancel(true)
        builder.color = context.getColorCompat(R.color.theme_primary)
        builder.setContentIntent(pendingIntent)
        builder.setSmallIcon(R.drawable.ic_notification_default)
        builder.setContentTitle(notification.title)
        builder.setContentText(notification.message)
        // BigTextStyle shows the whole message when the notification is expanded, while the
        // content text is what shows collapsed.
        val bigText = NotificationCompat.BigTextStyle(builder)
        bigText.bigText(notification.message)
        builder.setStyle(bigText)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // getDefaultUri can return null, and then no sound is set.
        defaultSoundUri?.let { builder.setSound(it) }

        bitmap?.let {
            builder.setLargeIcon(it)
        }

        // From Android O, notifications need a channel. Creating an existing channel again keeps
        // it, so calling this for every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIF_CHANNEL_ID, NOTIF_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(channel)
        }

        // The id's hashCode is the system id, so a second notification with id "42" replaces the
        // first instead of adding another.
        notificationManager.notify(notification.id.hashCode(), builder.build())
    }

    fun handleNotification(pushNotification: PushNotification) {
        Logger.debug("Received: $pushNotification")
        // The unseen count is refreshed for every notification, whichever way it is then shown.
        notificationRepository.refreshUnseenCount()
        if (appStateManager.isAppInForeground) {
            inAppNotificationManager.showInAppNotification(pushNotification)
        } else {
            // Only a non-null icon triggers the asynchronous Glide path. Without one, the
            // notification is posted at once on the caller's thread.
            if (pushNotification.icon != null) {
                loadIconAndShow(pushNotification)
            } else {
                showNotification(pushNotification, null)
            }

        }
    }

    companion object {
        private const val NOTIF_CHANNEL_ID = "Dravono"
        private const val NOTIF_CHANNEL_NAME = "Contoso"
    }
}
