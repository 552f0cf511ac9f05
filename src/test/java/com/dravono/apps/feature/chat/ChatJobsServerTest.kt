/*
 * Exercises the chat features against the seed.json data. Each test signs a user in and opens a
 * chat room or the main screen's chat list. It then acts through views, menu items or dialogs, and
 * waits on what the screen shows next. Rooms open through chatRoomIntent as a member who can send.
 * Fragments are found by type across the activity's fragment manager, and confirmations go through
 * the latest AlertDialog's positive button.
 */
package com.dravono.apps.feature.chat

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.chat.model.TextMessage
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.chatroom.ChatRoomFragment
import com.dravono.apps.feature.chat.chatroom.channel.ChannelAdapter
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment
import com.dravono.apps.feature.chat.chatroom.channel.ChannelViewModel
import com.dravono.apps.feature.chat.chatroom.detail.group.GroupChatDetailsFragment
import com.dravono.apps.feature.chat.chatroom.detail.live.ChatDetailsFragment
import com.dravono.apps.feature.chat.form.FormRepliesPresenter
import com.dravono.apps.feature.chat.form.FormsFragment
import com.dravono.apps.feature.chat.list.ChatItem
import com.dravono.apps.feature.chat.list.ChatListFragment
import com.dravono.apps.feature.chat.video.VonageVideoActivity
import com.dravono.apps.feature.people.PeopleCarouselActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The chat jobs from the chats tab and the rooms, against the stand-in server (seed.json). */
class ChatJobsServerTest : ServerAppTest() {

    /**
     * Returns the first fragment of type F among those the fragments helper lists for the manager,
     * or null while none has been added. The waits below test it for null.
     */
    private inline fun <reified F : Fragment> FragmentActivity.find(): F? =
        fragments(supportFragmentManager).filterIsInstance<F>().firstOrNull()

    /**
     * Opens the room with the given id and starting title, as a member who is allowed to send. The
     * ch4 menu test passes an empty title.
     */
    private fun room(id: String, title: String) = Robolectric.buildActivity(ChatRoomActivity::class.java,
        ChatRoomActivity.chatRoomIntent(ApplicationProvider.getApplicationContext(), id, title, isMember = true, canSend = true)).setup().get()

    /** The room, once it shows its messages. */
    private fun roomWithMessages(id: String, title: String) = room(id, title).also { room ->
        runUntil { room.find<ChannelFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount ?: 0 > 0 }
    }

