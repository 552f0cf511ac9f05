/*
 * Wraps a Program as a ScheduleItem, taking its id, start date and end date.
 */
package com.dravono.apps.feature.myvisits.schedule

import app.program.Program
import com.dravono.apps.core.ui.base.Identifiable

data class ProgramWrapper(val program: Program) : ScheduleItem(), Identifiable {

    override val id = program.id
    override val startDate = program.startDate
    override val endDate = program.endDate
}
