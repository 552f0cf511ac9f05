/*
 * Drives CustomFieldEditAdapter through a real RecyclerView inside a Robolectric activity: it
 * types into a row's first EditText, then advances the main looper so the debounced edit reaches
 * the callbacks. The test records every field passed to onDisabledInfoRequested in saved, and its
 * assertions read from that list what the adapter handed on for each field type.
 */
package com.dravono.apps.core.ui.adapter.customField.edit

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.customfields.CustomField
import app.customfields.ImageCustomField
import app.customfields.TextCustomField2
import customfields.UrlCustomField
import org.junit.Assert.assertEquals
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The profile editor's rules for what it saves: a text stops at its limit, and only a valid link is saved. */
class CustomFieldEditAdapterTest : ServerAppTest() {

    private val saved = mutableListOf<CustomField>()
    /**
     * Only onDisabledInfoRequested records anything; the image callbacks are left empty.
     */
    private val adapter = CustomFieldEditAdapter(object : CustomFieldEditAdapter.CustomFieldEditCallbacks {
        override fun onDisabledInfoRequested(item: CustomField) { saved += item }
        override fun onGalleryRequested(item: ImageCustomField) {}
        override fun onCameraRequested(item: ImageCustomField) {}
    })
    private val list = RecyclerView(ApplicationProvider.getApplicationContext()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@CustomFieldEditAdapterTest.adapter
    }

    private fun type(position: Int, text: String) {
        // Measuring and laying out at 480 by 800 makes the list bind its rows; without a layout
        // the lookup below finds no view holder and the non-null assertion throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
        row.children.filterIsInstance<EditText>().first().setText(text)
        // Advances the main looper clock 400 ms, past the fields' debounce, so the edit is handed
        // on before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun aTextStopsAtItsLimitAndOnlyAValidLinkIsSaved() {
        // The text field's limit is 5, so "drills" is expected to be saved as "drill".
        adapter.setItems(listOf(TextCustomField2("f-pitch", "Pitch", true, "", "", 5), UrlCustomField("f-site", "Site", true, null, "")))
        // Attached to a window, where the fields' debounced edits run.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(list)

        type(0, "drills")
        assertEquals("drill", saved.filterIsInstance<TextCustomField2>().last().text)

        // The invalid text is never handed on, so only the valid link appears among the saved link
        // fields.
        type(1, "not a link")
        type(1, "https://acme.example")
        assertEquals(listOf("https://acme.example"), saved.filterIsInstance<UrlCustomField>().mapNotNull { it.text })
    }
}
