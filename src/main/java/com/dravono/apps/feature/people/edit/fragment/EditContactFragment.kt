/*
 * Shows and edits a profile's contact details: phone numbers, email, website and postal address.
 * It reads the current profile from `communicator`, writes edits back through
 * `communicator.emitProfile`, and leaves page navigation to `presenter`. `communicator` must be
 * assigned before `onViewCreated`, because `fillFields` reads it there. Saving is driven by
 * typing: every `EditText` under the root view triggers `saveContact` after a one-second debounce.
 * `onColoringChanged` recolors the phone inputs, the navigation labels and every `EditText`.
 */
package com.dravono.apps.feature.people.edit.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentEditContactBinding
import com.dravono.apps.feature.people.edit.ProfileCommunicator
import app.contact.view.Address2 as Address
import theme.Coloring
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.getAllChildViews
import app.text.setPressedTextColor
import app.util.nullIfBlank

class EditContactFragment : ViewModelFragment2(), EditFragmentContract {
    companion object Factory {
        private const val KEY_PREV_PAGE = "prev_page"
        private const val KEY_NEXT_PAGE = "next_page"

        /**
         * Both labels pass through `nullIfBlank` before being stored, and `onViewCreated` hides a
         * navigation button whose stored label is null. For example, `newInstance(null, "Next")`
         * gives a hidden previous button and a visible next button reading "Next".
         */
        fun newInstance(prevPage: String?, nextPage: String?) = EditContactFragment().apply {
            arguments = bundleOf(
                KEY_PREV_PAGE to prevPage.nullIfBlank(),
                KEY_NEXT_PAGE to nextPage.nullIfBlank()
            )
        }
    }

    /**
     * Clicks on the navigation buttons do nothing while this is null.
     */
    override var presenter: EditGeneralInfoPresenter? = null
    lateinit var communicator: ProfileCommunicator

    private val binding by viewBinding(FragmentEditContactBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `requireArguments` throws if the fragment was not built through `newInstance` or
        // otherwise given arguments.
        requireArguments().getString(KEY_PREV_PAGE).also { prevPage ->
            binding.navPrev.text = prevPage
            binding.navPrev.isVisible = prevPage != null
            binding.navPrev.setOnClickListener(::onPrevClicked)
        }
        requireArguments().getString(KEY_NEXT_PAGE).also { nextPage ->
            binding.navNext.text = nextPage
            binding.navNext.isGone = nextPage == null
            binding.navNext.setOnClickListener(::onNextClicked)
        }
        // The fields are filled before the debounced listeners are attached, so the initial
        // `setText` calls do not schedule a save.
        fillFields()

        (view as? ViewGroup)?.getAllChildViews()?.forEach { child ->
            (child as? EditText)?.addDebouncedTextListener(1000L) { saveContact() }
        }
    }

    private fun fillFields() {
        communicator.profile.also { profile ->
            binding.mobileNumber.setFullNumber(profile.mobileNumber)
            binding.landlineNumber.setFullNumber(profile.landlineNumber)
            binding.email.setText(profile.email)
            binding.website.setText(profile.website)
            // With no address, the address fields keep whatever the layout gives them.
            profile.address?.also { address ->
                binding.street.setText(address.street)
                binding.city.setText(address.city)
                binding.state.setText(address.state)
                binding.zipCode.setText(address.zipCode)
                binding.country.setText(address.country)
            }
        }
    }

    private fun onPrevClicked(view: View) {
        presenter?.onPrevious()
    }

    private fun onNextClicked(view: View) {
        presenter?.onNext()
    }

    private fun arePhoneNumbersValid(): Boolean {
        return binding.mobileNumber.isValid() && binding.landlineNumber.isValid()
    }

    private fun saveContact() {
        // If either phone number fails `isValid`, nothing is saved, including email, website and
        // address edits.
        if (!arePhoneNumbersValid()) return
        val mobile = binding.mobileNumber.getFullNumberWithPlus().nullIfBlank()
        val landline = binding.landlineNumber.getFullNumberWithPlus().nullIfBlank()
        val email = binding.email.text.nullIfBlank()?.toString()
        val website = binding.website.text.nullIfBlank()?.toString()
        // Each address part passes through `nullIfBlank`, and the whole `Address` is then reduced
        // by `orNullIfEmpty` before being stored.
        val address = Address(
            street = binding.street.text.nullIfBlank()?.toString(),
            city = binding.city.text.nullIfBlank()?.toString(),
            state = binding.state.text.nullIfBlank()?.toString(),
            zipCode = binding.zipCode.text.nullIfBlank()?.toString(),
            country = binding.country.text.nullIfBlank()?.toString()
        ).orNullIfEmpty()
        // `copy` keeps every other property of the current profile and replaces only these five.
        communicator.emitProfile(communicator.profile.copy(
            mobileNumber = mobile,
            landlineNumber = landline,
            email = email,
            website = website,
            address = address
        ))
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        binding.mobileNumber.applyColoring(coloring)
        binding.navPrev.setPressedTextColor(coloring.accentColor())
        binding.navNext.setPressedTextColor(coloring.accentColor())

        (view as? ViewGroup)?.getAllChildViews()?.forEach { child ->
            (child as? EditText)?.colorEditText(coloring)
        }

        arrayOf(
            binding.mobileNumber,
            binding.landlineNumber,
        ).forEach { it.applyColoring(coloring) }
    }
}
