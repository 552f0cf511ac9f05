/*
 * Turns a list of session-detail items into RecyclerView rows, one row kind per item subtype.
 * getItemViewType maps each item to a view-type constant, onCreateViewHolder builds the matching
 * holder from that constant, and onBindViewHolder casts the holder back and binds the item. These
 * three mappings must stay in step. One callbacks object serves every holder, and two diff
 * overrides adjust which sections count as new or changed.
 */
package com.dravono.apps.feature.sessions.details.recycler

import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.adapter.program.ProgramSessionViewHolder
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsAdapter
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsSectionViewHolder
import com.dravono.apps.feature.sessions.details.CustomFieldsSectionWrapper
import com.dravono.apps.feature.sessions.details.DocumentsSectionWrapper
import com.dravono.apps.feature.sessions.details.EventViewsSection
import com.dravono.apps.feature.sessions.details.BravanoSection
import com.dravono.apps.feature.sessions.details.InfoSection
import com.dravono.apps.feature.sessions.details.NoSessionState
import com.dravono.apps.feature.sessions.details.PeopleSectionWrapper
import com.dravono.apps.feature.sessions.details.PlanningsSection
import com.dravono.apps.feature.sessions.details.RatingSection
import com.dravono.apps.feature.sessions.details.SessionDetailItem
import com.dravono.apps.feature.sessions.details.SummarySection
import com.dravono.apps.feature.sessions.details.VideoSection
import app.customfields.CustomFieldsAdapter
import customfields.CustomFieldsSectionViewHolder
import app.exhibitor.ExhibitorSectionViewHolder
import app.text.inflateView
import app.people.PeopleSectionViewHolder
import app.program.ProgramCardViewHolder
import sessions.R

class SessionDetailsAdapter(private val callbacks: SessionDetailsCallbacks) : BaseListAdapter<SessionDetailItem, RecyclerView.ViewHolder>() {

    /**
     * Joins the callback interfaces of every holder this adapter creates, so the single callbacks
     * object can be passed to each create call.
     */
    interface SessionDetailsCallbacks :
        ProgramSummaryViewHolder.Callbacks,
        RatingViewHolder.RatingCallbacks,
        EventViewsViewHolder.Callbacks,
        CustomFieldsAdapter.Callbacks,
        PeopleSectionViewHolder.Callbacks,
        ExhibitorSectionViewHolder.ExhibitorSectionCallbacks,
        ProgramInfoViewHolder.Callbacks,
        ProgramSessionViewHolder.Callbacks,
        ProgramCardViewHolder.ProgramCardViewHolderCallbacks,
        DocumentsAdapter.Callbacks,
        VideoViewHolder.Callbacks,
        CustomFieldsSectionViewHolder.Callbacks

    /**
     * Each constant is used in both getItemViewType and onCreateViewHolder, so the values must
     * stay distinct. A value with no branch in onCreateViewHolder throws there.
     */
    private companion object {
        const val VIEW_TYPE_NO_SESSION = -1
        const val VIEW_TYPE_SUMMARY = 0
        const val VIEW_TYPE_RATING = 1
        const val VIEW_TYPE_EVENT_VIEWS = 2
        const val VIEW_TYPE_INFO = 3
        const val VIEW_TYPE_CUSTOM_FIELDS = 4
        const val VIEW_TYPE_DOCUMENTS = 5
        const val VIEW_TYPE_PERSON = 6
        const val VIEW_TYPE_EXHIBITOR = 7
        const val VIEW_TYPE_PLANNINGS = 8
        const val VIEW_TYPE_VIDEO = 9
    }

    /**
     * Decides whether two entries are the same row. For example, an old RatingSection at 3.0
     * against a new one at 4.0 gives false, so the rating row counts as removed and inserted
     * rather than kept.
     */
    override fun areItemsTheSame(
        oldItem: SessionDetailItem,
        newItem: SessionDetailItem,
    ): Boolean {
        // A video section that doesn't need refreshing is treated as the same item as an old video section
        return if (newItem !is VideoSection || newItem.refreshVideo) {
            // Reached for every new item except a VideoSection whose refreshVideo is false. A
            // refreshing VideoSection falls through to the super case.
            when {
                // Two summary sections, and on the next line two exhibitor sections, are never the
                // same item, so each new list replaces that row.
                oldItem is SummarySection && newItem is SummarySection -> false
                oldItem is BravanoSection && newItem is BravanoSection -> false
                oldItem is RatingSection && newItem is RatingSection -> oldItem.rating == newItem.rating
                else -> super.areItemsTheSame(oldItem, newItem)
            }
        } else {
            // Any old VideoSection matches a non-refreshing new one, whatever else differs.
            oldItem is VideoSection
        }
    }

