/*
 * Exposes the navigation action to the exhibitor details destination; it carries no arguments, so
 * callers pass their own Bundle.
 */
package com.dravono.apps.feature.bravano.list

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravono.apps.feature.bravano.R

class BravanoFragmentDirections private constructor() {

    companion object {

        fun actionToBravano(): NavDirections {
            return ActionOnlyNavDirections(R.id.actionToBravano)
        }
    }
}
