/*
 * Lists the contacts sort modes, maps each one to its Sorter, and parses stored names back into
 * modes, falling back to NAME.
 */
package com.dravono.apps.android.ui.contacts

import sorting.CompanySorter
import sorting.DateSorter
import sorting.LastNameSorter
import sorting.NameSorter
import sorting.Sorter

/** Available sort modes for the contacts list. */
enum class ContactsSortMode {

	NAME,
	LAST_NAME,
	COMPANY,
	DATE;

	fun createSorter(): Sorter<*> = when (this) {
		NAME -> NameSorter()
		LAST_NAME -> LastNameSorter()
		COMPANY -> CompanySorter()
		DATE -> DateSorter()
	}


	companion object {

		/**
		 * valueOf is case-sensitive, so an inexact name such as "name" yields NAME instead of
		 * throwing.
		 */
		fun fromValue(value: String): ContactsSortMode =
				try {
					valueOf(value)
				} catch (e: Exception) {
					NAME
				}
	}
}
