package com.dravono.apps.feature.myvisits

/** The navigation actions of the meeting booking screens (select a slot, a place, then book). */
object MyVisitsActionIds {
    val actionSelectPlace: Int = R.id.action_select_place
    val actionBookMeeting: Int = R.id.action_book_meeting
}