    /**
     * Any two VideoSections have equal contents, so once they are matched as the same item, a
     * video row is never marked changed. Other pairs defer to super.
     */
    override fun areContentsTheSame(
        oldItem: SessionDetailItem,
        newItem: SessionDetailItem,
    ): Boolean {
        return when {
            oldItem is VideoSection && newItem is VideoSection -> true
            else -> super.areContentsTheSame(oldItem, newItem)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else, so it must cover every SessionDetailItem subtype. A new subtype
        // needs a case here, a case in onBindViewHolder and a constant.
        return when (items[position]) {
            is SummarySection -> VIEW_TYPE_SUMMARY
            is NoSessionState -> VIEW_TYPE_NO_SESSION
            is RatingSection -> VIEW_TYPE_RATING
            is EventViewsSection -> VIEW_TYPE_EVENT_VIEWS
            is InfoSection -> VIEW_TYPE_INFO
            is CustomFieldsSectionWrapper -> VIEW_TYPE_CUSTOM_FIELDS
            is DocumentsSectionWrapper -> VIEW_TYPE_DOCUMENTS
            is PeopleSectionWrapper -> VIEW_TYPE_PERSON
            is BravanoSection -> VIEW_TYPE_EXHIBITOR
            is PlanningsSection -> VIEW_TYPE_PLANNINGS
            is VideoSection -> VIEW_TYPE_VIDEO
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Each cast relies on the holder having been built from this item's view type, and a
        // mismatch throws ClassCastException. Wrapper sections bind their wrapped value, not
        // themselves.
        when (val item: SessionDetailItem = items[position]) {
            is SummarySection -> (holder as ProgramSummaryViewHolder).bind(item, coloring)
            is NoSessionState -> (holder as ShimmerViewHolder).bind(coloring)
            is RatingSection -> (holder as RatingViewHolder).bind(item, coloring)
            is EventViewsSection -> (holder as EventViewsViewHolder).bind(item, coloring)
            is CustomFieldsSectionWrapper -> (holder as CustomFieldsSectionViewHolder).bind(item.wrapped, coloring)
            is DocumentsSectionWrapper -> (holder as DocumentsSectionViewHolder).bind(item.wrapped, coloring)
            is PeopleSectionWrapper -> (holder as PeopleSectionViewHolder).bind(item.wrapped, coloring)
            is BravanoSection -> (holder as ExhibitorSectionViewHolder).bind(item.wrapped, coloring)
            is InfoSection -> (holder as ProgramInfoViewHolder).bind(item, coloring)
            is PlanningsSection -> (holder as ProgramCardViewHolder).bind(item.wrapped, coloring)
            is VideoSection -> (holder as VideoViewHolder).bind(item, coloring)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Any view type without a branch throws IllegalArgumentException. Only the constants
        // returned by getItemViewType should reach here.
        return when (viewType) {
            VIEW_TYPE_EVENT_VIEWS -> EventViewsViewHolder.create(parent, callbacks)
            VIEW_TYPE_SUMMARY -> ProgramSummaryViewHolder.create(parent, callbacks)
            // The no-session placeholder gets no callbacks and binds only the coloring.
            VIEW_TYPE_NO_SESSION -> ShimmerViewHolder(parent.inflateView(R.layout.section_no_session))
            VIEW_TYPE_RATING -> RatingViewHolder.create(parent, callbacks)
            VIEW_TYPE_CUSTOM_FIELDS -> CustomFieldsSectionViewHolder.create(parent, callbacks)
            VIEW_TYPE_DOCUMENTS -> DocumentsSectionViewHolder.create(parent, callbacks)
            VIEW_TYPE_PERSON -> PeopleSectionViewHolder.FACTORY.create(parent, callbacks)
            VIEW_TYPE_EXHIBITOR -> ExhibitorSectionViewHolder.create(parent, callbacks, decorate = true)
            VIEW_TYPE_INFO -> ProgramInfoViewHolder.create(parent, callbacks)
            VIEW_TYPE_PLANNINGS -> ProgramCardViewHolder.create(parent, callbacks)
            VIEW_TYPE_VIDEO -> VideoViewHolder.create(parent, callbacks)
            else -> throw IllegalArgumentException("Unsupported viewType=$viewType")
        }
    }
}
