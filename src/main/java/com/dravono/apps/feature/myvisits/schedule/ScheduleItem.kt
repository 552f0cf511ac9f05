package com.dravono.apps.feature.myvisits.schedule

import time.DateTime

/**
 * Dates default to null, so subclasses without a schedule need not override them. Not sealed,
 * since the Java rows (PastMeetingToggle, PastMeetingsHidden) extend it; they pass null as the
 * constructor argument, which carries nothing.
 */
abstract class ScheduleItem(@Suppress("UNUSED_PARAMETER") marker: Any? = null) {
    open val startDate: DateTime? = null
    open val endDate: DateTime? = null
}
