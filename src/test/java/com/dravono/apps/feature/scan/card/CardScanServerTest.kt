package com.dravono.apps.feature.scan.card

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.scan.card.crop.CropCardFragment
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import scan.R

/** A business card picked for the scanner is cropped, read by the server and saved as a contact there. */
class CardScanServerTest : ServerAppTest() {

    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    private inline fun <reified F : Fragment> FragmentActivity.find(): F? = all(supportFragmentManager.fragments).filterIsInstance<F>().firstOrNull()

    /** Alice's contacts as the stand-in server holds them. */
    private fun serverContacts(): List<JsonObject> =
        serverData("token-alice", "{ Core_connections(first: 100) { nodes { ... on Core_ConnectionContact { firstName lastName email organization photoUrl } } } }")
            .getAsJsonObject("Core_connections").getAsJsonArray("nodes").map { it.asJsonObject }

    @Test
    fun aPickedCardIsCroppedReadAndSavedAsAContact() {
        signInAlice()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        // A white card with a QR code of Dana Lee's vCard in its middle.
        val vcard = "BEGIN:VCARD\nN:Lee;Dana\nORG:Rock Labs\nEMAIL:dana@rock.example\nEND:VCARD"
        val qr = QRCodeWriter().encode(vcard, BarcodeFormat.QR_CODE, 340, 340)
        val card = File(context.cacheDir, "card.png")
        card.outputStream().use {
            Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                for (x in 0 until qr.width) for (y in 0 until qr.height) if (qr.get(x, y)) setPixel(150 + x, 10 + y, Color.BLACK)
            }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val activity = Robolectric.buildActivity(ScanActivity::class.java, ScanActivity.createIntent(context, ScanMode.CARD, null, null))
            .setup().get()
        runUntil { activity.find<ScanCardFragment>() != null }

        // The gallery hands the card back (as a path: Robolectric's ImageView decodes no file URI on
        // this SDK); a card straight from it is cropped first. Corner detection's native library
        // can't load here, so the default corners are offered.
        activity.find<ScanCardFragment>()!!.onActivityResult(79, Activity.RESULT_OK, Intent().setData(Uri.parse(card.absolutePath)))
        runUntil { activity.find<CropCardFragment>()?.view?.findViewById<View>(R.id.lottieLayout)?.visibility == View.GONE }
        // Robolectric's ImageView keeps the picture's size but not its pixels: it is shown as a device shows it.
        activity.find<CropCardFragment>()!!.requireView().findViewById<ImageView>(R.id.cardImage).setImageBitmap(BitmapFactory.decodeFile(card.absolutePath))
        activity.find<CropCardFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.action_done))

        // The cropped card is uploaded and read by the server (its QR code), then the form shows what it read.
        runUntil { activity.find<CropCardFragment>() == null && activity.findViewById<View>(R.id.ocrProgress)?.visibility == View.GONE }
        assertEquals(listOf("Dana", "Lee", "dana@rock.example"),
            listOf(R.id.ocrFirstName, R.id.ocrLastName, R.id.ocrEmail).map { activity.findViewById<EditText>(it).text.toString() })
        // performClick would click a disabled button too: the form must have finished loading.
        assertTrue(activity.findViewById<Button>(R.id.ocrSave).isEnabled)
        activity.findViewById<Button>(R.id.ocrSave).performClick()
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(PeopleCarouselActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val saved = serverContacts().single { it.get("firstName")?.takeIf { n -> !n.isJsonNull }?.asString == "Dana" }
        assertEquals(listOf("Lee", "dana@rock.example", "Rock Labs"), listOf("lastName", "email", "organization").map { saved.get(it).asString })
        // The contact keeps the card's picture as uploaded.
        assertTrue(saved.get("photoUrl").asString.contains("/uploads/"))
    }
}
