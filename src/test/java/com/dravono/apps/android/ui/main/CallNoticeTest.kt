package com.dravono.apps.android.ui.main

import android.os.Looper
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * An incoming call's notice on the main screen, as the chat server announces the call. A class of its own: the apps
 * of a class's other tests would get the call too, and their notices, which wait for an answer, hold the one snackbar
 * the process shows.
 */
class CallNoticeTest : ServerAppTest() {

    @Test
    fun joinOnACallNoticeOpensTheCallsRoom() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val join = main.getString(R.string.common_join)
        // Bob calls the Drill team (ch4) on the stand-in, again every 5 s until the app's chat subscription, which
        // starts once the app has a token, delivers a call.
        val end = System.currentTimeMillis() + 60_000
        while (join !in texts(main.window.decorView) && System.currentTimeMillis() < end) {
            serverData("token-bob", "mutation { createVideoCallRoom(channelId: \"ch4\") { id } }", "/chat/graphql")
            repeat(50) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            }
        }
        tap(main.window.decorView, join)
        val room = shadowOf(main.application).nextStartedActivity
        assertEquals(ChatRoomActivity::class.java.name, room.component?.className)
        assertEquals("ch4", ChatRoomArgs.fromBundle(room.extras!!).chatRoomId)
    }
}
