package app.scheduling

import mc.t_2

/**
 * All four fields share one type, so constructor argument order matters.
 */
data class SchedulerProvider(
    val ioScheduler: t_2,
    val mainScheduler: t_2,
    val databaseScheduler: t_2,
    val computationScheduler: t_2
)
