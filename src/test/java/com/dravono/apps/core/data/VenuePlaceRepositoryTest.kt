package com.dravono.apps.core.data

import app.config.ServerSetting
import com.dravono.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/** The venue map's places, through the map API client the app builds, from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class VenuePlaceRepositoryTest {
    private val server = StubServer()

    init {
        System.setProperty(ServerSetting.PROPERTY, server.start().apiBaseUrl())
    }

    @After
    fun stop() {
        System.clearProperty(ServerSetting.PROPERTY)
        server.stop()
    }

    @Test
    fun anExhibitorsPlaceIsLookedUpByNameInItsVenue() {
        val repository = VenuePlaceRepository()

        val place = repository.getPlaceInVenue("x1", "venue-1").blockingGet()

        assertEquals("place-a12", place.id)
        // An unknown venue ends the chain with its error, before any place is asked for.
        repository.getPlaceInVenue("x1", "hall-9").test().await().assertError(IOException::class.java)
    }
}
