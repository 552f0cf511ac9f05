package app.brisania

import com.dravono.apps.core.ui.base.ViewState

/**
 * On failure brisaniaUrl is null and errorMessage holds the message.
 */
data class BrisaniaViewState(
        val brisaniaUrl: String?,
        override val errorMessage: String? = null
) : ViewState
