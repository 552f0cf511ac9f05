/*
 * Hosts either a carousel of program pages or a program playlist, chosen by the intent extras. The
 * companion builders pack navigation arguments into the intent: program lists are cut to a window
 * around the chosen index and wrapped in a serializable ProgramFragmentFactory, while the playlist
 * builder passes its ids, label and color. On creation the activity picks the start destination
 * and sets up navigation. It finishes itself on a video click in picture-in-picture mode and
 * reports home-button exits through the same signals object.
 */
package com.dravono.apps.feature.sessions.details

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.sessions.playlist.ProgramPlaylistFragmentArgs
import com.dravono.feature.sessions.R
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import app.program.Program
import time.DateTime

class ProgramCarouselActivity :
    ToolbarActivity<ViewState, DefaultViewModel>() {

    companion object {
        /**
         * Builds a one-item list from the id alone; every other Program field is empty, zero,
         * false or the current time.
         */
        fun createIntentFromId(context: Context, programId: String): Intent {
            val startingAt = DateTime.now()
            val endingAt = DateTime.now()
            return createIntentForList(
                context,
                listOf(
                    Program(
                        programId,
                        null,
                        "",
                        startingAt,
                        endingAt,
                        false,
                        null,
                        null,
                        emptyList(),
                        0,
                        0,
                        null,
                        false,
                        format = ProgramFormat.UNKNOWN
                    )
                )
            )
        }

        fun createIntentForProgram(
            context: Context,
            program: Program
        ): Intent = createIntentForList(context, listOf(program), 0)

        /**
         * Only programs from programIndex - 500 up to, but not including, programIndex + 500 are
         * bundled, clamped to the list, and the start index is shifted to match the cut list.
         * Example: 1200 programs with index 700 give bounds (200, 1200), a 1000-item window and
         * start index 500; index 10 gives (0, 510) and start index 10. An empty list gives an
         * empty window and start index 0.
         */
        fun createIntentForList(
            context: Context,
            program: List<Program>,
            programIndex: Int = 0
        ): Intent {
            val sharedWindowSize = 500

            fun indexBounds() = Pair(
                (programIndex - sharedWindowSize).coerceAtLeast(0),
                (programIndex + sharedWindowSize).coerceAtMost(program.size)
            )

            fun adjustIndex(startIndex: Int): Int = programIndex - startIndex

            fun sharedWindow(): List<Program> = indexBounds().run {
                program.subList(first, second)
            }

            fun startIndex(): Int = adjustIndex(indexBounds().first)

            // Copies each program into a SimpleProgramInfo holding the id, title, bookmark flag,
            // times and format, which the serializable factory carries.
            fun simplePrograms(): List<SimpleProgramInfo> = ArrayList(sharedWindow()).map { p: Program ->
                SimpleProgramInfo(
                    p.id,
                    p.title,
                    p.isBookmarked,
                    p.startsAt,
                    p.endsAt,
                    p.format
                )
            }

            return Intent(context, ProgramCarouselActivity::class.java).apply {
                val factory = ProgramFragmentFactory(simplePrograms(), startIndex())
                putExtras(
                    ProgramCarouselFragmentArgs(startIndex(), factory).toBundle()
                )
            }
        }

        fun createPlaylistIntent(
            context: Context,
            viewId: String,
            eventId: String,
            label: String,
            themeColor: Int
        ): Intent {
            return Intent(context, ProgramCarouselActivity::class.java).apply {
                putExtras(
                    ProgramPlaylistFragmentArgs(
                        viewId,
                        eventId,
                        label,
                        themeColor
                    ).toBundle()
                )
            }
        }
    }

    private val navGraphRes: Int = R.navigation.nav_program_carousel

    private val extrasLazy: Bundle by lazy {
        intent.extras!!
    }

    @Inject
    lateinit var communicator: SessionDetailsSignals

    override fun getScreenName(): String = "ProgramCarousel"

    override fun getNavGraphRes(): Int = navGraphRes

    override fun getNavArgs(): Bundle? = extrasLazy

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory).get(DefaultViewModel::class.java)

    override fun renderViewState(viewState: ViewState) {
        // no op
    }

    override fun configureGraph(graph: NavGraph) {
        super.configureGraph(graph)
        // A "viewId" string extra makes the playlist the start screen; otherwise the carousel
        // starts.
        graph.setStartDestination(if (intent.getStringExtra("viewId") != null) {
            R.id.sessionPlaylistFragment
        } else {
            R.id.programCarouselFragment
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavHost()
        // communicator must already be injected here, or the lateinit access throws.
        // isInPictureInPictureMode needs API 24, hence the SDK guard, and only a true click while
        // in that mode closes the activity.
        communicator.observeVideoClicked()
            .subscribeBy(onNext = { clicked: Boolean ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode && clicked) {
                    finish()
                }
            })
            .addDisposable()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        communicator.emitHomeButtonPressed(true)
    }
}
