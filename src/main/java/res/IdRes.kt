package res

import com.dravono.apps.android.mining.R

/**
 * The app's id resources under the names the code reads them by.
 */
object IdRes {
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
    const val tag_icon = R.id.tag_icon
    const val tag_text = R.id.tag_text
    const val title = R.id.title
    const val toolbarView = R.id.toolbarView
    const val topDivider = R.id.topDivider
}

/** The same holder under the name Ids. */
typealias Ids = IdRes

/** The same holder under the name ResIds. */
typealias ResIds = IdRes
