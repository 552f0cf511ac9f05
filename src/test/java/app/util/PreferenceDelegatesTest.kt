/*
 * Checks the SharedPreferences property delegates by writing through one Settings instance and
 * reading back through a second instance over the same file. Each delegate returns its own default
 * until a value is stored, and the raw reads at the end show the key and the stored form.
 */
package app.util

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferenceDelegatesTest {

    data class Badge(val name: String, val count: Int)

    /**
     * Each property is stored under its own name as the key, as the raw reads of launches and
     * badge confirm.
     */
    class Settings(prefs: android.content.SharedPreferences) {
        var onboarded by prefs.booleanPreference()
        var launches by prefs.intPreference()
        var token by prefs.stringPreference()
        var badge by prefs.gsonPreference(Gson(), Badge::class.java)
    }

    private val prefs = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("test", Context.MODE_PRIVATE)

    @Test
    fun defaultsApplyUntilAValueIsStoredUnderThePropertyName() {
        val settings = Settings(prefs)
        assertFalse(settings.onboarded)
        // intPreference defaults to 1 rather than 0 while nothing is stored.
        assertEquals(1, settings.launches)
        assertNull(settings.token)
        assertNull(settings.badge)

        settings.onboarded = true
        settings.launches = 5
        settings.token = "abc"
        settings.badge = Badge("speaker", 3)

        // A second instance over the same file must see every stored value.
        val again = Settings(prefs)
        assertTrue(again.onboarded)
        assertEquals(5, again.launches)
        assertEquals("abc", again.token)
        assertEquals(Badge("speaker", 3), again.badge)
        assertEquals(5, prefs.getInt("launches", 0))
        // The gson delegate stores the object as Gson's JSON string for it.
        assertEquals("{\"name\":\"speaker\",\"count\":3}", prefs.getString("badge", null))
    }
}
