/*
 * Fetches a venue place and the venue off the main thread and turns the results into
 * PellatroViewState updates on the main thread. A place result sets the place id, and any failure
 * sets an error message and reports the id that was requested.
 */
package com.dravono.apps.android.ui.pellatro

import app.util.CrashReporter
import com.dravono.apps.core.data.VenuePlaceRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import io.pellatro.mapwizesdk.api.Place
import io.reactivex.rxjava3.kotlin.subscribeBy
import timber.log.Timber
import javax.inject.Inject

class PellatroViewModel @Inject constructor(
    private val pellatroRepository: VenuePlaceRepository,
) : BaseEventViewModel<PellatroViewState>() {

    /**
     * Kept only so the error handlers can name the requested ids in crash logs.
     */
    private var exhibitorId: String? = null
    private var venueId: String? = null

    /**
     * Success sets the place id and an error sets a message. An empty result only logs and leaves
     * the state as it was.
     */
    fun loadPlace(exhibitorId: String, venueId: String) {
        this.exhibitorId = exhibitorId
        pellatroRepository
            .getPlaceInVenue(exhibitorId, venueId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onPlaceError, onComplete = {
                Timber.e("There is no such place with the following ID: $exhibitorId")
            }, onSuccess = ::onPlaceFetched)
            .track()
    }

    /**
     * Only a failure changes the state; a loaded venue produces no update here.
     */
    fun loadVenue(venueId: String) {
        this.venueId = venueId
        pellatroRepository
            .getVenue(venueId)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onVenueError)
            .track()
    }

    private fun onPlaceFetched(place: Place) {
        setState(PellatroViewState(placeId = place.id, errorMessage = null))
    }

    private fun onPlaceError(error: Throwable) {
        Timber.d(error, "Error fetching pellatro place")
        CrashReporter.logMessage("Invalid place id for pellatro: $exhibitorId")

        // This replaces the whole state, so any earlier place id is dropped.
        setState(PellatroViewState(errorMessage = exceptionHandler.getErrorMessage(error)))
    }

    private fun onVenueError(error: Throwable) {
        Timber.d(error, "Error fetching pellatro venue")
        CrashReporter.logMessage("Invalid venue id for pellatro: $venueId")

        setState(PellatroViewState(errorMessage = exceptionHandler.getErrorMessage(error)))
    }
}
