package com.dravono.apps.feature.myvisits.meet.meeting

import time.DateTime

/**
 * beginsAt defaults to null. DayHeader keeps the null, while slots and meetings override it.
 */
sealed class MeetingListItem {

    open val beginsAt: DateTime? = null
}
