/*
 * Collects view id resources as compile-time constants under short names, reachable also through
 * the aliases Ids and ResIds, so Kotlin code can look views up without touching R directly.
 * Because each entry is const, it can stand wherever a constant is required, such as a when branch
 * on a clicked view's id.
 */
package res

import com.dravono.apps.android.mining.R

/**
 * The app's id resources under the names the code reads them by.
 */
object IdRes {
    /**
     * Every constant bears exactly the name of its R.id entry, so a search for either finds the
     * other.
     */
    const val avatar = R.id.avatar
    const val bookmarkButton = R.id.bookmarkButton
    const val booth = R.id.booth
    const val bottomDivider = R.id.bottomDivider
    const val checkbox = R.id.checkbox
    const val collapseButton = R.id.collapseButton
    const val company = R.id.company
    const val container = R.id.container
    const val currentCompanyText = R.id.currentCompanyText
    const val description = R.id.description
    const val editText = R.id.editText
    const val expandableText = R.id.expandableText
    /**
     * Removing or renaming an id in the XML makes its line here fail to compile, which shows every
     * dependent use in one place.
     */
    const val fragmentContainer = R.id.fragmentContainer
    const val header = R.id.header
    const val exhibitorImage = R.id.exhibitorImage
    const val exhibitorInfo = R.id.exhibitorInfo
    const val exhibitorInitial = R.id.exhibitorInitial
    const val group = R.id.group
    const val iconPlaceholder = R.id.iconPlaceholder
    const val image = R.id.image
    const val imagePlaceholder = R.id.imagePlaceholder
    const val initialsPlaceholder = R.id.initialsPlaceholder
    const val level1 = R.id.level1
    const val level2 = R.id.level2
    const val limitLabel = R.id.limitLabel
    const val name = R.id.name
    const val nameText = R.id.nameText
    const val onlineIndicator = R.id.onlineIndicator
    const val onlineIndicatorImage = R.id.onlineIndicatorImage
    const val peopleList = R.id.peopleList
    const val photo = R.id.photo
    const val position = R.id.position
    const val positionText = R.id.positionText
    const val progressBar = R.id.progressBar
    const val recyclerView = R.id.recyclerView
    const val seeAllButton = R.id.seeAllButton
    const val shimmerLayout = R.id.shimmerLayout
    const val shimmerSeparator = R.id.shimmerSeparator
    const val spinner = R.id.spinner
    const val statusIcon = R.id.statusIcon
    /**
     * These two keep the snake_case of their ids, unlike the camelCase entries around them.
     */
    const val tag_icon = R.id.tag_icon
    const val tag_text = R.id.tag_text
    const val title = R.id.title
    const val toolbarView = R.id.toolbarView
    const val topDivider = R.id.topDivider
    // Booked meeting rows
    const val exhibitor_avatar = R.id.exhibitor_avatar
    /**
     * From here on the names are snake_case because they mirror their id names unchanged.
     */
    const val exhibitor_more_button = R.id.exhibitor_more_button
    const val exhibitor_name = R.id.exhibitor_name
    const val exhibitor_view = R.id.exhibitor_view
    const val loader = R.id.loader
    const val loader_exhibitor = R.id.loader_exhibitor
    const val loader_user = R.id.loader_user
    const val meeting_call_button = R.id.meeting_call_button
    const val more_button = R.id.more_button
    const val more_button_user = R.id.more_button_user
    const val place = R.id.place
    const val place_icon = R.id.place_icon
    const val primary_button = R.id.primary_button
    const val secondary_button = R.id.secondary_button
    const val separator = R.id.separator
    const val status_badge = R.id.status_badge
    const val status_text = R.id.status_text
    const val time = R.id.time
    const val user_view = R.id.user_view
}

/** The same holder under the name Ids. */
typealias Ids = IdRes

/** The same holder under the name ResIds. */
typealias ResIds = IdRes
