package com.dravono.apps.core.ui.utils

/** Where a tags field takes its suggestions from: the tags the user has put on contacts. */
enum class TagListType {
    USER_TAGS
}
