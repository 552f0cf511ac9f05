/*
 * Plays the QR code scanner of ScanActivity: the test calls onBarcodeScanned with a code instead
 * of the camera, then waits for what the scan opens. Fragments are found by their simple class
 * name anywhere in the nested fragment managers, and only once they have a view. network() sets
 * both the old network info and the capabilities of the active network before a scanner or screen
 * is built. The online test scans several codes in one scanner. The offline test keeps scans, tags
 * one of them, and then syncs them from the contacts' offline list once the network is back.
 */
package com.dravono.apps.feature.scan

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import app.contact.view.TagsEdit
import app.contact.view.ViewItem
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.android.ui.contacts.ContactsFragment
import com.dravono.apps.android.ui.edit.GenericEditActivity
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.scan.dialog.OfflineScanDialogFragment
import com.dravono.apps.feature.scan.dialog.ScanErrorFragment
import com.dravono.apps.feature.scan.offline.details.OfflineScanFragment
import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import scan.BarcodeAnalyzer
import java.time.Duration

/** Badges read by the QR code scanner (the camera's part played), online and kept offline. */
class ScanServerTest : ServerAppTest() {

    /**
     * The application context, cast to Application when the camera permission is granted.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Returns the top-level fragments first, then, recursively, each one's child fragments, so
     * firstOrNull prefers the outermost match.
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    /**
     * The match is by simple class name, so renaming a fragment class breaks these lookups. view
     * != null leaves out fragments that are not created yet or are already destroyed.
     */
    private fun FragmentActivity.find(name: String): Fragment? = all(supportFragmentManager.fragments).firstOrNull { it.javaClass.simpleName == name && it.view != null }

