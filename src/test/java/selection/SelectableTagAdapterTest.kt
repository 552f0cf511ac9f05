/*
 * Drives SelectableTagAdapter through a real RecyclerView with a LinearLayoutManager and taps its
 * rows by adapter position.
 */
package selection

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Test
import tags.SelectableTag

/** The options of a multiple-choice field: a tap toggles one, up to the field's limit. */
class SelectableTagAdapterTest : ServerAppTest() {

    private val adapter = SelectableTagAdapter<String>()
    private val list = RecyclerView(ApplicationProvider.getApplicationContext()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = this@SelectableTagAdapterTest.adapter
    }

    /**
     * Measuring and laying out at 480x800 before each tap is required: a RecyclerView creates no
     * view holders until it is laid out, and the lookup would return null.
     */
    private fun tap(position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun anOptionPastTheLimitIsNotChosenButAChosenOneCanBeDropped() {
        adapter.maxSelections = 1
        adapter.setItems(listOf(SelectableTag("a", "A", isSelected = true), SelectableTag("b", "B")))
        FrameLayout(list.context).addView(list)

        // With a limit of 1 and A already chosen, tapping B leaves the selection at [0].
        tap(1)
        assertEquals(listOf(0), adapter.selectedPositions)

        // Dropping A frees the one slot, so tapping B then selects it: [1].
        tap(0)
        tap(1)
        assertEquals(listOf(1), adapter.selectedPositions)
    }
}
