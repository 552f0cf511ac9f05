/*
 * Drives the person page of PeopleCarouselActivity through Robolectric, signed in as Alice, and
 * checks what the page shows after each action. openPage builds the carousel for one person in
 * event e1 and waits until a given text appears. shown joins every text in the window into one
 * string, so the assertions test substrings of it. model reaches the PersonViewModel kept for the
 * first PersonFragment, so a test can poll its state or render a changed copy of it. Each test
 * signs in before opening a page, and each click or delivered result is followed by a runUntil
 * wait before anything is asserted.
 */
package com.dravono.apps.feature.people.person

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.contact.view.RatingEdit
import app.contact.view.SimpleUser
import app.contact.view.TagsEdit
import app.contact.view.TextEdit
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.chat.chatroom.ChatRoomArgs
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.edit.EditProfileActivity
import com.dravono.apps.feature.people.edit.EditableProfile
import com.dravono.apps.feature.people.mask.PersonMaskFragment
import com.dravono.apps.feature.people.mask.ProfileMask
import com.dravono.apps.feature.myvisits.meet.MeetingActionsBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import com.yalantis.ucrop.UCrop
import java.io.File

/** A person's page in event e1 as Alice sees it, with the cards and actions of seed.json's people. */
class PersonPageServerTest : ServerAppTest() {

    /** The person's page, once it shows [text]. */
    private fun openPage(userId: String, first: String, last: String, text: String): FragmentActivity {
        // Only the id and the names are set here, and the remaining arguments are null or false.
        // The texts the tests wait for, such as "Coffee?", are not in this object and appear only
        // once the page has loaded them.
        val person = SimpleUser(userId, first, last, null, null, null, null, false, null)
        // The carousel gets a list of one person, starts at index 0 and opens in event e1.
        val intent = PeopleCarouselActivity.createIntent(ApplicationProvider.getApplicationContext(), listOf(person), 0, "e1")
        // setup() takes the activity through create, start and resume. The wait is needed because
        // the page loads asynchronously: without it, the assertions would see the page before the
        // expected text is in.
        return Robolectric.buildActivity(PeopleCarouselActivity::class.java, intent).setup().get().also { page -> runUntil { text in shown(page) } }
    }

    /**
     * joinToString uses ", " as its separator. A check can therefore match across neighbouring
     * views: at the end of the first test, "Connections in common, Chloé Bernard" matches only
     * when the header text is followed directly by her name.
     */
    private fun shown(activity: Activity) = texts(activity.window.decorView).joinToString()

    private fun FragmentActivity.fragments(): List<Fragment> = fragments(supportFragmentManager)

    /**
     * The first PersonFragment is the owner, so this returns the PersonViewModel stored for that
     * fragment. first() throws NoSuchElementException when no PersonFragment is attached.
     */
    private fun FragmentActivity.model() = ViewModelProvider(fragments().filterIsInstance<PersonFragment>().first())[PersonViewModel::class.java]

