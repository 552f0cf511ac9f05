package com.dravono.apps.feature.people.edit

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.test.core.app.ApplicationProvider
import app.contact.view.SimpleUser
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Alice edits her event profile's custom fields from her profile page; the stand-in server keeps what she saves. */
class EditProfileServerTest : ServerAppTest() {

    /** Alice's profile in her event (e1), as the Me tab opens it. */
    private fun openProfile(): Activity {
        val alice = SimpleUser("u1", "Alice", "Martin", null, null, null, null, false, null)
        val intent = PeopleCarouselActivity.createIntent(ApplicationProvider.getApplicationContext(), listOf(alice), 0, "e1")
        return Robolectric.buildActivity(PeopleCarouselActivity::class.java, intent).setup().get()
    }

    private fun Activity.viewWithText(text: String): View =
        ArrayList<View>().also { window.decorView.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun theSectionsEditorShowsHerFieldsAndSavesAChange() {
        signInAlice()
        val profile = openProfile()
        // Her section "Business" in seed.json (person p1).
        runUntil { "Buying drills" in texts(profile.window.decorView) }
        // Its one-pick field reads as the picked option's text.
        assertTrue(texts(profile.window.decorView).toString(), "Mining" in texts(profile.window.decorView))
        (profile.viewWithText("Business").parent as View).findViewById<View>(R.id.see_more_button).performClick()

        val opened = shadowOf(profile).nextStartedActivity
        assertEquals("com.dravono.apps.feature.people.edit.EditProfileActivity", opened.component?.className)
        @Suppress("UNCHECKED_CAST")
        val editor = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        runUntil { "Buying drills" in texts(editor.window.decorView) }
        val shown = texts(editor.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Sector", "Mining", "Company site", "https://acme.example", "Pitch")))

        // Position 0 of the dropdown is its title: position 2 is the second option.
        editor.findViewById<Spinner>(R.id.spinner).setSelection(2)
        (editor.viewWithText("Buying drills") as EditText).setText("Selling drills")
        runUntil { "Profile saved" in texts(editor.window.decorView) }
        val end = System.currentTimeMillis() + 2000
        runUntil { System.currentTimeMillis() > end }

        val reopened = openProfile()
        runUntil { "Selling drills" in texts(reopened.window.decorView) }
        val readBack = texts(reopened.window.decorView)
        assertTrue(readBack.toString(), readBack.containsAll(listOf("Energy", "Selling drills", "https://acme.example")))
    }

    @Test
    fun herEmptiedBioIsSavedOnceAndTheEditorComesToRest() {
        signInAlice()
        val profile = openProfile()
        runUntil { "Buys mining equipment." in texts(profile.window.decorView) }
        // She edits her "About" section: the editor opens on her bio.
        tap(profile.window.decorView) { it.id == R.id.editButton && "About" in texts(it.parent as View) }
        val opened = shadowOf(profile).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val editor = Robolectric.buildActivity(Class.forName(opened.component!!.className) as Class<Activity>, opened).setup().get()
        runUntil { "Buys mining equipment." in texts(editor.window.decorView) }
        // She reads it for a moment.
        val end = System.currentTimeMillis() + 2000
        runUntil { System.currentTimeMillis() > end }

        // She empties it: it is saved as no bio.
        (editor.viewWithText("Buys mining equipment.") as EditText).setText("")
        val savedBio = { serverData("token-alice", "{ Core_me { biography } }").getAsJsonObject("Core_me")["biography"] }
        runUntil { savedBio().isJsonNull }
        assertTrue(savedBio().toString(), savedBio().isJsonNull)
        // Then the editor rests: "Profile saved" goes away and nothing is saved again.
        runUntil { texts(editor.window.decorView).none { it == "Profile saved" || it == "Saving…" } }
        val shown = texts(editor.window.decorView)
        assertTrue(shown.toString(), shown.none { it == "Profile saved" || it == "Saving…" })
    }
}
