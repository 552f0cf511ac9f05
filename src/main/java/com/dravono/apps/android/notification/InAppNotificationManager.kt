/*
 * Shows notifications inside the current foreground activity instead of the system tray. On
 * construction it subscribes to video call rooms from the chat repository on the IO scheduler.
 * After an error it waits 3000 ms and retries. Each room becomes a VideoCallNotification, while
 * push notifications arrive through showInAppNotification. Both paths drop the notification unless
 * AppStateManager's current activity is an MvvmActivity. They then post delivery to the main
 * looper, because activity calls must run on the UI thread.
 */
package com.dravono.apps.android.notification

import android.os.Handler
import android.os.Looper
import appstate.AppStateManager
import com.dravono.apps.android.chatapi.fragment.VideoCallRoom
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.MvvmActivity
import io.reactivex.rxjava3.kotlin.subscribeBy
import notifications.PushNotification
import notifications.VideoCallNotification
import app.rx.retryWithDelay
import app.scheduling.SchedulerProvider
import java.util.concurrent.TimeUnit

class InAppNotificationManager(
    private val chatsRepository: ChatRepository,
    private val appStateManager: AppStateManager,
    schedulerProvider: SchedulerProvider
) {

    init {
        chatsRepository.observeVideoCallRooms()
            .subscribeOn(schedulerProvider.ioScheduler)
            .retryWithDelay(3000L, "Error observing video call rooms!")
            .subscribeBy(onNext = ::onVideoCallRoomCreated)
    }

    private fun onVideoCallRoomCreated(room: VideoCallRoom) {
        // Nothing is shown when there is no current MvvmActivity, or when the room's creator has
        // no external user.
        val activity = getCurrentActivity() ?: return
        val callingUser = room.createdBy?.user?.fragments?.userFragment?.externalRessource?.fragments?.externalUser
                ?: return
        // The call's room is the caller's channel whose latest message carries the call.
        val roomId = chatsRepository.getMyChannels(0).timeout(10, TimeUnit.SECONDS).flatMapIterable { page ->
            page.items.filter { channelUser -> channelUser.channel.fragments.channelFragment.lastMessage.any { it.fragments.messageFragment.videoCallRoom?.fragments?.videoCallRoom?.id == room.id } }
        }.firstElement().onErrorComplete().blockingGet()?.channelId
        Handler(Looper.getMainLooper()).post {
            activity.onNotificationReceived(VideoCallNotification(activity.resources, callingUser.id, callingUser.displayName, roomId = roomId))
        }
    }

    private fun getCurrentActivity(): MvvmActivity<*, *>? {
        // Any other activity type, or no activity, gives null, and callers treat null as show
        // nothing.
        return appStateManager.currentActivity as? MvvmActivity<*, *>
    }

    fun showInAppNotification(pushNotification: PushNotification) {
        val activity = getCurrentActivity() ?: return
        Handler(Looper.getMainLooper()).post {
            showInActivity(activity, pushNotification)
        }
    }

    private fun showInActivity(activity: MvvmActivity<*, *>, pushNotification: PushNotification) {
        activity.onNotificationReceived(pushNotification)
    }
}
