/*
 * Binds the shared request-list screen to the connection-request view model, which the fragment's
 * viewModelFactory creates and which is scoped to this fragment.
 */
package com.dravono.apps.android.ui.notification.request.connection

import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.android.ui.notification.request.RequestListFragment

/** All the connection requests the user received. */
class ConnectionRequestsFragment : RequestListFragment<ConnectionRequestsViewModel>() {

    override fun createViewModel(): ConnectionRequestsViewModel =
        ViewModelProvider(this, viewModelFactory)[ConnectionRequestsViewModel::class.java]
}
