/*
 * Maps layout resources to the names Kotlin code inflates them by, reachable also as Layouts.
 * Unlike the id holder, several constants differ from their file names, so a search by layout file
 * name must go through R.layout.
 */
package res

import com.dravono.apps.android.mining.R

/**
 * The app's layout resources under the names the code reads them by.
 */
object LayoutRes {
    const val activityWebView = R.layout.activity_web_view
    const val dropdownField = R.layout.dropdown_field
    /**
     * Named without the _sessions suffix and item_ prefix that its layout file carries.
     */
    const val exhibitor_list_section = R.layout.item_exhibitor_list_section_sessions
    const val item_text_tag = R.layout.item_text_tag
    const val item_tree_filter = R.layout.item_tree_filter
    /**
     * personItem and its variants point at layouts ending in _people.
     */
    const val peopleSection = R.layout.item_people_section
    const val personItem = R.layout.item_person_people
    const val personItemCompact = R.layout.item_person_compact_people
    const val personItemDetailed = R.layout.item_person_detailed_people
    const val itemExhibitor = R.layout.item_exhibitor_sessions
    const val itemExhibitorCompact = R.layout.item_exhibitor_compact_sessions
    const val itemExhibitorDefault = R.layout.item_exhibitor_default_sessions
    const val itemExhibitorSimple = R.layout.item_exhibitor_simple_sessions
    /**
     * The shimmer entries point at the exhibitor shimmer layouts, not at a general one.
     */
    const val itemShimmer = R.layout.item_exhibitor_shimmer_sessions
    const val itemShimmerCompact = R.layout.item_exhibitor_shimmer_compact_sessions
    const val spinnerItem = R.layout.spinner_item
    const val textField = R.layout.text_field
    const val urlField = R.layout.url_field
    const val view_small_user_info = R.layout.view_small_user_info
    const val view_text_input_counter = R.layout.view_text_input_counter
}

/** The same holder under the name Layouts. */
typealias Layouts = LayoutRes
