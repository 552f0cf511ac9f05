/*
 * A list row carrying the team meetings link and meeting count.
 */
package com.dravono.apps.feature.myvisits.meet.meeting

internal data class TeamMeetings(
    val meetingsUrl: String? = null,
    val meetingsCount: Int = 0,
) : MeetingListItem()
