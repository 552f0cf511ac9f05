/*
 * Fetches the signed-in user through AuthRepository on the io scheduler. It posts one
 * BadgeViewState for each user emitted, or a single error state if the fetch fails.
 */
package com.dravono.apps.android.ui.badge

import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.data.model.SelfUser
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger

class BadgeViewModel(private val accessRepository: AuthRepository) : BaseEventViewModel<BadgeViewState>() {


	fun loadUser() {
		accessRepository.getMe()
				.subscribeOn(schedulerProvider.ioScheduler)
				.subscribeBy(onError = ::onUserFetchError, onNext = ::onUserFetched)
				.track()
	}

	/**
	 * On failure both text fields are posted empty alongside the handler's message, so the dialog
	 * clears any earlier name and organization.
	 */
	private fun onUserFetchError(e: Throwable) {
		Logger.d(e, "Error fetching user")
		val errorMessage = exceptionHandler.getErrorMessage(e)
		postState(BadgeViewState("", "", errorMessage))
	}

	private fun onUserFetched(user: SelfUser) {
		postState(BadgeViewState(user.name, user.company))
	}
}
