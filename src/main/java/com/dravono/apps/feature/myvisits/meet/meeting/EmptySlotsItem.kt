package com.dravono.apps.feature.myvisits.meet.meeting

/** The row with the switch that shows or hides empty slots; enabled means they are shown. */
data class EmptySlotsItem(val enabled: Boolean) : MeetingListItem()
