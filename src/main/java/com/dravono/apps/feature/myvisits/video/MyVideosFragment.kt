/*
 * Hosts the My videos paging list for one event and links MyVideosAdapter to MyVideosViewModel
 * through the adapter callbacks it implements. The event id comes from the arguments set by
 * newInstance and is handed to the view model in onAttach. Bookmark clicks go to the view model.
 * Program clicks start the navigator's program intent with the full session list and the clicked
 * index.
 */
package com.dravono.apps.feature.myvisits.video

import android.content.Context
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.program.ProgramItem
import app.program.Program
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.feature.myvisits.HostMeetingSlot
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import javax.inject.Inject

class MyVideosFragment :
    PagingListFragment<ProgramItem, ListState<ProgramItem>, MyVideosViewModel>(),
    MyVideosAdapter.AdapterCallbacks {

    override val adapter: MyVideosAdapter = MyVideosAdapter(this)

    @Inject
    lateinit var navigator: MyVisitsNavigator

    /**
     * Read lazily from the arguments. The !! throws if the fragment was created without an
     * event_id, so create it through newInstance.
     */
    private val eventId: String by lazy { requireArguments().getString("event_id")!! }

    override fun createViewModel(): MyVideosViewModel {
        return ViewModelProvider(this, viewModelFactory).get(MyVideosViewModel::class.java)
    }

    override val noResultsLottieAnim: Int = HostMeetingSlot.empty_sessions
    override val noResultsTitle = HostMeetingSlot.no_results_title
    override val noResultsMessage = HostMeetingSlot.no_results_message

    override val errorTitle = HostMeetingSlot.error_title
    override val errorMessage = HostMeetingSlot.error_message

    override fun onBookmarkClick(program: Program) {
        viewModel.toggleBookmark(program)
    }

    override fun onProgramClick(program: Program, allProgram: List<Program>, index: Int) {
        // Returns without navigating when the fragment has no context, for example when it is
        // detached.
        val context = context ?: return
        val intent = navigator.createProgramIntent(context, allProgram, index)
        startActivity(intent)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.initEventId(eventId)
    }

    companion object {

        fun newInstance(eventId: String, eventName: String) = MyVideosFragment().apply {
            arguments = bundleOf(
                "event_id" to eventId,
                "event_name" to eventName
            )
        }
    }
}
