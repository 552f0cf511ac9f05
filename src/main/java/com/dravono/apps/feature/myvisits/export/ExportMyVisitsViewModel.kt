/*
 * Exports the selected event's calendar or the user's visits PDF and turns each request's result
 * into a screen state. Each export first sets a loading state, runs the repository call on the IO
 * scheduler, and then one of three callbacks posts a fresh state: a URL on success, the
 * no-calendar message when nothing is returned, or a message from exceptionHandler on error. Every
 * posted state replaces the previous one whole, so an error clears any earlier URL. setup stores
 * the event id that both exports read back through requireEventId.
 */
package com.dravono.apps.feature.myvisits.export

import android.content.Context
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.feature.myvisits.R
import logging.Logger
import reactive.subscribeWithCallbacks
import java.util.TimeZone

class ExportMyVisitsViewModel(context: Context) : BaseEventViewModel<ExportMyVisitsViewState>() {

    /**
     * Resolved once at construction, so only the string is kept and the Context is not held as a
     * property.
     */
    private val noCalendarMessage = context.getString(R.string.my_visit_export_no_calendar)

    init {
        // Starting state: not loading, with no URLs and no error.
        postState(ExportMyVisitsViewState())
    }

    private fun onCalendarExported(url: String) = postState(ExportMyVisitsViewState(calendarUrl = url))

    /**
     * Both exports use this callback when the stream completes without a value, so even an empty
     * PDF export shows the no-calendar message.
     */
    private fun onEmptyData() = postState(ExportMyVisitsViewState(errorMessage = noCalendarMessage))

    private fun onExportError(error: Throwable) {
        Logger.d(error, "Error fetching iCal!")
        val message = exceptionHandler.getErrorMessage(error)
        postState(ExportMyVisitsViewState(errorMessage = message))
    }

    private fun onExportMyVisitsPdf(url: String) = postState(ExportMyVisitsViewState(myVisitsPdfUrl = url))

    private fun onExportMyVisitsPdfError(error: Throwable) {
        Logger.d(error, "Error fetching my visits")
        val message = exceptionHandler.getErrorMessage(error)
        postState(ExportMyVisitsViewState(errorMessage = message))
    }

    internal fun exportCalendar(includeProgram: Boolean, includeMeetings: Boolean) {
        // A second tap while a calendar export is still running is ignored.
        if (state.isLoading) return
        // The loading state is set directly rather than posted, so the isLoading check above
        // already sees it on the next call.
        setStateImmediately(ExportMyVisitsViewState(isLoading = true))
        eventsRepository.exportCalendar(
            requireEventId(),
            includeProgram = includeProgram,
            includeConfirmedMeetings = includeMeetings
        )
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeWithCallbacks(
                onThrowable = this::onExportError,
                onNoValue = this::onEmptyData,
                onSuccess = this::onCalendarExported
            )
    }

    internal fun exportMyVisitsPdf() {
        setStateImmediately(ExportMyVisitsViewState(isLoading = true))
        // If the selected event is flagged to use the device timezone, the device zone id is sent.
        // Otherwise the event's own timezone is sent, which is null when no event is selected.
        val timezone = if (eventsRepository.getSelectedEvent()?.isDeviceTimezone == true) {
            TimeZone.getDefault().id
        } else {
            eventsRepository.getSelectedEvent()?.timezone
        }
        eventsRepository.exportMyVisitsPdf(requireEventId(), timezone)
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeWithCallbacks(
                onThrowable = this::onExportMyVisitsPdfError,
                onNoValue = this::onEmptyData,
                onSuccess = this::onExportMyVisitsPdf
            )
    }

    internal fun setup(eventId: String) {
        setEventId(eventId)
    }

}
