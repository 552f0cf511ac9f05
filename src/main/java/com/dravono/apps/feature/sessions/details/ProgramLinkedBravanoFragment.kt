package com.dravono.apps.feature.sessions.details

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.list.PagingListFragment
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import app.bravano.ListItem
import javax.inject.Inject
import navigation.ExhibitorNavigator

class ProgramLinkedBravanoFragment :
    PagingListFragment<ListItem, ListState<ListItem>, ProgramLinkedBravanoViewModel>(),
    ExhibitorAdapter.Callbacks {

    @Inject
    lateinit var navigator: ExhibitorNavigator

    private val argsLazy: ProgramLinkedBravanoFragmentArgs by lazy {
        ProgramLinkedBravanoFragmentArgs.read(requireArguments())
    }

    override fun createViewModel(): ProgramLinkedBravanoViewModel {
        return ViewModelProvider(this, viewModelFactory).get(ProgramLinkedBravanoViewModel::class.java)
    }

    override val adapter: ExhibitorAdapter = ExhibitorAdapter(this)

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, i: Int) {
        // Returns without navigating when the fragment is detached, since the navigator needs a
        // context.
        val context = context ?: return
        startActivity(navigator.openExhibitor(context, allBravano, i))
    }

    /**
     * The new bookmark value is not passed on; toggleBookmark only receives the exhibitor.
     */
    override fun onBookmarkChanged(exhibitor: Exhibitor, bookmark: Boolean) {
        viewModel.toggleBookmark(exhibitor)
    }

    /**
     * The program id reaches the view model at attach time, before any view is created.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.setProgramId(argsLazy.programId)
    }
}
