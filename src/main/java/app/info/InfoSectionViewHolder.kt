/*
 * Shows one titled section: the Pair's first value becomes the title, and its list of DetailItem
 * rows feeds a nested InfoRowAdapter that is created once per holder. The init block sets up the
 * nested list once, and bind only swaps the title, rows and coloring.
 */
package app.info

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.R
import app.text.getItemContext
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class InfoSectionViewHolder(
    view: View
): BaseViewHolder<Pair<String, List<DetailItem>>>(view) {

    private val titleView = view.findViewById<TextView>(R.id.title)
    private val rowsView = view.findViewById<RecyclerView>(R.id.rows)

    private val rowsAdapter = InfoRowAdapter()

    init {
        val seeMoreButton = view.findViewById<ButtonUnderlined>(R.id.seeMoreButton)
        // The see-more button in the section layout is always hidden here.
        seeMoreButton.setVisibility(View.GONE)

        rowsView.adapter = rowsAdapter
        (rowsView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rowsView.layoutManager = LinearLayoutManager(getItemContext())
        rowsView.addItemDecoration(SpacingItemDecoration(getItemContext(), top = 8f, bottom = 8f))
    }

    override fun bind(item: Pair<String, List<DetailItem>>, coloring: Coloring) {
        titleView.text = item.first
        rowsAdapter.setItems(item.second)
        // The row adapter passes this coloring to every row it binds.
        rowsAdapter.coloring = coloring
    }

    companion object Factory {
        fun create(parent: ViewGroup) =
            InfoSectionViewHolder(parent.inflate(R.layout.item_info_section))
    }
}
