/*
 * Opens a seeded user's own page in event e1 and drives its company card through an edit, a
 * creation and a join. ownPage writes the user's access token and self user into SessionManager
 * before building PeopleCarouselActivity, so the page opens as that user. click waits for a text,
 * takes the first view containing it and clicks its nearest ancestor with a click listener.
 * Results are checked by reopening the page, which reads back from the server, or through the
 * toast shown.
 */
package com.dravono.apps.feature.people.company

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import app.contact.view.SimpleUser
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.model.SelfUser
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.R
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The company card of the user's own page in event e1: edit, create and join, against the stand-in server. */
class CompanyServerTest : ServerAppTest() {

    /** Signs in a seeded user (seed.json) and opens their own page. */
    private fun ownPage(id: String, first: String, last: String): Activity {
        SessionManager(ApplicationProvider.getApplicationContext(), Gson()).apply {
            // The token comes from the lowercased first name with "é" turned into "e", so "Chloé"
            // gives "token-chloe".
            accessToken = "token-" + first.lowercase().replace("é", "e")
            safeSelfUser = SelfUser(id, first, last, emptyList(), true, null, null, null, null, false)
        }
        val intent = PeopleCarouselActivity.createIntent(ApplicationProvider.getApplicationContext(),
            listOf(SimpleUser(id, first, last, null, null, null, null, false, null)), 0, "e1")
        return Robolectric.buildActivity(PeopleCarouselActivity::class.java, intent).setup().get()
    }

    private fun Activity.click(text: String) {
        // Waiting for the text first keeps first() below from throwing on an empty result.
        runUntil { text in texts(window.decorView) }
        val view = ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()
        // generateSequence starts at the matched view itself and stops at the first non-View
        // parent; first() throws if no view on that chain has a click listener.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    @Test
    fun anAdminsEditorShowsTheCompanysSizeRangeAndAnEditKeepsTheSize() {
        // Alice administers Acme, of 120 people.
        val page = ownPage("u1", "Alice", "Martin")
        page.click("Edit company")
        runUntil { page.findViewById<Spinner>(R.id.membersCount) != null }
        // Acme's 120 people show in the size spinner as the range "51-200".
        assertEquals("51-200", page.findViewById<Spinner>(R.id.membersCount).selectedItem)

        // Her edit of the description sends the size as its range, which holds Acme's 120.
        page.findViewById<EditText>(R.id.description).setText("Buys drills.")
        // Only the description is changed, with nothing clicked, so the wait for "Saved" shows
        // that the edit alone sends the save.
        runUntil { "Saved" in texts(page.window.decorView) }
        val reopened = ownPage("u1", "Alice", "Martin")
        runUntil { "Buys drills." in texts(reopened.window.decorView) }
        // After the save the page still reads 120 employees, so saving with the range did not
        // change the stored size.
        assertTrue(texts(reopened.window.decorView).toString(), "120 employees" in texts(reopened.window.decorView))
    }

    @Test
    fun aUserWithoutCompanyCreatesOne() {
        val page = ownPage("u2", "Bob", "Durand")
        page.click("Add a company")
        page.click("Create a company")
        runUntil { page.findViewById<EditText>(R.id.address1) != null }
        page.findViewById<EditText>(R.id.address1).setText("Bob Drills")
        // The name field disappearing shows that the creation form has closed.
        runUntil { page.findViewById<View>(R.id.address1) == null }

        val reopened = ownPage("u2", "Bob", "Durand")
        // The new company's name and the "Edit company" action on a freshly opened page show that
        // the server kept the company with Bob as its editor.
        runUntil { "Bob Drills" in texts(reopened.window.decorView) }
        assertTrue("Edit company" in texts(reopened.window.decorView))
    }

    @Test
    fun aUserWithoutCompanyJoinsOne() {
        val page = ownPage("u3", "Chloé", "Bernard")
        page.click("Add a company")
        runUntil { page.findViewById<EditText>(R.id.search) != null }
        // The partial query "ac" is enough for Acme to be listed.
        page.findViewById<EditText>(R.id.search).setText("ac")
        page.click("Acme")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The join is confirmed through the dialog's positive button; the toast then names the
        // company joined.
        runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("You joined Acme", ShadowToast.getTextOfLatestToast())
    }
}