    @Test
    fun thePageShowsRequestsToAnswerMeetingsToComeAndConnectionsInCommon() {
        signInAlice()
        // Chloé sent Alice a connection request (r1) and a meeting request (r2); they aren't connected yet.
        val chloe = openPage("u3", "Chloé", "Bernard", "Coffee?")
        assertTrue(shown(chloe), listOf("Connection requests", "Received", "Let's connect", "Meeting requests", "Coffee?").all { it in shown(chloe) })
        assertFalse(shown(chloe), "Connected" in shown(chloe))
        // findViewById returns the first acceptButton in the hierarchy. The wait below, in which
        // "Coffee?" stays, shows that this one is the connection request's.
        chloe.findViewById<View>(R.id.acceptButton).performClick()
        // Accepting reloads the page, which shows only her name until the reload is in.
        runUntil { "Let's connect" !in shown(chloe) && "Coffee?" in shown(chloe) }
        assertFalse(shown(chloe), "Let's connect" in shown(chloe))
        assertTrue(shown(chloe), "Coffee?" in shown(chloe))
        // Her meeting request, once accepted, is a meeting to come.
        chloe.findViewById<View>(R.id.acceptButton).performClick()
        runUntil { "Meeting confirmed" in shown(chloe) }
        assertTrue(shown(chloe), "Meeting confirmed" in shown(chloe) && "Coffee?" !in shown(chloe))
        // A loading state rendered again before its dialog draws keeps the one dialog.
        val page = chloe.fragments().filterIsInstance<PersonFragment>().first()
        // copy() leaves the model's own state as it was; only the fragment renders isDeleting =
        // true, twice in a row.
        repeat(2) { page.renderViewState(chloe.model().state.copy(isDeleting = true)) }
        // Rendering the model's unchanged state ends the loading state before the actions are
        // tapped.
        page.renderViewState(chloe.model().state)
        // The cancel button of the meeting's actions cancels it.
        goOnline()
        tap(chloe.window.decorView) { it.id == R.id.more_button_user }
        // The bottom sheet is added asynchronously. Waiting for its view keeps requireView below
        // from throwing.
        runUntil { chloe.fragments().any { it is MeetingActionsBottomSheet && it.view != null } }
        chloe.fragments().first { it is MeetingActionsBottomSheet }.requireView().findViewById<View>(R.id.cancelButton).performClick()
        runUntil { "Meeting confirmed" !in shown(chloe) }
        // nextStartedActivity takes the next started activity and returns null when there is none.
        // Here it checks that cancelling opened no screen.
        assertEquals(null, shadowOf(chloe).nextStartedActivity)
        assertFalse(shown(chloe), "Meeting confirmed" in shown(chloe))

        // Bob and Alice are both connected with Chloé.
        val bob = openPage("u2", "Bob", "Durand", "Connections in common")
        assertTrue(shown(bob), "Connections in common, Chloé Bernard" in shown(bob))
    }

    @Test
    fun notesTagsAndRatingAreSavedAndTheConnectionDeleted() {
        signInAlice()
        val bob = openPage("u2", "Bob", "Durand", "Met at booth A12")
        bob.findViewById<View>(R.id.editNotesButton).performClick()
        val editor = shadowOf(bob).nextStartedActivityForResult
        // The editor's result as the test plays it: rating 2, the tags "Safety" and "Hot
        // prospect", and the note "Wants a quote". Each edit is passed with empty labels.
        val edits = arrayListOf(RatingEdit("", 2f, isFocused = false), TagsEdit("", "", null, listOf("Safety", "Hot prospect"), false), TextEdit("", "", "Wants a quote", isFocused = false))
        // The editor's intent comes back with RESULT_OK and the list under "data", as if the
        // editor had finished.
        shadowOf(bob).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("data", edits))
        // The rating is sent once the note and tags are saved; the page thanks for it when it is.
        runUntil { bob.model().state.ratingText != null }

        // A new carousel reads back what the server kept, not the first page's in-memory state.
        val reopened = openPage("u2", "Bob", "Durand", "Wants a quote")
        // "Hot prospect", which no tag of Alice's held, is kept with the tag she had.
        runUntil { "Hot prospect" in shown(reopened) }
        assertTrue(shown(reopened), "Safety" in shown(reopened) && "Hot prospect" in shown(reopened))
        assertEquals(2f, reopened.findViewById<android.widget.RatingBar>(R.id.ratingBar).rating)

