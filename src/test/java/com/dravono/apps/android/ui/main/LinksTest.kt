package com.dravono.apps.android.ui.main

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.text.DeepLinkHandler
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.notification.FirebaseService
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.home.event.EventFragment
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.sessions.details.ProgramCarouselActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Links, tapped notifications and in-app pushes open their screens from the main screen (call notices: CallNoticeTest). */
class LinksTest : ServerAppTest() {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Opens [link] as another app may send it, without FLAG_ACTIVITY_NEW_TASK: the activity its
     * manifest filter names, which restarts in the app's own task for a link of nav_main's, then its screen.
     */
    private fun open(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, target.name)
        val first = Robolectric.buildActivity(MainActivity::class.java, intent.setClassName(app, target.name)).setup().get()
        return if (first.isFinishing) Robolectric.buildActivity(MainActivity::class.java, started(MainActivity::class.java)).setup().get() else first
    }

    /** Hands the push [data] to the app as Firebase does. */
    private fun push(vararg data: Pair<String, String>) {
        val intent = Intent(app, FirebaseService::class.java)
        data.forEach { (key, value) -> intent.putExtra(key, value) }
        Robolectric.buildService(FirebaseService::class.java, intent).create().startCommand(0, 1)
    }

    private fun started(type: Class<*>): Intent? {
        runUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == type.name }
        return shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == type.name }
    }

    private fun destination(main: MainActivity): Int? {
        runUntil { main.getNavController().currentDestination != null }
        return main.getNavController().currentDestination?.id
    }

    @Test
    fun aDeepLinkOpensItsTabAndBackLeavesAfterTheEventScreens() {
        signInAlice()
        // Alice's event is selected on the home tab; then another app sends the link.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        runUntil { texts(home.get().window.decorView).contains("Program") }
        home.pause().stop()
        val main = open("eventapp://notifications")
        val shown = mutableListOf<Int?>()
        while (!main.isFinishing && shown.size < 5) {
            shown += destination(main)
            @Suppress("DEPRECATION") main.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(R.id.notificationsFragment, R.id.eventFragment, R.id.generalFragment), shown)
    }

    @Test
    fun anInAppLinkToATabOpensItAboveTheEventAndBackLeavesIt() {
        signInAlice()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runUntil { texts(home.window.decorView).contains("Program") }
        // A link of the event's (a tile's or its page's), as the event screen opens it.
        val event = fragments(home.supportFragmentManager).filterIsInstance<EventFragment>().single()
        DeepLinkHandler.openLinkInFragment(event, "eventapp://notifications")
        // The system names the app that starts an activity as its referrer (Robolectric names "referrer").
        val link = started(MainActivity::class.java)!!.putExtra(Intent.EXTRA_REFERRER_NAME, "android-app://" + app.packageName)
        val main = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        assertEquals(R.id.notificationsFragment, destination(main))
        @Suppress("DEPRECATION") main.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aUniversalLinkOpensTheItemInItsEvent() {
        signInAlice()
        val main = open("https://mining.app.eventplatform.example/event/mining-expo/exhibitor/x1")
        assertEquals(R.id.eventFragment, destination(main))
        // The event is found by its slug; its exhibitor's page then opens over it.
        assertTrue(started(BravanoActivity::class.java) != null)
    }

    @Test
    fun aChatLinkOpensItsRoomAboveTheTabs() {
        signInAlice()
        val main = open("eventapp://chat/ch1")
        assertEquals("ch1", started(ChatRoomActivity::class.java)?.getStringExtra("chatRoomId"))
        // the main screen under the room holds the tabs
        assertNotNull(destination(main))
    }

    @Test
    fun aTappedNotificationOpensTheSession() {
        signInAlice()
        // Alice's event is selected on the home tab, then the app goes to the background.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        runUntil { texts(home.get().window.decorView).contains("Program") }
        home.pause().stop()
        push("title" to "Session starts soon", "dplk" to "eventapp://sessions/s2")

        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        var tap = shadowOf(notification.contentIntent).savedIntent
        // The tap starts a task of its own: the main screen restarts once in it.
        val first = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        if (first.isFinishing) tap = started(MainActivity::class.java)!!
        Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        val session = started(ProgramCarouselActivity::class.java)!!
        val shown = Robolectric.buildActivity(ProgramCarouselActivity::class.java, session).setup().get()
        runUntil { texts(shown.window.decorView).contains("Drilling deep") }
        assertTrue(texts(shown.window.decorView).toString(), texts(shown.window.decorView).contains("Drilling deep"))
    }

    @Test
    fun anInAppPushOpensItsLinkOrTheNotificationsTab() {
        signInAlice()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        destination(main)
        fun tap(title: String) {
            runUntil { main.window.decorView.findViewWithText(title) != null }
            (main.window.decorView.findViewWithText(title)!!.parent as View).performClick()
        }

        push("title" to "Session starts soon", "dplk" to "eventapp://sessions/s2")
        tap("Session starts soon")
        val link = started(MainActivity::class.java)!!
        assertEquals(Uri.parse("eventapp://sessions/s2"), link.data)

        push("title" to "Welcome")
        tap("Welcome")
        runUntil { main.getNavController().currentDestination?.id == R.id.notificationsFragment }
        assertEquals(R.id.notificationsFragment, main.getNavController().currentDestination?.id)

        // The link's main screen opens over this one; after Back, this one's tabs still switch.
        screen.pause().stop()
        Robolectric.buildActivity(MainActivity::class.java, link).setup().pause().stop().destroy()
        screen.restart().resume()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.meFragment
        runUntil { main.getNavController().currentDestination?.id == R.id.meFragment }
        assertEquals(R.id.meFragment, main.getNavController().currentDestination?.id)
    }

    private fun View.findViewWithText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is android.view.ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).findViewWithText(text) }.firstOrNull()
        else -> null
    }
}
