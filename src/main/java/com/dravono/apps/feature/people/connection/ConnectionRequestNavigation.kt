/*
 * Builds the navigation action to slot selection. It carries only the destination id, so callers
 * pass the arguments separately.
 */
package com.dravono.apps.feature.people.connection

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravono.apps.feature.people.PeopleResourceIds

class ConnectionRequestNavigation {

    companion object {
        fun toConnectionRequestAction(): NavDirections =
            ActionOnlyNavDirections(PeopleResourceIds.action_select_slot)
    }
}
