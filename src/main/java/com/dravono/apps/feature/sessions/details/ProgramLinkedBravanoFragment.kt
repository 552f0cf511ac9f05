/*
 * Shows a paged list of the exhibitors linked to one program. The program id from the navigation
 * arguments is set on the view model in onAttach. The adapter reports taps and bookmark changes
 * back here; taps open the exhibitor screen and bookmark changes are toggled through the view
 * model.
 */
package com.dravono.apps.feature.sessions.details

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem
import javax.inject.Inject
import com.dravono.apps.feature.myvisits.MyVisitsNavigator
import com.dravono.feature.sessions.R

class ProgramLinkedBravanoFragment :
    PagingListFragment<ListItem, ListState<ListItem>, LinkedBravanoViewModel>(),
    ExhibitorAdapter.Callbacks {

    @Inject
    lateinit var navigator: MyVisitsNavigator

    private val argsLazy: ProgramLinkedBravanoFragmentArgs by lazy {
        ProgramLinkedBravanoFragmentArgs.fromBundle(requireArguments())
    }

    override fun createViewModel(): LinkedBravanoViewModel {
        return ViewModelProvider(this, viewModelFactory).get(LinkedBravanoViewModel::class.java)
    }

    override val adapter: ExhibitorAdapter = ExhibitorAdapter(this)

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, i: Int) {
        // Does nothing when the fragment is detached and has no context.
        val context = context ?: return
        val eventId = exhibitor.eventId
        startActivity(navigator.exhibitorIntent(context, eventId, allBravano.map { it.id }, i, R.string.exhibitor_companies))
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, bookmark: Boolean) {
        // The bookmark value is not used; the view model toggles the exhibitor's current state.
        viewModel.toggleBookmark(exhibitor)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.programId = argsLazy.programId
    }
}
