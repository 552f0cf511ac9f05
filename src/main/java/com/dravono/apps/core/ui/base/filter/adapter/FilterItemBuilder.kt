/*
 * Flattens a Tree of FilterOption into the rows FilterAdapter shows, given the set of expanded
 * node ids. A node becomes a row only when its parent is expanded, so the root is never a row and
 * a group's children appear only while the group is open. For each row it derives a check state
 * from the selected leaves below it, an expand state, and, for a collapsed group, a description
 * naming its selected leaves.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import filtermodel.ExpandState
import filtermodel.FilterOption
import nodetree.Tree
import nodetree.TreeNode
import app.util.nullIfBlank

internal open class FilterItemBuilder {
    /**
     * The build runs under the root node's lock, and the expanded ids are copied first so later
     * changes to the caller's set do not affect this pass.
     */
    fun buildItems(tree: Tree<FilterOption>, expanded: Set<String>): List<TreeFilterItem> = synchronized(tree.root) {
        val expandedIdsCopy = ArrayList(expanded)
        tree
            .visibleNodes(
                ExpandedNodeFilter(expandedIdsCopy),
            )
            .toList()
            .filter { it.parent?.value?.id?.let { expandedIdsCopy.contains(it) } == true }
            .map { node ->
                val description =
                    if (expandedIdsCopy.contains(node.value.id) || node.isLeaf) {
                        null
                    } else {
                        node
                            .leaves()
                            .filter(SelectedNodePredicate)
                            .map(NodeIdMapper)
                            .joinToString()
                            .nullIfBlank()
                    }

                val childOptions = node
                    .leaves()
                    .toList()
                val selectedCount = childOptions.count { it.value.selected }
                // For a group with 3 leaves, 3 selected gives CHECKED, 1 or 2 gives INDETERMINATE,
                // and 0 gives UNCHECKED.
                val state = when {
                    childOptions.size == selectedCount -> CheckState.CHECKED
                    selectedCount > 0 -> CheckState.INDETERMINATE
                    else -> CheckState.UNCHECKED
                }

                // The leaf check comes first, so a leaf whose id is in the expanded set still gets
                // NOT_EXPANDABLE.
                val expandState = when {
                    node.isLeaf -> ExpandState.NOT_EXPANDABLE
                    expandedIdsCopy.contains(node.value.id) -> ExpandState.EXPANDED
                    else -> ExpandState.COLLAPSED
                }
                // The level is the node's tree depth, which the adapter turns into indentation.
                TreeFilterItem(
                    id = node.value.id,
                    name = node.value.name,
                    description = description,
                    state = state,
                    level = node.depth,
                    expandedState = expandState,
                )
            }
    }

    // Keeps root nodes and nodes whose parent is expanded.
    private class ExpandedNodeFilter(
        private val newExpanded: ArrayList<String>,
    ) : Function1<TreeNode<FilterOption>, Boolean> {
        override fun invoke(node: TreeNode<FilterOption>): Boolean =
            node.isRoot || node.parent?.value?.id?.let { newExpanded.contains(it) } == true
    }

    /**
     * This is passed to filter so that only selected leaves are kept for the description.
     */
    private object SelectedNodePredicate : Function1<TreeNode<FilterOption>, Boolean> {
        override fun invoke(node: TreeNode<FilterOption>): Boolean = node.value.selected
    }

    private object NodeIdMapper : Function1<TreeNode<FilterOption>, String> {
        override fun invoke(node: TreeNode<FilterOption>): String = node.value.name
    }
}
