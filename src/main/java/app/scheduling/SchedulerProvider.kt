/*
 * Bundles four RxJava schedulers so they can be passed as one value.
 */
package app.scheduling

import io.reactivex.rxjava3.core.Scheduler

data class SchedulerProvider(
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler,
    val databaseScheduler: Scheduler,
    val computationScheduler: Scheduler
)
