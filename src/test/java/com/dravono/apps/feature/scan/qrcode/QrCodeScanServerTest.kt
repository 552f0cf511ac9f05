/*
 * Tests ScanActivity in QR mode with the scan callback called directly: a known badge online, a
 * kept badge offline, an unknown code, and a refused camera. openScanner signs in, grants the
 * camera, builds the scanner and waits for a fragment that implements
 * BarcodeAnalyzer.BarcodeCallbacks, which it returns with the activity. Tests that need the server
 * call goOnline before openScanner; the offline test does not. After each scan the test waits for
 * a started activity or a view, then checks it.
 */
package com.dravono.apps.feature.scan.qrcode

import android.Manifest
import android.app.Application
import android.content.Context
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.people.PeopleCarouselFragmentArgs
import com.dravono.apps.feature.scan.R
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.scan.offline.details.OfflineScansActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import scan.BarcodeAnalyzer

/** A badge read by the QR code scanner goes to the server, or is kept on the device when offline. */
class QrCodeScanServerTest : ServerAppTest() {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun openScanner(): Pair<FragmentActivity, BarcodeAnalyzer.BarcodeCallbacks> {
        signInAlice()
        // The camera is a device: the user lets the app use it.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        val intent = ScanActivity.createIntent(context, ScanMode.QR_CODE, null, null)
        val activity = Robolectric.buildActivity(ScanActivity::class.java, intent).setup().get()
        // Gathers the top-level fragments and, recursively, their child fragments, so the scanner
        // is found even when it is nested.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        var scanner: BarcodeAnalyzer.BarcodeCallbacks? = null
        // Each poll stores the candidate it found in scanner; the loop stops at the first non-null
        // one.
        runUntil { all(activity.supportFragmentManager.fragments).filterIsInstance<BarcodeAnalyzer.BarcodeCallbacks>().firstOrNull().also { scanner = it } != null }
        // The !! cannot fail here, since the loop ends only once scanner is set.
        return activity to scanner!!
    }

    @Test
    fun aCameraRefusedIsNotAskedForAgainWhenTheScannerComesBack() {
        signInAlice()
        // No permission is granted here, so the activity itself asks for the camera.
        val controller = Robolectric.buildActivity(ScanActivity::class.java, ScanActivity.createIntent(context, ScanMode.QR_CODE, null, null)).setup()
        runUntil { shadowOf(controller.get()).lastRequestedPermission != null }
        val asked = shadowOf(controller.get()).lastRequestedPermission
        // The user says no; the scanner resumes after the prompt.
        controller.pause().resume()
        // === checks for the very same object, so a second request, which would record a new one,
        // fails the test.
        assertTrue(asked === shadowOf(controller.get()).lastRequestedPermission)
    }

    @Test
    fun aBadgeReadOnlineIsSentAndOpensThePersonsProfile() {
        goOnline()
        val (activity, scanner) = openScanner()

        // Bob's badge (seed.json): the server makes him Alice's contact and the app opens his profile.
        scanner.onBarcodeScanned("BADGE-BOB")
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PeopleCarouselActivity::class.java.name, started.component?.className)
        // The expected arguments come from the intent that userIntent builds for "u2". Only the
        // item id at position 0 is compared.
        val expected = PeopleCarouselFragmentArgs.fromBundle(PeopleCarouselActivity.userIntent(context, "u2").extras!!).fragmentFactory
        assertEquals(expected.getItemId(0), PeopleCarouselFragmentArgs.fromBundle(started.extras!!).fragmentFactory.getItemId(0))
    }

    @Test
    fun aBadgeReadOfflineIsKeptOnTheDeviceAndShown() {
        val (activity, scanner) = openScanner()

        // No network: the scanner offers to keep the code, and keeping it opens the kept scan.
        scanner.onBarcodeScanned("BADGE-CHLOE")
        // The confirm button exists only once the keep-offline dialog has been shown.
        runUntil { activity.findViewById<Button>(R.id.button_confirm_anyway) != null }
        activity.findViewById<Button>(R.id.button_confirm_anyway).performClick()
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(OfflineScansActivity::class.java.name, started.component?.className)
        // Building the started activity shows the kept scan, which the test waits for by its code.
        val details = Robolectric.buildActivity(OfflineScansActivity::class.java, started).setup().get()
        runUntil { "BADGE-CHLOE" in texts(details.window.decorView) }
        assertTrue("BADGE-CHLOE" in texts(details.window.decorView))
    }

    @Test
    fun aCodeThePlatformDoesNotKnowOpensTheErrorPage() {
        goOnline()
        val (activity, scanner) = openScanner()

        scanner.onBarcodeScanned("NOT-A-BADGE")
        runUntil { activity.findViewById<View>(R.id.scanCodeUnknown)?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.scanCodeUnknown).visibility)
        // An unknown code must show only the unknown-code view, not the not-available one.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.scanNotAvailable).visibility)
    }
}
