/*
 * Checks that PreferencesManager and SimpleStorage keep their values in storage shared through the
 * application context, so a new instance reads what an earlier one wrote. Objects are kept as JSON
 * through Gson, and clearing or writing null removes them.
 */
package com.dravono.apps.core.data

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dravono.apps.core.data.model.AppConfig
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun storedConfigAndEventSurviveANewInstanceUntilDeleteAll() {
        val config = AppConfig("app", true, 0xFF0000, null, null, "team.example", "https://app.example")
        PreferencesManager(context, Gson()).apply {
            appConfig = config
            selectedEventId = "e1"
        }

        // A separate instance must read the values back from storage rather than from the first
        // instance's fields.
        val again = PreferencesManager(context, Gson())
        assertEquals(config, again.appConfig)
        assertEquals("e1", again.selectedEventId)

        // deleteAll clears both the config and the selected event, so fresh instances read null
        // for each.
        again.deleteAll()
        assertNull(PreferencesManager(context, Gson()).appConfig)
        assertNull(PreferencesManager(context, Gson()).selectedEventId)
    }

    @Test
    fun simpleStorageKeepsObjectsAsJsonAndNullRemovesTheKey() {
        val storage = SimpleStorage(context, Gson())
        storage.put("config", AppConfig("app", false, null, null, null, null, null))
        // Read through a second instance, so the object survives the JSON round trip.
        assertEquals("app", SimpleStorage(context, Gson()).get("config", AppConfig::class.java)?.id)

        // Writing null removes the key, so the read returns null.
        storage.put("config", null)
        assertNull(storage.get("config", AppConfig::class.java))
    }
}
