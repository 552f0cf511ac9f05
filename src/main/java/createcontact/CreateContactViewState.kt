package createcontact

import com.dravono.apps.core.ui.base.ViewState

/** The contact form: idle, saving, or saved; a failed save carries its message. */
data class CreateContactViewState(
    val isLoading: Boolean = false,
    val isSaved: Boolean = false,
    override val errorMessage: String? = null
) : ViewState
