/*
 * Holds the meeting rows with refresh and error state for ListContent, plus a meetings URL and
 * count reachable only through getter methods.
 */
package com.dravono.apps.feature.myvisits.meet.meeting

import com.dravono.apps.core.ui.base.list.ListContent

data class MyMeetingsViewState(
    override val items: List<MeetingListItem>,
    private val meetingsUrl: String? = null,
    private val meetingsCount: Int = 0,
    override val isRefreshing: Boolean = false,
    override val errorMessage: String? = null

) : ListContent<MeetingListItem> {

    fun getMeetingsCount() = meetingsCount
    fun getMeetingsUrl() = meetingsUrl

}
