package res

import com.dravono.apps.android.mining.R

/**
 * The app's layout resources under the names the code reads them by.
 */
object LayoutRes {
    const val activityWebView = R.layout.activity_web_view
    const val dropdownField = R.layout.dropdown_field
    const val item_text_tag = R.layout.item_text_tag
    const val item_tree_filter = R.layout.item_tree_filter
    const val peopleSection = R.layout.item_people_section
    const val personItem = R.layout.item_person_people
    const val personItemCompact = R.layout.item_person_compact_people
    const val personItemDetailed = R.layout.item_person_detailed_people
    const val spinnerItem = R.layout.spinner_item
    const val textField = R.layout.text_field
    const val urlField = R.layout.url_field
    const val view_small_user_info = R.layout.view_small_user_info
    const val view_text_input_counter = R.layout.view_text_input_counter
}

/** The same holder under the name Layouts. */
typealias Layouts = LayoutRes
