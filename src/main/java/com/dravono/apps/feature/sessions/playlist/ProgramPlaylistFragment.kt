/*
 * Shows a playlist of programs in a bottom sheet and the current program's details in a child
 * ProgramPageFragment above it. onAttach initializes the presenter and requests the default
 * playlist. A click in the list collapses the sheet and reloads the playlist around the clicked
 * program. Each rendered state updates the loader, sheet title, details, list and retry button. An
 * empty state finishes the activity and opens ProgramListActivity with the same arguments.
 */
package com.dravono.apps.feature.sessions.playlist

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.sessions.details.ProgramPageFragment
import com.dravono.apps.feature.sessions.details.SimpleProgramInfo
import com.dravono.apps.feature.sessions.list.ProgramListActivity
import databinding.FragmentProgramPlaylistBinding
import date.DateFormatStyle
import app.bravano.Exhibitor
import app.program.Program
import app.program.ProgramAdapter
import sessions.R
import theme.Coloring
import app.text.dpToPx

class ProgramPlaylistFragment :
    ViewModelFragment<ProgramPlaylistViewState, ProgramPlaylistPresenter>(), ProgramAdapter.ProgramAdapterCallbacks {

    private val binding by viewBinding(FragmentProgramPlaylistBinding::bind)

    /**
     * Arguments are read on first use, which is in onAttach, and fromBundle throws there if any
     * required key is absent.
     */
    private val args by lazy { ProgramPlaylistFragmentArgs.fromBundle(requireArguments()) }

    /**
     * The adapter reports clicks and bookmark toggles back to this fragment through the callback
     * methods below.
     */
    private val playlistAdapter = ProgramAdapter(this, DateFormatStyle.DATE_FULL_YEAR)

    /**
     * The program now in the details pane, compared by equality so repeated renders of the same
     * state do not rebuild the details.
     */
    private var selectedProgram: Program? = null

    private var detailsFragment: ProgramPageFragment? = null

    /**
     * This is assigned in onViewCreated, so clicks, back handling and toggles must not run before
     * the view exists.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>

    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) {
        // no-op
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, isBookmarked: Boolean) {
        // no-op
    }

    override fun onSessionToggled(program: Program) {
        viewModel.toggleBookmark(program)
    }

    /**
     * allProgram and position are ignored; only the clicked program's id is sent to the presenter.
     */
    override fun onProgramClicked(program: Program, allProgram: List<Program>, position: Int) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        viewModel.loadPlaylist(program.id)
    }

    override fun onBookmarkClick(program: Program) = onSessionToggled(program)

    /**
     * The single-program callback becomes a one-item list at position 0 and follows the same path
     * as a list click.
     */
    override fun onProgramClick(program: Program) = onProgramClicked(program, listOf(program), 0)

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        playlistAdapter.coloring = coloring
    }

    private fun showProgram(session: Program?) {
        // INVISIBLE rather than GONE keeps the details area's space while no program is set.
        detailsFragment?.view?.visibility =
            if (session == null) View.INVISIBLE else View.VISIBLE

        if (session != null && session != selectedProgram) {
            val programInfo = SimpleProgramInfo(
                id = session.id,
                title = session.title,
                format = session.format,
                endsAt = session.endsAt,
                startsAt = session.startsAt,
                isBookmarked = session.isBookmarked
            )

            (activity as? TextListener)?.onTextChanged(session.title)

            // An existing details fragment is updated in place; otherwise one is created once,
            // placed in the container and kept for later updates.
            detailsFragment?.showProgram(programInfo) ?: run {
                val fragment = ProgramPageFragment.newInstance(programInfo)
                childFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit()
                detailsFragment = fragment
            }
            selectedProgram = session
        }
    }

    private fun toggleBottomSheet() {
        // Every state other than expanded, including collapsed or settling, leads to expanded.
        bottomSheetBehavior.state = if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            BottomSheetBehavior.STATE_COLLAPSED
        } else {
            BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun createViewModel(): ProgramPlaylistPresenter {
        return ViewModelProvider(this, viewModelFactory).get(ProgramPlaylistPresenter::class.java)
    }

    override fun isBackNavigationEnabled(): Boolean {
        // Back first collapses an expanded sheet and reports the event as handled; only a
        // non-expanded sheet defers to the base class.
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return super.isBackNavigationEnabled()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter must be initialized with the view id before the first load; null asks for
        // the playlist with no particular program, which retry repeats.
        viewModel.initialize(args.viewId)
        viewModel.loadPlaylist(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated by hand; the binding delegate then binds to this returned view.
        return inflater.inflate(R.layout.fragment_program_playlist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet.root)

        (activity as? TextListener)?.onTextChanged("")

        binding.bottomSheet.playlist.adapter = playlistAdapter
        binding.bottomSheet.playlist.layoutManager = LinearLayoutManager(context)
        binding.bottomSheet.header.setOnClickListener { onToggleClicked() }
        binding.retryButton.setOnClickListener { onRetryClicked() }

        bottomSheetBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The arrow is flipped for every state except collapsed, including dragging and
                // settling.
                binding.bottomSheet.arrow.rotationX = if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    0f
                } else {
                    180f
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // no-op
            }
        })

        // Posting waits for layout, because width and height are still zero during onViewCreated.
        view.post {
            adjustSheetHeight(view)
        }
    }

    // Keeps the sheet below a 16:9 area at the top of the view.
    private fun adjustSheetHeight(view: View) {
        // With integer math a 1080 px wide view gives 9*1080/16 = 607 px, so a 2000 px tall view
        // caps the sheet at 2000 - 607 px minus 8 dp in pixels.
        val thumbHeight = 9 * view.width / 16
        binding.bottomSheet.root.maxHeight = view.height - thumbHeight - view.context.dpToPx(8f)
    }

    private fun onToggleClicked() {
        toggleBottomSheet()
    }

    private fun onRetryClicked() {
        viewModel.loadPlaylist(null)
    }

    override fun renderViewState(state: ProgramPlaylistViewState) {
        binding.loader.visibility = if (state.isLoading) View.VISIBLE else View.GONE
        binding.bottomSheet.title.text = state.session?.title ?: "..."
        showProgram(state.session)

        playlistAdapter.setItems(state.playlist)
        // Retry appears only when no program is loaded and an error message exists, so an error
        // with a program still on screen stays hidden.
        binding.retryButton.visibility = if (state.session == null && state.errorMessage != null) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (state.isLoading) {
            binding.emptyState.include.show()
        } else {
            binding.emptyState.include.visibility = View.GONE
        }
        // The view state marks an empty result by isEmpty; the finish call comes first, and
        // without a context the new activity is not started.
        if (state.isEmpty) {
            activity?.finish()
            val context = context ?: return
            startActivity(
                ProgramListActivity.newIntent(context, args.viewId, args.eventId, args.label, args.color)
            )
        }
    }
}
