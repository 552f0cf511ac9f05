package com.dravono.apps.android.ui.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Shared between the contacts list and the screens opened over it: the person opened there,
 * whose tag the list then narrows to.
 */
class ContactsCommunicator {

    private val openPerson = MutableLiveData<OpenPerson>()

    fun observeOpenPerson(): LiveData<OpenPerson> = openPerson

    data class OpenPerson(val tag: String?)
}
