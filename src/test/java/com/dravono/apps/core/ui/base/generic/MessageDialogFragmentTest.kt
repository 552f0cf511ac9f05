/*
 * Shows MessageDialogFragment on a bare AppCompatActivity and reads its view. With two string ids
 * the dialog shows both texts and cannot be cancelled. With one id its title view is gone.
 */
package com.dravono.apps.core.ui.base.generic

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageDialogFragmentTest {

    private fun show(dialog: MessageDialogFragment): View {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        dialog.show(activity.supportFragmentManager, "message")
        // Idling the main looper runs the fragment transaction queued by show(). Without it,
        // requireView() below would throw because the dialog has no view yet.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog.requireView()
    }

    @Test
    fun showsTitleAndMessageAndCannotBeCancelled() {
        val dialog = MessageDialogFragment.create(R.string.common_time_now, R.string.common_yesterday)
        val view = show(dialog)

        // The first id passed to create lands in messageText and the second in titleText. The
        // order of create's arguments matters.
        assertEquals(view.context.getString(R.string.common_time_now), view.findViewById<TextView>(R.id.messageText).text.toString())
        assertEquals(view.context.getString(R.string.common_yesterday), view.findViewById<TextView>(R.id.titleText).text.toString())
        assertFalse(dialog.isCancelable)
    }

    @Test
    fun withoutTitleTheTitleIsHidden() {
        val view = show(MessageDialogFragment.create(R.string.common_time_now))

        assertEquals(View.GONE, view.findViewById<TextView>(R.id.titleText).visibility)
    }
}
