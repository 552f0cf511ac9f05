/*
 * Shows a titled list of a person's past meeting slots, handing each slot's rendering and clicks
 * to MeetingSlotAdapter with the same callbacks. The nested list is set up once in init, and bind
 * only swaps the title, the items and the coloring.
 */
package app.people.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.meeting.MeetingSlotAdapter
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import app.text.itemContext
import app.text.inflateView
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.person.PersonProgramItem
import databinding.PastMeetingsBinding
import core.R as CoreR
import theme.Coloring

class PastMeetingsViewHolder(
    binding: PastMeetingsBinding,
    private val callbacks: PastMeetingsCallbacks
) : BaseViewHolder<PersonProgramItem>(binding.root) {

    private val adapter = MeetingSlotAdapter(callbacks = callbacks)
    private val recyclerView = binding.recyclerView
    private val titleText = binding.titleText

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(itemContext)
        (recyclerView.itemAnimator as SimpleItemAnimator).apply {
            supportsChangeAnimations = false
        }
        // The 2 top and 2 bottom spacing is added once here, because decorations added in bind
        // would stack up on every rebind.
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                context = itemContext,
                top = 2f,
                bottom = 2f
            )
        )
    }

    override fun bind(item: PersonProgramItem, coloring: Coloring) {
        super.bind(item, coloring)
        // Only exactly one meeting uses the singular title; zero or several use the plural.
        titleText.setText(
            if (item.items.size == 1) {
                CoreR.string.past_meeting_title
            } else {
                CoreR.string.past_meetings_title
            }
        )

        adapter.setItems(item.items)
        adapter.coloring = coloring
    }

    interface PastMeetingsCallbacks : MeetingSlotAdapter.Callbacks

    companion object {
        /**
         * Inflates section_past_meetings from the parent's context and wraps it in its binding, so
         * callers need only the parent and the callbacks.
         */
        fun create(parent: ViewGroup, callbacks: PastMeetingsCallbacks): PastMeetingsViewHolder =
            PastMeetingsViewHolder(
                binding = PastMeetingsBinding.bind(parent.inflateView(R.layout.section_past_meetings)),
                callbacks = callbacks
            )
    }
}
