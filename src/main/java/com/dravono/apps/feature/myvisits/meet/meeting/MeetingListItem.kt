package com.dravono.apps.feature.myvisits.meet.meeting

import datetime.DateTime

/**
 * beginsAt defaults to null. DayHeader keeps the null, while slots and meetings override it.
 */
sealed class MeetingListItem {

    open val beginsAt: DateTime? = null
}
