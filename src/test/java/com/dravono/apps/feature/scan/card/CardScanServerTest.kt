package com.dravono.apps.feature.scan.card

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import app.config.ServerSetting
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.people.PeopleCarouselActivity
import com.dravono.apps.feature.scan.base.ScanActivity
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.scan.card.crop.CropCardFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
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
    private fun serverContacts(): List<JsonObject> {
        val connection = URL(System.getProperty(ServerSetting.PROPERTY) + "/graphql").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Authorization", "Bearer token-alice")
        val query = "{ Core_connections(first: 100) { nodes { ... on Core_ConnectionContact { firstName lastName email photoUrl } } } }"
        connection.outputStream.use { it.write(Gson().toJson(mapOf("query" to query)).toByteArray()) }
        val body = Gson().fromJson(connection.inputStream.reader().readText(), JsonObject::class.java)
        return body.getAsJsonObject("data").getAsJsonObject("Core_connections").getAsJsonArray("nodes").map { it.asJsonObject }
    }

    @Test
    fun aPickedCardIsCroppedReadAndSavedAsAContact() {
        signInAlice()
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA)
        val card = File(context.cacheDir, "card.jpg")
        card.outputStream().use {
            Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                .compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        val activity = Robolectric.buildActivity(ScanActivity::class.java, ScanActivity.createIntent(context, ScanMode.CARD, null, null))
            .setup().get()
        runUntil { activity.find<ScanCardFragment>() != null }

        // The gallery hands the card back (as a path: Robolectric's ImageView decodes no file URI on
        // this SDK); a card straight from it is cropped first. Corner detection's native library
        // can't load here, so the default corners are offered.
        activity.find<ScanCardFragment>()!!.onActivityResult(79, Activity.RESULT_OK, Intent().setData(Uri.parse(card.absolutePath)))
        runUntil { activity.find<CropCardFragment>()?.view?.findViewById<View>(R.id.lottieLayout)?.visibility == View.GONE }
        activity.find<CropCardFragment>()!!.onOptionsItemSelected(RoboMenuItem(R.id.action_done))

        // The cropped card is uploaded and read by the server (which reads no text), then the form shows.
        runUntil { activity.find<CropCardFragment>() == null && activity.findViewById<View>(R.id.ocrProgress)?.visibility == View.GONE }
        activity.findViewById<EditText>(R.id.ocrFirstName).setText("Dana")
        activity.findViewById<EditText>(R.id.ocrLastName).setText("Lee")
        activity.findViewById<EditText>(R.id.ocrEmail).setText("dana@example.org")
        // performClick would click a disabled button too: the form must have finished loading.
        assertTrue(activity.findViewById<Button>(R.id.ocrSave).isEnabled)
        activity.findViewById<Button>(R.id.ocrSave).performClick()
        runUntil { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(PeopleCarouselActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val saved = serverContacts().single { it.get("firstName")?.takeIf { n -> !n.isJsonNull }?.asString == "Dana" }
        assertEquals("Lee", saved.get("lastName").asString)
        assertEquals("dana@example.org", saved.get("email").asString)
        // The contact keeps the card's picture as uploaded.
        assertTrue(saved.get("photoUrl").asString.contains("/uploads/"))
    }
}
