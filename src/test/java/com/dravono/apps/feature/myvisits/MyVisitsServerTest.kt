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

    /** The intent the event screen's "My visit" view starts. */
    private fun myVisitsIntent(): Intent {
        goOnline()
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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

    @Test
    fun anExportQueuesTheDownloadOfTheUsersAgenda() {
        val activity = openMyVisits()
        shadowOf(activity).clickMenuItem(R.id.exportAction)
        runUntil { activity.supportFragmentManager.fragments.any { it is ExportMyVisitsFragment && it.view != null } }
        val export = activity.supportFragmentManager.fragments.filterIsInstance<ExportMyVisitsFragment>().single()
        export.requireView().findViewById<android.view.View>(R.id.fragmentExportMyvisitsExport).performClick()

        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        runUntil { downloads.requestCount > 0 }
        assertEquals(1, downloads.requestCount)
        // the calendar holds Alice's agenda: the keynote is bookmarked, the meeting with Drill Corp (m4) confirmed (seed.json)
        val request = (0L..9L).firstNotNullOf { downloads.getRequest(it) }
        val calendar = URL(shadowOf(request).uri.toString()).readText()
        assertTrue(calendar, calendar.startsWith("BEGIN:VCALENDAR") && "SUMMARY:Opening keynote" in calendar && "SUMMARY:Meeting with Drill Corp" in calendar)
    }
}
