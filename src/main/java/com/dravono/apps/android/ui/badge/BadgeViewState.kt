/*
 * Immutable state holding the user's name, an optional organization and an optional error message.
 */
package com.dravono.apps.android.ui.badge

import com.dravono.apps.core.ui.base.ViewState

data class BadgeViewState(
		val name: String,
		val organization: String?,
		override val errorMessage: String? = null
) : ViewState
