/*
 * Binds the shared request-list screen to the meeting-request view model, which viewModelFactory
 * creates and which is scoped to this fragment.
 */
package com.dravono.apps.android.ui.notification.request.meeting

import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.ui.notification.request.RequestListFragment

/** All the meeting requests the user received. */
class MeetingRequestsFragment : RequestListFragment<MeetingRequestsViewModel>() {

    override fun createViewModel(): MeetingRequestsViewModel =
        ViewModelProvider(this, viewModelFactory)[MeetingRequestsViewModel::class.java]
}
