/*
 * Shows one titled section of people: a nested vertical list of members and an underlined "see
 * all" button with the total count. The holder keeps a single PeopleListAdapter for its whole
 * lifetime, and each bind passes in the card's members and coloring rather than building a new
 * adapter. One Callbacks object serves both the member rows, through the adapter, and the
 * section's own button.
 */
package app.people

import app.ui.adapter.BaseViewHolder
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import res.IdRes
import res.LayoutRes
import res.StringRes
import theme.Coloring
import app.text.getItemContext
import app.text.inflateView
import app.text.setPressedTextColor
import app.text.setTextResOrHide

class PeopleSectionViewHolder(
    itemView: View,
    private val callbacks: Callbacks
) : BaseViewHolder<PeopleCard>(itemView) {

    private val header: TextView = itemView.findViewById(IdRes.header)
    private val recyclerView: RecyclerView = itemView.findViewById(IdRes.peopleList)
    private val seeAllButton: ButtonUnderlined = itemView.findViewById(IdRes.seeAllButton)

    private val adapter: PeopleListAdapter = PeopleListAdapter(callbacks)

    init {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(getItemContext())
    }

    @SuppressLint("SetTextI18n")
    override fun bind(item: PeopleCard, coloring: Coloring) {
        header.setTextResOrHide(item.title)
        adapter.setItems(item.members)
        adapter.coloring = coloring
        // The listener is replaced on every bind, so a recycled holder reports the card it now
        // shows rather than an earlier one.
        seeAllButton.setOnClickListener { callbacks.onSectionSeeAll(item) }
        // The label is the seeAll string followed by the total in parentheses; for a totalCount of
        // 12 it ends in " (12)". It is built by concatenation, hence the lint suppression above.
        seeAllButton.text = "${getItemContext().getString(StringRes.seeAll)} (${item.totalCount})"
        seeAllButton.isVisible = item.isHasMoreMembers
        seeAllButton.setPressedTextColor(coloring.accentColor())
    }

    companion object FACTORY {
        fun create(parent: ViewGroup, callbacks: Callbacks): PeopleSectionViewHolder =
            PeopleSectionViewHolder(parent.inflateView(LayoutRes.peopleSection), callbacks)
    }

    interface Callbacks : PeopleListAdapter.ListCallbacks {
        fun onSectionSeeAll(item: PeopleCard)
    }
}
