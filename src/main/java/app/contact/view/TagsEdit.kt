/*
 * View item for editing a tag list, with an optional hint source.
 */
package app.contact.view

import com.dravono.apps.core.ui.utils.TagListType

data class TagsEdit(
    val title: String,
    val hint: String,
    val hintSource: TagListType?,
    val tags: List<String>?,
    val isFocused: Boolean,
): ViewItem()
