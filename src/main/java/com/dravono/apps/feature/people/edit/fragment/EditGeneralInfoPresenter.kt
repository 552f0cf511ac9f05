package com.dravono.apps.feature.people.edit.fragment

/** Moves the profile editor between its pages. */
interface EditGeneralInfoPresenter {
    fun onNext()

    fun onPrevious()
}
