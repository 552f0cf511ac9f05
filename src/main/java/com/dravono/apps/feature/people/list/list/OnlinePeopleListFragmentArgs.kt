/*
 * Reads the online people list's two required string arguments, eventId and viewId, from a Bundle.
 * fromBundle sets the bundle's class loader, then checks each key in turn, eventId first. A
 * missing key or a key holding null both throw IllegalArgumentException with a message naming the
 * argument. Only when both strings are present is the data class built.
 */
package com.dravono.apps.feature.people.list.list

import android.os.Bundle

data class OnlinePeopleListFragmentArgs(
	val eventId: String,
	val viewId: String
) {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): OnlinePeopleListFragmentArgs {
			bundle.classLoader = OnlinePeopleListFragmentArgs::class.java.classLoader
			val __eventId : String?
			if (bundle.containsKey("eventId")) {
				__eventId = bundle.getString("eventId")
				if (__eventId == null) {
					throw IllegalArgumentException("Argument \"eventId\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"eventId\" is missing and does not have an android:defaultValue")
			}
			val __viewId : String?
			if (bundle.containsKey("viewId")) {
				__viewId = bundle.getString("viewId")
				if (__viewId == null) {
					throw IllegalArgumentException("Argument \"viewId\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"viewId\" is missing and does not have an android:defaultValue")
			}
			return OnlinePeopleListFragmentArgs(__eventId, __viewId)
		}
	}
}