    /**
     * Clicks the positive button of the most recent dialog. It casts that dialog to AlertDialog,
     * so it must follow the action that opens a confirmation.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun aSessionsRoomShowsItsPollWhichTakesAReplyAndShowsTheResults() {
        signInAlice()
        val room = room("ch2", "Keynote Q&A")
        fun page() = room.find<FormsFragment>()?.view
        // Looks up the view with id 0 inside the list, which the next assert expects to be the
        // poll's first radio option, "Copper".
        fun radio() = page()?.findViewById<RecyclerView>(R.id.recyclerView)?.findViewById<RadioButton>(0)

        // The keynote's poll, which Bob answered "Iron".
        runUntil { radio() != null }
        assertEquals("Copper", radio()!!.text)
        radio()!!.performClick()

        // Alice's pick counts beside Bob's: each of the two repliers' answers has half.
        runUntil { "50%" in texts(page()!!) }
        val results = texts(page()!!)
        // Two replies to one field: Copper and Iron each get one of the two, 50% apiece, and Gold
        // gets none, 0%. So exactly two "50%" labels appear.
        assertTrue(results.toString(), results.containsAll(listOf("Copper", "Iron", "Gold", "0%")) && results.count { it == "50%" } == 2)
    }

    @Test
    @Config(qualifiers = "h2000dp")
    fun aPollOfSeveralFieldsTakesTicksAndAPickThenShowsTheResults() {
        signInAlice()
        val room = room("ch2", "Keynote Q&A")
        fun page() = room.find<FormsFragment>()?.view
        // Matches by text among the page's touchable CompoundButtons, so check boxes and radio
        // buttons are both found. Once the card shows results instead of buttons, the lookup
        // returns null.
        fun option(text: String) = page()?.let { root -> root.touchables.filterIsInstance<CompoundButton>().firstOrNull { it.text == text } }

        // The site survey: ticks of the machines run, then a pick of where.
        runUntil { option("Underground") != null }
        option("Drills")!!.performClick()
        option("Crushers")!!.performClick()
        tap(page()!!, room.getString(R.string.chat_form_submit))
        // Its card drawn again (as when scrolled back into view) shows the ticks it holds.
        val list = page()!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Forces every card to rebind. The ticks checked next then come from what the form holds,
        // not from the views just clicked.
        list.adapter!!.notifyDataSetChanged()
        runUntil { !list.hasPendingAdapterUpdates() }
        assertEquals(listOf(true, false, true), listOf("Drills", "Trucks", "Crushers").map { option(it)!!.isChecked })
        // A reload of the page (as a pull to refresh asks) keeps the ticks the survey holds, and sends them with the pick.
        val forms = ViewModelProvider(room.find<FormsFragment>()!!)[FormRepliesPresenter::class.java]
        // reset() on the fragment's FormRepliesPresenter reloads the page. The wait below covers
        // the refresh flag, the option's presence and pending adapter updates, so the checks read
        // the reloaded cards.
        forms.reset()
        runUntil { !forms.state.isRefreshing && option("Drills") != null && !list.hasPendingAdapterUpdates() }
        assertEquals(listOf(true, false, true), listOf("Drills", "Trucks", "Crushers").map { option(it)!!.isChecked })
        // Ticks changed before the next submit are sent as they stand: Trucks instead of Crushers.
        option("Trucks")!!.performClick()
        // Each click toggles its box: Trucks goes on and Crushers goes off, leaving Drills and
        // Trucks ticked.
        option("Crushers")!!.performClick()
        tap(page()!!, room.getString(R.string.chat_form_submit))
        runUntil { !list.hasPendingAdapterUpdates() }
        option("Underground")!!.performClick()

        // Alice is its only replier: each of her answers has all of its field's replies.
        runUntil { "Site survey" in texts(page()!!) && "Underground" in texts(page()!!) && option("Underground") == null }
        val results = texts(page()!!).dropWhile { it != "Site survey" }
        // Texts from the "Site survey" heading on. Her single reply ticks Drills and Trucks and
        // picks Underground, so these three show 100%, while Crushers and Open pit do not.
        assertTrue(results.toString(), results.containsAll(listOf("Drills", "Trucks", "Crushers", "Open pit", "Underground")) && results.count { it == "100%" } == 3)
    }

    @Test
    fun leavingAGroupFromItsDetailsClosesTheRoom() {
        signInAlice()
        val room = room("ch4", "Drill team")
        // The wait is on the toolbar itself, so the click below has a toolbar to land on.
        runUntil { room.find<ChatRoomFragment>()?.findToolbar() != null }
        room.find<ChatRoomFragment>()!!.findToolbar()!!.performClick()
        // The group details count as loaded once a member's name, Bob Durand, is shown.
        runUntil { room.find<GroupChatDetailsFragment>()?.view?.let { "Bob Durand" in texts(it) } == true }

        room.find<GroupChatDetailsFragment>()!!.requireView().findViewById<View>(R.id.leaveMessageButton).performClick()
        confirm()
        // The test reads isFinishing on the closing room rather than waiting for it to be
        // destroyed.
        runUntil { room.isFinishing }
        assertTrue(room.isFinishing)
    }

    @Test
    fun leavingAGroupFromItsMenuClosesTheRoom() {
        // Chloé, one of the Drill team (seed.json); the room opens untitled and takes the group's name from its first page.
        signIn("u3", "Chloé", "Bernard", "token-chloe")
        val room = room("ch4", "")
        // The title matching the group's name shows the room has loaded its first page before the
        // menu is used.
        runUntil { room.find<ChatRoomFragment>()?.findToolbar()?.title == "Drill team" }

        // The menu item is handed straight to ChannelFragment as a RoboMenuItem, so no options
        // menu has to be inflated or opened.
        room.find<ChannelFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.actionLeave))
        confirm()
        runUntil { room.isFinishing }
        assertTrue(room.isFinishing)
    }

    @Test
    fun aLiveRoomsToolbarOpensItsDetails() {
        signInAlice()
        // Waiting for messages makes sure the room has loaded before its toolbar is clicked.
        val room = roomWithMessages("ch2", "Keynote Q&A")
        room.find<ChatRoomFragment>()!!.findToolbar()!!.performClick()

        runUntil { room.find<ChatDetailsFragment>()?.view?.let { "Opening keynote" in texts(it) } == true }
        val details = texts(room.find<ChatDetailsFragment>()!!.requireView())
        assertTrue(details.toString(), "Questions for the keynote" in details && "Opening keynote" in details)
    }

    @Test
    fun switchingTheAccountListsThatAccountsChats() {
        signInAlice()
        val main = Robolectric.buildActivity(MainActivity::class.java,
            MainActivity.createIntent(ApplicationProvider.getApplicationContext(), R.id.chatListFragment)).setup().get()
        // Reads the names of the ChatItem entries in the list adapter's items and skips entries of
        // other types. It returns an empty list while the fragment or its list is absent.
        fun chats() = main.find<ChatListFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { list ->
            (0 until list.adapter!!.itemCount).mapNotNull { ((list.adapter as app.chat3.ChatListAdapter).items[it] as? ChatItem)?.name }
        }.orEmpty()
        fun accounts() = main.find<ChatListFragment>()?.view?.findViewById<LinearLayout>(R.id.accountList)

        // Waits for two things together: Alice's chats have loaded, and the account list has two
        // rows.
        runUntil { "Bob Durand" in chats() && accounts()?.childCount == 2 }
        // An account row's text may carry a suffix starting at " (", so only the part before it is
        // compared.
        assertEquals(listOf("Alice Martin", "Bit Works"), texts(accounts()!!).map { it.substringBefore(" (") })
        (accounts()!!.getChildAt(1) as TextView).performClick()

        // After the second account, Bit Works, is picked, the list holds only that account's chat,
        // with Chloé Bernard.
        runUntil { chats() == listOf("Chloé Bernard") }
        assertEquals(listOf("Chloé Bernard"), chats())
    }

    @Test
    fun aCallStartedInAConversationIsTitledAfterItAndOpensItsChat() {
        signInAlice()
        val room = roomWithMessages("ch1", "Bob Durand")
        val channel = room.find<ChannelFragment>()!!
        channel.onOptionsItemSelected(RoboMenuItem(R.id.actionVideoCall))
        // The call's message can render the loading state again before the loading dialog draws.
        val loading = ViewModelProvider(channel)[ChannelViewModel::class.java].state
        // Rendering the same loading state twice in a row reproduces that case before the test
        // waits for the call screen.
        repeat(2) { channel.renderViewState(loading) }

        runUntil { shadowOf(room).peekNextStartedActivity() != null }
        val call = Robolectric.buildActivity(VonageVideoActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        // The wait is on the open-chat item being visible, so the title is read after the call
        // screen has set up its options menu.
        runUntil { shadowOf(call).optionsMenu?.findItem(R.id.openChat)?.isVisible == true }
        // The call is titled after the room (seed.json: ch1 is named "Alice & Bob").
        assertEquals("Alice & Bob", call.supportActionBar?.title)
        assertTrue(shadowOf(call).optionsMenu.findItem(R.id.openChat).isVisible)
        // She lets the call use the camera and turns it off: her tile shows her initials, and no picture, as the room
        // gives her none.
        val media = arrayOf(Manifest.permission.INTERNET, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        shadowOf(call).grantPermissions(*media)
        // Calls the activity's permission callback with all three permissions granted, under
        // request code 250.
        call.onRequestPermissionsResult(250, media, IntArray(media.size) { PackageManager.PERMISSION_GRANTED })
        tap(call.window.decorView) { it.id == R.id.cameraButton }
        runUntil { call.findViewById<View>(R.id.initials)?.isShown == true }
        // With the camera off and no picture given, the image view is gone while the initials view
        // shows.
        assertEquals(View.GONE, call.findViewById<View>(R.id.image).visibility)
    }

    @Test
    fun viewProfileInAConversationOpensTheOtherPersonsPage() {
        signInAlice()
        val room = roomWithMessages("ch1", "Bob Durand")
        room.find<ChannelFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.actionViewProfile))

        // The profile menu item starts an activity. Its intent is taken off the room's queue and
        // launched here.
        val profile = Robolectric.buildActivity(PeopleCarouselActivity::class.java, shadowOf(room).nextStartedActivity).setup().get()
        runUntil { "Bob Durand" in texts(profile.window.decorView) }
        assertTrue(texts(profile.window.decorView).toString(), "Bob Durand" in texts(profile.window.decorView))
    }

    @Test
    fun anAdminClearsAConversationsHistoryIncludingTheOthersMessages() {
        signInAlice()
        val room = room("ch1", "Bob Durand")
        fun messages() = (room.find<ChannelFragment>()?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? ChannelAdapter)
            ?.items.orEmpty().filterIsInstance<TextMessage>().map { it.text }
        // The clear runs only after both text messages have loaded, so an empty list afterwards
        // means they were removed.
        runUntil { messages().size == 2 }

        room.find<ChannelFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.actionClearHistory))
        confirm()
        runUntil { messages().isEmpty() }
        assertEquals(emptyList<String>(), messages())
        // An empty conversation is no search with no results.
        val shown = texts(room.find<ChannelFragment>()!!.requireView())
        // The check covers every text in the channel fragment's view.
        assertFalse(shown.toString(), "No results" in shown)
    }
}
