package com.dravono.apps.feature.myvisits.schedule

import te.t_2

/**
 * Dates default to null, so subclasses without a schedule need not override them.
 */
sealed class ScheduleItem {
    open val startDate: t_2? = null
    open val endDate: t_2? = null
}
