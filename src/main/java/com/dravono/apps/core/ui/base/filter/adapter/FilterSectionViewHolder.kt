/*
 * Hosts one TreeFilter inside a section of FilterListAdapter and shows its tree through a nested
 * FilterAdapter. The holder keeps the current filter and the set of expanded node ids, and each
 * check or toggle event from the rows changes one of them and then rebuilds the row list with
 * FilterItemBuilder. Check changes are also sent up through parentAdapter.dispatchUpdate so the
 * parent list receives the new filter value.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.getItemContext
import filtermodel.FilterOption
import filtermodel.TreeFilter
import nodetree.TreeNode
import theme.Coloring

internal class FilterSectionViewHolder(
    view: View,
    private val parentAdapter: FilterListAdapter,
) : BaseFilterViewHolder<TreeFilter>(view, parentAdapter),
    FilterAdapter.Callbacks {

    /**
     * This is set by bind, and the row callbacks and refreshItems read it, so they cannot run
     * before the first bind.
     */
    private lateinit var filter: TreeFilter
    private val adapter = FilterAdapter(this)
    /**
     * These expanded ids are kept across binds of this holder and are only added or removed by the
     * methods below.
     */
    private val expandedIds = HashSet<String>()
    private val builder = FilterItemBuilder()

    init {
        recyclerView.layoutManager = LinearLayoutManager(getItemContext())
        recyclerView.adapter = adapter
    }

    override fun onItemChecked(
        item: TreeFilterItem,
        isChecked: Boolean,
    ) {
        // Finds the node for the row and changes every leaf below it, so checking a group applies
        // to all of its options.
        val tree = filter.tree
            .traverse()
            .firstOrNull { it.value.id == item.id }
        val selectedNodes = tree?.leaves()
        selectedNodes?.forEach {
            it.value = it.value.copy(checked = isChecked)
        }
        filter = filter.copy(tree = filter.tree.copy())
        parentAdapter.dispatchUpdate(filter)
        refreshItems()
    }

    override fun onItemToggled(item: TreeFilterItem) {
        // Expanding a node first collapses it and its siblings along with their descendants, so at
        // most one child of a parent stays open; opening B while its sibling A is open closes A
        // and everything under A.
        if (expandedIds.contains(item.id)) {
            collapseNode(item.id)
        } else {
            findNode(item.id)?.parent?.children?.forEach {
                collapseNode(it.value.id)
            }
            expandedIds += item.id
        }
        refreshItems()
    }

    override fun bind(item: TreeFilter, coloring: Coloring) {
        super.bind(item, coloring)
        filter = item
        // The root id is always added so that its children, the top-level rows, are visible.
        expandedIds += item.tree.root.value.id
        adapter.coloring = coloring
        refreshItems()
    }

    private fun collapseNode(id: String) {
        expandedIds.remove(id)
        // Descendants are removed as well, so reopening a group shows its subgroups collapsed.
        findNode(id)?.descendants()?.forEach {
            expandedIds.remove(it.value.id)
        }
    }

    private fun findNode(id: String): TreeNode<FilterOption>? {
        filter.tree.allNodes().forEach {
            if (it.value.id == id) {
                return it
            }
        }
        return null
    }

    private fun refreshItems() {
        val items = builder.buildItems(filter.tree, expandedIds)
        // The list is built now but handed to the adapter later through the view's message queue,
        // so setItems does not run inside the current bind or click callback.
        recyclerView.post {
            adapter.setItems(items)
        }
    }
}
