package com.dravono.apps.feature.people.edit.fragment

/** A page of the profile editor; the editor hands it the presenter its page buttons call. */
interface EditFragmentContract {
    var presenter: EditGeneralInfoPresenter?
}
