/*
 * Exposes app settings as properties backed by one private SharedPreferences file. Each property
 * is delegated to a typed helper that reads and writes the file, and appConfig is stored through
 * Gson. deleteAll wipes every setting at once.
 */
package com.dravono.apps.core.data

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.dravono.apps.core.data.model.AppConfig
import app.util.booleanPreference
import app.util.gsonPreference
import app.util.intPreference
import app.util.stringPreference

@Keep
class PreferencesManager(
    context: Context,
    gson: Gson
) {
    private companion object {
        const val PREFS_NAME = "preferences"
    }

    private val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var contactsSortMode by preferences.stringPreference()
    var selectedEventId by preferences.stringPreference()
    var twitterAccessToken by preferences.stringPreference()
    /**
     * Stored as Gson JSON; AppConfigRepository reads a null here as no config saved yet and
     * fetches one.
     */
    var appConfig by preferences.gsonPreference(gson, AppConfig::class.java)
    var alreadyLaunchedAttendees by preferences.booleanPreference()
    var myMeetingsHideEmptySlots by preferences.booleanPreference()
    var alreadyLaunchedAttendeesHint by preferences.booleanPreference()
    var alreadyLaunchedExhibitorHint by preferences.booleanPreference()
    var alreadyLaunchedProductsHint by preferences.booleanPreference()
    var alreadyLaunchedProgramHint by preferences.booleanPreference()
    var alreadyLaunchedQrScanHint by preferences.booleanPreference()
    var alreadyLaunchedCardScanHint by preferences.booleanPreference()
    var themeMode by preferences.intPreference()
    var appLanguage by preferences.stringPreference()

    fun deleteAll() {
        // apply writes to disk in the background, but reads in this process see the cleared values
        // at once. Clearing appConfig makes the next getAppConfig go to the network.
        preferences.edit().clear().apply()
    }
}
