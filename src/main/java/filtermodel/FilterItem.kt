package filtermodel

import nodetree.Tree

/** How a filter's options are picked. */
enum class InputItem { TAGS, LIST_MULTIPLE_CHOICE }

enum class ExpandState { EXPANDED, COLLAPSED, NOT_EXPANDABLE }

/**
 * One value of a filter: [id] is sent to the server, [label] shown; [customColor] overrides the
 * theme's colour for a checked tag.
 */
data class FilterOption(
    val id: String,
    val label: String?,
    val checked: Boolean = false,
    val customColor: Int? = null
) {
    val value: String get() = id
    val name: String get() = label.orEmpty()
    val selected: Boolean get() = checked
}

/**
 * A filter of a list screen: its options and which of them are picked.
 */
sealed class FilterItem {
    abstract val id: String
    abstract val type: InputItem
    abstract val name: String?
    abstract val displayName: String?
    abstract val title: String?

    val hasTitle: Boolean get() = !title.isNullOrBlank()

    val isCollapsible: Boolean get() = true

    val label: String? get() = displayName ?: name

    /** The picked options. */
    abstract fun selected(): List<FilterOption>

    val selectedOptions: List<FilterOption> get() = selected()

    fun isSelected(optionId: String): Boolean = selected().any { it.id == optionId }

    /** The same filter with nothing picked. */
    abstract fun reset(): FilterItem
}

data class ChoiceFilter(
    override val id: String,
    override val type: InputItem,
    override val name: String?,
    override val displayName: String?,
    override val title: String?,
    val options: List<FilterOption>
) : FilterItem() {

    override fun selected(): List<FilterOption> = options.filter { it.checked }

    override fun reset(): ChoiceFilter = copy(options = options.map { it.copy(checked = false) })

    fun withOptionChecked(optionId: String, checked: Boolean): ChoiceFilter =
        copy(options = options.map { if (it.id == optionId) it.copy(checked = checked) else it })
}

/**
 * A filter whose options form a tree; only leaves are picked, a group shows what is picked below.
 */
data class TreeFilter(
    override val id: String,
    override val type: InputItem,
    override val name: String?,
    override val displayName: String?,
    override val title: String?,
    val tree: Tree<FilterOption>
) : FilterItem() {

    override fun selected(): List<FilterOption> = tree.root.leaves().filter { !it.isRoot && it.value.checked }.map { it.value }.toList()

    override fun reset(): TreeFilter {
        val copy = tree.copy()
        copy.traverse().forEach { it.value = it.value.copy(checked = false) }
        return copy(tree = copy)
    }
}
