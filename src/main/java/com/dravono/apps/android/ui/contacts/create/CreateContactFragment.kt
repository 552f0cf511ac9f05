/*
 * Collects a new contact's names, email and company from a form, checks them with contactFormError
 * and, when they pass, hands them to CreateContactViewModel. Tapping save runs the check. After
 * that the fragment only reacts to view states, swapping the save button for a loader while a
 * state is loading. Once a state reports the save, it opens the profile of
 * viewModel.createdContact and leaves the form.
 */
package com.dravono.apps.android.ui.contacts.create

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.people.PeopleCarouselActivity
import createcontact.CreateContactViewModel
import createcontact.CreateContactViewState
import app.text.colorTaggedViews
import app.text.showToast
import app.text.hideKeyboard
import kotlinx.android.synthetic.main.fragment_create_contact.*
import app.util.isValidEmail
import app.util.nullIfBlank
import theme.Coloring

/**
 * The first rule a contact's form breaks, or null. Rules are checked in order: both names are
 * given; the email is optional but must be valid when given. Company is never validated.
 */
fun Context.contactFormError(givenName: String?, familyName: String?, email: String?): String? = when {
    givenName == null -> getString(R.string.error_no_valid_name)
    familyName == null -> getString(R.string.error_no_valid_last_name)
    email != null && !email.isValidEmail() -> getString(R.string.email_invalid)
    else -> null
}

class CreateContactFragment : ViewModelFragment<CreateContactViewState, CreateContactViewModel>(), ToolbarProvider {

    override fun createViewModel(): CreateContactViewModel =
        ViewModelProviders.of(this, viewModelFactory)[CreateContactViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_create_contact, container, false)

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        saveButton.setOnClickListener { validateAndSubmit() }
    }

    /**
     * Runs for every emitted state. The keyboard is hidden each time, and the save button and the
     * loader are always shown opposite each other.
     */
    override fun renderViewState(state: CreateContactViewState) {
        view?.hideKeyboard()
        saveButton.isVisible = !state.isLoading
        loader.isVisible = state.isLoading
        if (state.isSaved) {
            // If the saved flag is set but there is no contact or context, nothing happens and the
            // form stays open.
            val contact = viewModel.createdContact ?: return
            val context = context ?: return
            startActivity(PeopleCarouselActivity.profileIntent(context, contact))
            // Popping the form after starting the profile keeps it from showing again when the
            // profile activity finishes.
            findNavController().navigateUp()
        }
    }

    private fun validateAndSubmit() {
        // Blank fields become null, which contactFormError reads as not given.
        val givenName = firstNameInput.text.toString().nullIfBlank()
        val familyName = lastNameInput.text.toString().nullIfBlank()
        val email = emailInput.text.toString().nullIfBlank()
        val company = companyInput.text.toString().nullIfBlank()

        val error = requireContext().contactFormError(givenName, familyName, email)
        if (error != null) {
            context?.showToast(error)
        } else {
            // The !! cannot fail here, because contactFormError returns null only once both names
            // are non-null. Email and company may still be null.
            viewModel.createContact(givenName!!, familyName!!, email, company)
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        (view as? ViewGroup)?.colorTaggedViews(coloring)
    }
}
