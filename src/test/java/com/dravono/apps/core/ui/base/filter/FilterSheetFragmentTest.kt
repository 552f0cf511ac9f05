package com.dravono.apps.core.ui.base.filter

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.type.Core_EventFilterDisplay
import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.UiTestApp
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ViewState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import javax.inject.Provider

class SessionsFilterSheet : FilterSheetFragment<ViewState, DefaultViewModel>() {
    override fun createContentFragment() = Fragment()

    override fun renderViewState(state: ViewState) = Unit

    override fun createViewModel(): DefaultViewModel = ViewModelProviders.of(this)[DefaultViewModel::class.java]
}

@RunWith(RobolectricTestRunner::class)
@Config(application = UiTestApp::class)
class FilterSheetFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<UiTestApp>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun pickingAndClearingFiltersReachesTheListAndTheResultCountIsShown() {
        app.viewModels[FilterPresenter::class.java] = Provider { FilterPresenter(app.coloringManager).apply { schedulerProvider = app.schedulers } }
        val communicator = app.filterCommunicator
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = SessionsFilterSheet()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, sheet).commitNow()
        idle()
        val selected = communicator.selectedFiltersAsEventFilters().test()

        communicator.filtersRelay.accept(listOf(EventFilter(
            id = "track", name = "track", displayName = "Track", display = Core_EventFilterDisplay.LIST,
            values = listOf(EventFilter.Value(id = "ai", value = "AI", name = "ai", color = null, path = null),
                EventFilter.Value(id = "web", value = "Web", name = "web", color = null, path = null))
        )))
        communicator.resultsCountRelay.accept(42)
        idle()
        val view = sheet.requireView()
        assertEquals("Show 42 results", view.findViewById<Button>(R.id.showButton).text.toString())

        val options = view.findViewById<RecyclerView>(R.id.rv).findViewById<RecyclerView>(R.id.filter_options_list)
        options.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.filter_checkbox).performClick()
        idle()
        selected.assertValueAt(selected.values().size - 1, listOf(Core_EventFilterInInput("track", listOf("web"))))
        assertEquals("Web", view.findViewById<TextView>(R.id.filter_sheet_subtitle).text.toString())

        view.findViewById<Button>(R.id.filter_sheet_reset_button).performClick()
        idle()
        selected.assertValueAt(selected.values().size - 1, emptyList())
        assertEquals(app.getString(R.string.discover_filters_text), view.findViewById<TextView>(R.id.filter_sheet_subtitle).text.toString())
    }
}