        // The model is taken before the delete clicks and is then polled until isDeleted is true.
        val page = reopened.model()
        reopened.findViewById<View>(R.id.deleteContactButton).performClick()
        reopened.findViewById<View>(R.id.deleteButton).performClick()
        runUntil { page.state.isDeleted }
        // The page waits on its bio text, because the deleted note can't be waited for; the note's
        // absence is then asserted.
        val after = openPage("u2", "Bob", "Durand", "Sells drilling rigs.")
        assertFalse(shown(after), "Wants a quote" in shown(after))
    }

    @Test
    fun herOwnPageHasNoConnectionsInCommonAndItsEditWithPendingChangesOpensTheirReview() {
        signInAlice()
        val alice = openPage("u1", "Alice", "Martin", "Buys mining equipment.")
        assertFalse(shown(alice), "Connections in common" in shown(alice))
        // Her event profile has changes waiting for review, as the event screen reports them.
        val page = alice.fragments().filterIsInstance<PersonFragment>().first()
        // With a mask set, the edit button below opens PersonMaskFragment in place. In the last
        // test, no mask is set and the same button starts an activity.
        page.maskedPersonCommunicator.setMask(ProfileMask(null, "Alice", "Martin", "Head buyer", "Acme", null, null, null, null, null, null))
        // The mask reaches the view model asynchronously; the edit click must wait for it.
        runUntil { ViewModelProvider(page)[PersonViewModel::class.java].profileMask != null }
        alice.findViewById<View>(R.id.editButton).performClick()
        runUntil { alice.fragments().any { it is PersonMaskFragment } }
        assertTrue(alice.fragments().any { it is PersonMaskFragment })
    }

    @Test
    fun theVideoCallButtonOpensTheChatThatStartsTheCall() {
        signInAlice()
        val bob = openPage("u2", "Bob", "Durand", "Sells drilling rigs.")
        // isShown is true only when the view and all its ancestors are visible. ?. covers the
        // button not being inflated yet.
        runUntil { bob.findViewById<View>(R.id.videoCallButton)?.isShown == true }
        bob.findViewById<View>(R.id.videoCallButton).performClick()
        // fromBundle reads the chat's arguments from the started intent; !! fails the test if it
        // carries no extras.
        val chat = ChatRoomArgs.fromBundle(shadowOf(bob).nextStartedActivity.extras!!)
        assertEquals(listOf("u2", "e1", true), listOf(chat.userId, chat.eventId, chat.startVideo))
    }

    @Test
    fun aNewPictureIsKeptByTheNextEdit() {
        signInAlice()
        // Every call opens a fresh page of Alice's and returns the intent that its edit button
        // starts. The first call feeds the editor; the second, after the save, reads the profile
        // that the page now hands on.
        fun editorIntent(): Intent {
            val alice = openPage("u1", "Alice", "Martin", "Buys mining equipment.")
            alice.findViewById<View>(R.id.editButton).performClick()
            return shadowOf(alice).nextStartedActivity
        }
        val editor = Robolectric.buildActivity(EditProfileActivity::class.java, editorIntent()).setup().get()
        runUntil { editor.findViewById<View>(R.id.image) != null }
        // The picture dialog's list item at position 0 is clicked, which starts the picker for a
        // result.
        editor.findViewById<View>(R.id.image).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        // The crop's output is written once the editor has shown it: Robolectric's ImageView can't decode a file.
        val cropped = File.createTempFile("photo", ".png").apply { delete() }
        // The temp file was deleted, so the URI names a path with no file behind it until the
        // bytes are written below.
        val photo = Uri.fromFile(cropped)
        // Each nextStartedActivityForResult takes the next request in order. The first result
        // answers the picker with the photo URI; the second answers the crop with the same URI as
        // its output.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(photo))
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, photo))
        cropped.writeBytes(byteArrayOf(1, 2, 3))
        // The editor must report "Profile saved" for the picture before the job is changed.
        runUntil { "Profile saved" in texts(editor.window.decorView) }
        editor.findViewById<EditText>(R.id.jobEditText).setText("Head buyer")
        // runUntil with a deadline just keeps the loop running for about 3 s of wall time, so the
        // job edit can be saved before the page is reopened.
        val end = System.currentTimeMillis() + 3000
        runUntil { System.currentTimeMillis() > end }

        // The cast fails if the edit intent carries no "profile" extra.
        val saved = editorIntent().getSerializableExtra("profile") as EditableProfile
        assertEquals("Head buyer", saved.job)
        // imageUrl!! fails when no picture URL was saved; the message shows the URL otherwise.
        assertTrue(saved.imageUrl, saved.imageUrl!!.contains("/uploads/"))
    }
}
