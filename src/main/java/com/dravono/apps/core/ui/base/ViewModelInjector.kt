/*
 * Holds the shared services once and hands them to each BaseEventViewModel through its initialize
 * call.
 */
package com.dravono.apps.core.ui.base

import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.data.SessionManager
import errors.ExceptionHandler
import app.scheduling.SchedulerProvider

/**
 * This wrapper is used to inject dependencies into view models.
 */
class ViewModelInjector constructor(
    private val sessionManager: SessionManager,
    private val eventsRepository: ProgramsRepository,
    private val exceptionHandler: ExceptionHandler,
    private val schedulerProvider: SchedulerProvider
) {

    /**
     * Every injected view model gets these same four instances, so all share one session manager
     * and repository.
     */
    fun inject(viewModel: BaseEventViewModel<*>) {
        viewModel.initialize(sessionManager, eventsRepository, exceptionHandler, schedulerProvider)
    }
}