    /**
     * Offline means a DISCONNECTED network info with no INTERNET capability; online means
     * CONNECTED with INTERNET. Both are set together, as the comment below explains.
     */
    private fun network(online: Boolean) {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // WorkManager reads the network's state, the app its capabilities.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            if (online) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, online))
        // The capabilities are attached to the network that the manager now reports as active.
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    private fun scanner(): ScanActivity {
        // The camera is granted before the activity is built, so the scanner fragment can appear
        // without a permission prompt.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        return Robolectric.buildActivity(ScanActivity::class.java, ScanActivity.createIntent(context, ScanMode.QR_CODE, null, null)).setup().get()
            .also { activity -> runUntil { activity.find("QrCodeScanFragment") != null } }
    }

    /** The camera reads [code]; the screen that opens for it, if any. */
    private fun ScanActivity.scan(code: String): Intent? {
        (find("QrCodeScanFragment") as BarcodeAnalyzer.BarcodeCallbacks).onBarcodeScanned(code)
        // A scan ends in one of three ways: a screen is started, the error page shows, or the
        // keep-offline dialog shows. peek leaves the started intent queued for the line below.
        runUntil { shadowOf(this).peekNextStartedActivity() != null || find("ScanErrorFragment") != null || find("OfflineScanDialogFragment") != null }
        // Null in the two page outcomes. When a screen starts, the queue is emptied, so the next
        // scan starts from nothing.
        return shadowOf(this).nextStartedActivity
    }

    private fun ScanActivity.click(page: String, id: Int) {
        find(page)!!.requireView().findViewById<View>(id).performClick()
        // The click counts as done only once the page is gone and the scanner fragment is back,
        // ready for the next scan.
        runUntil { find(page) == null && find("QrCodeScanFragment") != null }
    }

    @Test
    fun eachBadgeInOneScannerOpensItsProfile() {
        signInAlice()
        network(true)
        val activity = scanner()
        // ?. makes a scan that opened nothing fail as an assertion mismatch instead of a
        // NullPointerException.
        assertEquals(PeopleCarouselActivity::class.java.name, activity.scan("BADGE-BOB")?.component?.className)
        assertEquals(PeopleCarouselActivity::class.java.name, activity.scan("BADGE-CHLOE")?.component?.className)
        // A code the server doesn't know opens the error page, whose "Scan again" goes back to scanning.
        assertNull(activity.scan("NO-SUCH-BADGE"))
        activity.click("ScanErrorFragment", R.id.button_back)
        assertEquals(PeopleCarouselActivity::class.java.name, activity.scan("BADGE-EVE")?.component?.className)
    }

    @Test
    fun badgesKeptOfflineAreSentFromTheOfflineScansListWithTheirTags() {
        signInAlice()
        network(false)
        val activity = scanner()
        // Cancel on the keep-offline page goes back to the scanner, for good.
        assertNull(activity.scan("BADGE-EVE"))
        activity.click("OfflineScanDialogFragment", R.id.button_cancel)
        // The main looper is idled five times for 50 ms, so any delayed re-show of the dialog
        // would happen before the check below.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertNull(activity.find("OfflineScanDialogFragment"))
        // Kept: a code the server will refuse, then Eve's badge, whose page gets a tag.
        assertNull(activity.scan("NO-SUCH-BADGE"))
        activity.click("OfflineScanDialogFragment", R.id.button_confirm_anyway)
        // This call also takes the intent from the queue, so the next nextStartedActivity call
        // gets the one for Eve's scan.
        assertEquals(OfflineScansActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertNull(activity.scan("BADGE-EVE"))
        activity.click("OfflineScanDialogFragment", R.id.button_confirm_anyway)
        val details = Robolectric.buildActivity(OfflineScansActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        runUntil { details.find("OfflineScanFragment") != null }
        val page = details.find("OfflineScanFragment") as OfflineScanFragment
        page.requireView().findViewById<View>(R.id.tagsContainer).performClick()
        // The editor opens; the test plays the user typing the tag "Hot prospect", which no tag of hers holds yet.
        val editor = shadowOf(details).nextStartedActivity
        // The editor is built from its intent, but its result is handed to the fragment directly
        // below.
        Robolectric.buildActivity(GenericEditActivity::class.java, editor).setup()
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val items = editor.getSerializableExtra("data") as List<ViewItem>
        // This assumes three items with a TagsEdit at index 1; any other shape throws. Only its
        // tags are replaced.
        val edited = arrayListOf(items[0], (items[1] as TagsEdit).copy(tags = listOf("Hot prospect")), items[2])
        @Suppress("DEPRECATION")
        page.onActivityResult(241, Activity.RESULT_OK, Intent().putExtra("data", edited))

        // Online again, the contacts show that two scans wait; their list sends them when pulled.
        network(true)
        val main = Robolectric.buildActivity(MainActivity::class.java, MainActivity.createIntent(context, R.id.meFragment)).setup().get()
        main.findViewById<Button>(R.id.contactButton).performClick()
        runUntil { main.findViewById<View>(R.id.offlineButton)?.isShown == true }
        // Two is the number of scans kept above: the unknown code and Eve's badge.
        assertEquals(2, (main.find("ContactsFragment") as ContactsFragment).offlineBadge.getBadgeNumber())
        main.findViewById<View>(R.id.offlineButton).performClick()
        runUntil { main.find("OfflineScansFragment") != null }
        // Reflection reads SwipeRefreshLayout's private mListener, so the test can call onRefresh
        // as a pull would. This breaks if the field is renamed.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(main.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        fun listed() = texts(main.findViewById<RecyclerView>(R.id.recyclerView))
        // One scan syncs and the unknown code stays "Not synchronized", so the list must show both
        // states.
        runUntil { listed().firstOrNull() == "Synchronized" && "Not synchronized" in listed() }
        assertTrue(listed().toString(), listed().containsAll(listOf("Synchronized", "Eve Moreau", "Not synchronized")))

        // Eve is among the contacts (last), with her tag.
        main.onBackPressedDispatcher.onBackPressed()
        // A lambda finds the list again on every use, since the view can be replaced after the
        // back press.
        val contacts = { main.findViewById<RecyclerView>(R.id.rvContacts) }
        runUntil { contacts()?.let(::texts).orEmpty().containsAll(listOf("Hot prospect", "E")) }
        // The texts before the first "B" section are exactly these two, with the new tag first.
        assertEquals(listOf("Hot prospect", "lead"), texts(contacts()).takeWhile { it != "B" })
        // Scrolling to the last item makes the RecyclerView bind its end, where Eve's row is.
        contacts().scrollToPosition(contacts().adapter!!.itemCount - 1)
        runUntil { "Eve Moreau" in texts(contacts()) }
        // Of the last five texts, the first three must be "E", "E" and "Eve Moreau"; the last two
        // are not checked.
        assertEquals(listOf("E", "E", "Eve Moreau"), texts(contacts()).takeLast(5).take(3))
    }
}
