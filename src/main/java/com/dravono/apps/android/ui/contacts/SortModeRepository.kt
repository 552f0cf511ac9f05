/*
 * Holds the contacts sort mode by persisting its enum name in PreferencesManager and mirroring the
 * value in sortModeState for observers.
 */
package com.dravono.apps.android.ui.contacts

import com.dravono.apps.core.data.PreferencesManager
import app.text.NonNullLiveData

class SortModeRepository(private val preferenceManager: PreferencesManager) {

	val sortModeState = NonNullLiveData<ContactsSortMode>()

	/**
	 * Recomputed on every read; a missing or unrecognised stored name gives NAME.
	 */
	val sortMode: ContactsSortMode
		get() = preferenceManager.contactsSortMode?.let { name ->
			ContactsSortMode.fromValue(name)
		} ?: ContactsSortMode.NAME


	init {
		sortModeState.value = sortMode
	}


	/**
	 * The preference is written first, so observers notified by the LiveData see the new value
	 * when they read sortMode.
	 */
	fun setSortMode(value: ContactsSortMode) {
		preferenceManager.contactsSortMode = value.name
		sortModeState.value = value
	}
}
