package com.dravono.apps.feature.myvisits

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.feature.myvisits.export.ExportMyVisitsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** My visits, opened from the event screen's "My visit" view, on the stand-in server's data. */
class MyVisitsServerTest : ServerAppTest() {

    /** The intent the event screen's "My visit" view starts, for Alice or (with [bob]) for Bob, who opens the event from his home. */
    private fun myVisitsIntent(bob: Boolean = false): Intent {
        goOnline()
        if (bob) signIn("u2", "Bob", "Durand", "token-bob") else signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (bob) tap(main.window.decorView, "Mining Expo")
        tap(main.window.decorView) { it is TextView && it.text.toString() == "My visit" }
        runUntil { shadowOf(main).peekNextStartedActivity() != null }
        return shadowOf(main).nextStartedActivity
    }

    private fun openMyVisits(intent: Intent = myVisitsIntent()): FragmentActivity =
        Robolectric.buildActivity(MyVisitsActivity::class.java, intent).setup().get()

    @Test
    fun aMeetingRequestReceivedIsAcceptedFromTheMeetingsTab() {
        val intent = myVisitsIntent()
        val activity = openMyVisits(intent)
        // seed.json: the event's tabs, Meetings the fourth; Chloé asked Alice for a meeting (m3)
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        tap(activity.window.decorView) { it.id == R.id.primary_button }
        runUntil { "Meeting confirmed" in texts(activity.window.decorView) }

        // the meetings tab opened again shows what the server holds
        val again = openMyVisits(intent)
        again.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        runUntil { "Meeting confirmed" in texts(again.window.decorView) }
        assertTrue(texts(again.window.decorView).toString(), "Meeting request received" !in texts(again.window.decorView))
    }

    /** The calendar file that My visits → Export → "Export to my calendar" queues for download. */
    private fun exportedCalendar(activity: FragmentActivity): String {
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val queued = downloads.requestCount
        shadowOf(activity).clickMenuItem(R.id.exportAction)
        runUntil { activity.supportFragmentManager.fragments.any { it is ExportMyVisitsFragment && it.view != null } }
        val export = activity.supportFragmentManager.fragments.filterIsInstance<ExportMyVisitsFragment>().single()
        export.requireView().findViewById<android.view.View>(R.id.fragmentExportMyvisitsExport).performClick()

        runUntil { downloads.requestCount > queued }
        assertEquals(queued + 1, downloads.requestCount)
        // the newest request (the app's download manager is the same all through a test)
        val request = (0L..9L).mapNotNull { downloads.getRequest(it) }.last()
        return URL(shadowOf(request).uri.toString()).readText()
    }

    @Test
    fun anExportQueuesTheDownloadOfTheUsersAgenda() {
        // the calendar holds Alice's agenda: the keynote is bookmarked, the meeting with Drill Corp (m4) confirmed (seed.json)
        val calendar = exportedCalendar(openMyVisits())
        assertTrue(calendar, calendar.startsWith("BEGIN:VCALENDAR") && "SUMMARY:Opening keynote" in calendar && "SUMMARY:Meeting with Drill Corp\r\n" in calendar)

        // Alice books Drill Corp's slot m1 and Bob, its host and a member of Drill Corp, accepts: his entry names Alice, not his own exhibitor
        serverData("token-alice", "mutation { Core_sendExhibitorMeetingRequestV2(data: {meetingId: \"m1\", exhibitorId: \"x1\"}) { id } }")
        val meeting = serverData("token-bob", "{ Core_myMeetings(eventId: \"e1\") { id } }").getAsJsonArray("Core_myMeetings").single().asJsonObject["id"].asString
        serverData("token-bob", "mutation { Core_acceptMeeting(id: \"$meeting\") { __typename } }")
        val hosts = exportedCalendar(openMyVisits(myVisitsIntent(bob = true)))
        assertTrue(hosts, "SUMMARY:Meeting with Alice Martin\r\n" in hosts)
    }
}
