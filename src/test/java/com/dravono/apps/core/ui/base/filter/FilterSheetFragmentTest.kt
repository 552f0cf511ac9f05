/*
 * Opens the program list of view v-pl1 for event e1 as a signed-in user and ticks the first filter
 * checkbox it finds. It then checks that the filter sheet's subtitle becomes one of the texts
 * beside that checkbox. Finally it taps reset and checks that the subtitle goes back to the
 * discover-filters string. The checkbox search walks the whole window, so the test does not depend
 * on which list or row holds the options.
 */
package com.dravono.apps.core.ui.base.filter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.start.ServerAppTest
import com.dravono.apps.feature.sessions.list.ProgramListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The program's filter sheet, opened as the event screen opens the program: a picked filter shows, and reset clears it. */
class FilterSheetFragmentTest : ServerAppTest() {

    /**
     * Depth-first walk of the view tree. A CheckBox counts only when its id is filter_checkbox, a
     * ViewGroup recurses into its children in order, and any other view adds nothing. So first()
     * below is the first filter option in drawing order.
     */
    private fun checkBoxes(view: View): List<CheckBox> = when (view) {
        is CheckBox -> listOf(view).filter { it.id == R.id.filter_checkbox }
        is ViewGroup -> (0 until view.childCount).flatMap { checkBoxes(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun pickingAndClearingAFilterShowsInTheSheetsSubtitle() {
        signInAlice()
        val intent = ProgramListActivity.newIntent(ApplicationProvider.getApplicationContext(), "v-pl1", "e1", "Program", Color.BLUE)
        val activity = Robolectric.buildActivity(ProgramListActivity::class.java, intent).setup().get()
        fun subtitle() = activity.findViewById<TextView>(R.id.filter_sheet_subtitle).text.toString()
        // v-pl1 in seed.json: one filter, Format; the subtitle names the picked value as its row does
        runUntil { checkBoxes(activity.window.decorView).isNotEmpty() }
        val option = checkBoxes(activity.window.decorView).first()
        option.performClick()
        // option.parent is the option's row. The subtitle must equal one of that row's texts, not
        // a fixed string, so the test follows whatever value the seed gives the filter.
        runUntil { subtitle() in texts(option.parent as View) }
        assertTrue(subtitle(), subtitle() in texts(option.parent as View))

        activity.findViewById<View>(R.id.filter_sheet_reset_button).performClick()
        runUntil { subtitle() == activity.getString(R.string.discover_filters_text) }
        assertEquals(activity.getString(R.string.discover_filters_text), subtitle())
    }
}
