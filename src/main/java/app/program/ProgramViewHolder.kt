/*
 * Binds one Program to a horizontal session card and forwards taps to Callbacks. The click
 * listeners are set once in init and read item when tapped, rather than holding a Program of their
 * own. bind only refreshes the views. aiRecommendationEnabled is fixed for each holder when create
 * makes it.
 */
package app.program

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import app.R
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.utils.SparkButton
import theme.Coloring

/**
 * A session card of a horizontal group: title, time range and the agenda button. The AI icon
 * shows when the group's recommendations come from the recommendation engine.
 */
class ProgramViewHolder private constructor(
    view: View,
    private val callbacks: Callbacks,
    private val aiRecommendationEnabled: Boolean
) : BaseViewHolder<Program>(view) {

    private val titleView: TextView = view.findViewById(R.id.programTitle)
    private val timeView: TextView = view.findViewById(R.id.programTime)
    private val aiIconView: ImageView = view.findViewById(R.id.programAiIcon)
    private val bookmarkButton: SparkButton = view.findViewById(R.id.programBookmark)

    init {
        view.setOnClickListener { callbacks.onProgramClick(item) }
        bookmarkButton.setOnClickListener { callbacks.onBookmarkClick(item) }
    }

    override fun bind(item: Program, coloring: Coloring) {
        super.bind(item, coloring)
        titleView.text = item.title
        timeView.text = dependencies.formatRange(item.startsAt, item.endsAt)
        aiIconView.isVisible = aiRecommendationEnabled
        // The button shows for a session that can still be booked. It also stays for a session
        // already in the agenda even when that session is full or bookmarking is off, for example
        // a bookmarked session with a limit of 20 and 20 attendees.
        bookmarkButton.isVisible = item.isBookable || item.isBookmarked
        // When bookmarking isn't allowed, the button stays visible but disabled, so a bookmarked
        // session shows its state without taking taps.
        bookmarkButton.isEnabled = item.isBookmarkEnabled
        bookmarkButton.setColors(coloring.accentColor, coloring.accentColor)
        bookmarkButton.setActiveImageTint(coloring.accentColor)
        bookmarkButton.isChecked = item.isBookmarked
    }

    interface Callbacks {
        fun onBookmarkClick(program: Program)
        fun onProgramClick(program: Program)
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: Callbacks, aiRecommendationEnabled: Boolean): ProgramViewHolder =
            ProgramViewHolder(parent.inflate(R.layout.item_program_sessions), callbacks, aiRecommendationEnabled)
    }
}
