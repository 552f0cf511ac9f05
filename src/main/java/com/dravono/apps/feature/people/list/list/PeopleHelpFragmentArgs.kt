package com.dravono.apps.feature.people.list.list

import android.os.Bundle

/**
 * The matchmaking help page's one argument, the people list view it explains; required and
 * non-null, with no default.
 */
data class PeopleHelpFragmentArgs(
	val viewId: String
) {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PeopleHelpFragmentArgs {
			bundle.classLoader = PeopleHelpFragmentArgs::class.java.classLoader
			val __viewId : String?
			if (bundle.containsKey("viewId")) {
				__viewId = bundle.getString("viewId")
				if (__viewId == null) {
					throw IllegalArgumentException("Argument \"viewId\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
			}
			return PeopleHelpFragmentArgs(__viewId)
		}
	}
}
