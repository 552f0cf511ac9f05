package com.dravono.apps.android.ui.contacts

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import android.app.DownloadManager
import com.dravono.apps.feature.people.PeopleCarouselActivity
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.junit.Test
import org.robolectric.Robolectric

/** The Me tab's contacts entry opens the signed-in user's contacts, as the stand-in server holds them. */
class ContactsScreenTest : ServerAppTest() {

    @Test
    fun theMeTabsContactsEntryListsTheUsersContacts() {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.meFragment)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        main.findViewById<Button>(R.id.contactButton).performClick()

        // seed.json: Alice's connection Bob and her contact Dan; Bob carries her tag "lead".
        // Below the row of her tags, by first name (the default sort) under each initial's header:
        // each row's photo placeholder (the initial), name, position and company.
        val expected = listOf("lead",
            "B", "B", "Bob Durand", "Sales manager", "Drill Corp",
            "D", "D", "Dan Petit", "Engineer", "Quarry SA")
        fun shown() = main.findViewById<View>(R.id.rvContacts)?.let(::texts).orEmpty()
        runUntil { shown() == expected }
        assertEquals(expected, shown())
        // Each row names its section's header, which the scroll bar reckons with (the tags row has none).
        val adapter = main.findViewById<RecyclerView>(R.id.rvContacts).adapter as ContactsAdapter
        assertEquals(listOf(-1, 1, 1, 3, 3), (0 until adapter.itemCount).map(adapter::getHeaderPosition))
    }

    private fun contacts(): MainActivity {
        signInAlice()
        val intent = MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.meFragment)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().apply {
            findViewById<Button>(R.id.contactButton).performClick()
            runUntil { findViewById<View>(R.id.rvContacts)?.let(::texts).orEmpty().contains("Bob Durand") }
        }
    }

    @Test
    fun aContactOpensItsPageAndATagListsItsContacts() {
        val main = contacts()
        main.findViewById<RecyclerView>(R.id.rvContacts).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val page = Robolectric.buildActivity(PeopleCarouselActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun shown() = texts(page.window.decorView)
        // seed.json: Alice met Bob at Mining Expo (connection c1, event e1).
        runUntil { shown().any { it.startsWith("Met on") } }
        assertTrue(shown().toString(), shown().any { it.startsWith("Met on") && it.endsWith("at Mining Expo") })

        main.findViewById<Button>(R.id.tagButton).performClick()
        runUntil { main.findViewById<View>(R.id.recyclerView)?.let(::texts).orEmpty().contains("Bob Durand") }
        assertEquals(listOf("Bob Durand", "Sales manager", "Drill Corp"), texts(main.findViewById(R.id.recyclerView)).filter { it.length > 1 })
    }

    @Test
    fun exportHandsTheContactsFileToTheDownloads() {
        val main = contacts()
        val fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments.filterIsInstance<ContactsFragment>().single()
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.actionExportContacts))
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        runUntil { downloads.requestCount == 1 }
        val url = shadowOf((0L..9L).firstNotNullOf(downloads::getRequest)).uri.toString()
        val csv = URL(url).readText()
        assertTrue(csv, csv.lines().containsAll(listOf("\"Bob\",\"Durand\",\"bob@example.com\",\"Sales manager\",\"Drill Corp\"",
            "\"Dan\",\"Petit\",\"dan@quarry.example\",\"Engineer\",\"Quarry SA\"")))
    }
}
