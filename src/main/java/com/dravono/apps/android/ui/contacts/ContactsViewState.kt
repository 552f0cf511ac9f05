package com.dravono.apps.android.ui.contacts

import app.contacts.HeaderItem
import com.dravono.apps.core.ui.base.ViewState

/**
 * The contacts list as shown: the rows (tags, headers and contacts), whether they are new enough
 * to scroll back to the top, the refresh in progress, the count of scans waiting offline, and the
 * one-shot results of an export (the file to download, a message).
 */
data class ContactsViewState(
    val contactItems: List<HeaderItem> = emptyList(),
    val hasNewData: Boolean = false,
    val isRefreshing: Boolean = false,
    val offlineCount: Int = 0,
    val exportUrl: String? = null,
    val showExportSuccess: String? = null,
    override val errorMessage: String? = null
) : ViewState
