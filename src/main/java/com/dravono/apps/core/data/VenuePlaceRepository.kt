/*
 * Wraps the callback-based venue and place lookups of the map API in RxJava Maybes. Each
 * Maybe.create is lazy, so a request is sent once per subscription. Its callback ends the Maybe
 * with onSuccess or onError, and no path here completes it empty. getPlaceInVenue chains the two:
 * it fetches the venue by id and, only if that succeeds, looks up the place by name in it.
 */
package com.dravono.apps.core.data

import io.pellatro.mapwizesdk.api.ApiCallback
import io.pellatro.mapwizesdk.api.PellatroApiFactory
import io.pellatro.mapwizesdk.api.Place
import io.pellatro.mapwizesdk.api.Venue
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeSource

class VenuePlaceRepository {
    private fun requestPlace(exhibitorId: String, venue: Venue, emitter: MaybeEmitter<Place>) {
        // The exhibitor id is passed as the place name to search for within the venue.
        PellatroApiFactory.getApi().getPlaceWithName(exhibitorId, venue,  object : ApiCallback<Place> {
                override fun onSuccess(result: Place) {
                    emitter.onSuccess(result)
                }

                override fun onFailure(throwable: Throwable) {
                    emitter.onError(throwable)
                }
            })
    }

    private fun requestPlaceInVenue(exhibitorId: String, result: Venue): MaybeSource<out Place> {
        return getPlace(exhibitorId, result)
    }

    private fun requestVenue(venueId: String, emitter: MaybeEmitter<Venue>) {
        PellatroApiFactory.getApi().getVenue(venueId, object : ApiCallback<Venue> {
                override fun onSuccess(result: Venue) {
                    emitter.onSuccess(result)
                }

                override fun onFailure(throwable: Throwable) {
                    emitter.onError(throwable)
                }
            })
    }

    fun getPlace(exhibitorId: String, venue: Venue): Maybe<Place> {
        return Maybe.create { emitter: MaybeEmitter<Place> ->
            requestPlace(
                exhibitorId,
                venue,
                emitter
            )
        }
    }

    fun getPlaceInVenue(exhibitorId: String, venueId: String): Maybe<Place> {
        // A failed venue lookup errors the whole chain and skips the place request.
        return getVenue(venueId)
            .flatMap { result ->
                requestPlaceInVenue(
                    exhibitorId,
                    result
                )
            }
    }

    fun getVenue(venueId: String): Maybe<Venue> {
        return Maybe.create<Venue> { emitter: MaybeEmitter<Venue> ->
            requestVenue(
                venueId,
                emitter
            )
        }
    }
}
