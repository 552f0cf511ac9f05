/*
 * Checks filter selection in two places: FilterCommunicator, which turns the current filter list
 * into the list query's filter inputs and the labels of picked options, and FilterItemBuilder with
 * TreeFilter, which derive each group's check state and summary from a tree of options. Assertions
 * follow each accept directly, since the relays emit at once.
 */
package com.dravono.apps.core.ui.base.filter

import com.dravono.apps.android.coreapi.type.Core_EventFilterInInput
import com.dravono.apps.core.ui.base.filter.adapter.CheckState
import com.dravono.apps.core.ui.base.filter.adapter.FilterItemBuilder
import filtermodel.ChoiceFilter
import filtermodel.FilterOption
import filtermodel.InputItem
import filtermodel.TreeFilter
import nodetree.Tree
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which options a filter holds as picked, and what the list query is sent for them. */
class FilterSelectionTest {

    /**
     * Two choice filters with two options each, none picked.
     */
    private val colours = ChoiceFilter(
        "colour", InputItem.TAGS, "colour", "Colour", "Colour",
        listOf(FilterOption("red", "Red"), FilterOption("blue", "Blue"))
    )
    private val size = ChoiceFilter(
        "size", InputItem.LIST_MULTIPLE_CHOICE, "size", "Size", "Size",
        listOf(FilterOption("s", "S"), FilterOption("m", "M"))
    )

    @Test
    fun onlyFiltersWithPickedOptionsReachTheQueryAndClearingDropsThem() {
        val communicator = FilterCommunicator()
        // Both subscribers attach before any filters are accepted, so each emission is recorded.
        val inputs = communicator.selectedFiltersAsEventFilters().test()
        val labels = communicator.selectedFiltersLabelsRelay.test()

        val picked = colours.withOptionChecked("blue", true)
        communicator.selectedFilters.accept(listOf(picked, size))
        communicator.selectedFilters.accept(listOf(picked.reset(), size))

        // First emission: only colour has a pick, so size is left out; after reset no filter has a
        // pick and the input list is empty.
        inputs.assertValues(listOf(Core_EventFilterInInput("colour", listOf("blue"))), emptyList())
        labels.assertValues(listOf("Blue"), emptyList())
    }

    @Test
    fun aPartlyPickedGroupIsIndeterminateAndSummarisesItsPicks() {
        // Root options with id eu and as sit under a root whose id is "", which is passed below as
        // the only expanded id.
        val tree = Tree(FilterOption("", "root"))
        tree.addPath(listOf(FilterOption("eu", "Europe"), FilterOption("fr", "France")))
        tree.addPath(listOf(FilterOption("eu", "Europe"), FilterOption("de", "Germany")))
        tree.addPath(listOf(FilterOption("as", "Asia"), FilterOption("jp", "Japan")))
        // Checks France by replacing the node's value with a checked copy.
        tree.traverse().first { it.value.id == "fr" }.apply { value = value.copy(checked = true) }
        val filter = TreeFilter("region", InputItem.LIST_MULTIPLE_CHOICE, "region", "Region", "Region", tree)

        val rows = FilterItemBuilder().buildItems(filter.tree, setOf(""))

        assertEquals(listOf("eu", "as"), rows.map { it.id })
        // Europe has one of its two children checked, so it is indeterminate and summarises its
        // pick as France.
        assertEquals(CheckState.INDETERMINATE, rows[0].state)
        assertEquals("France", rows[0].description)
        assertEquals(CheckState.UNCHECKED, rows[1].state)
        // Only checked options count as selected, and reset returns a filter with none.
        assertEquals(listOf("fr"), filter.selected().map { it.id })
        assertEquals(emptyList<FilterOption>(), filter.reset().selected())
    }
}
