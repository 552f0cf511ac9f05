/*
 * Shows a person's outdated profile (the userProfile argument) beside an updated one (the
 * eventProfile argument), and lets the user save or discard the update. On view creation,
 * buildDetailRows turns contact fields into adapter rows, bindProfiles fills both columns, and
 * updateVisibility hides fields according to compareValues. Save and discard only call the view
 * model. renderViewState reacts to its LoadingViewState: it shows a progress dialog while loading,
 * dismisses it on error, and on success clears the mask through maskedPersonCommunicator and
 * navigates up. Back navigation also discards the update and clears the mask.
 */
package com.dravono.apps.feature.people.mask

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.text.loadImage
import app.text.toColorStateList
import com.dravono.apps.core.ui.base.LoadingViewState
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentPersonMaskBinding
import com.dravono.apps.feature.people.person.MaskedPersonCommunicator
import javax.inject.Inject
import theme.Coloring

class PersonMaskFragment :
        ViewModelFragment<LoadingViewState, ProfileMaskViewModel>(),
        ToolbarProvider {

    @Inject
    lateinit var maskedPersonCommunicator: MaskedPersonCommunicator
    /**
     * Created in onViewCreated and shown or dismissed only from renderViewState.
     */
    private lateinit var progressDialog: MessageDialogFragment
    /**
     * Lazy, so the arguments bundle is parsed on first access; both masks parse it separately.
     */
    private val outdatedMask: ProfileMask by lazy {
        val mask = PersonMaskFragmentArgs.fromBundle(requireArguments())
        mask.userProfile
    }
    private val updatedMask: ProfileMask by lazy {
        val mask = PersonMaskFragmentArgs.fromBundle(requireArguments())
        mask.eventProfile
    }
    private val binding by viewBinding(FragmentPersonMaskBinding::bind)
    /**
     * Created with the fragment and reattached to the list on each onViewCreated.
     */
    private val adapter = ContactDetailAdapter()

    override fun findToolbar(): Toolbar? = view?.findViewById<Toolbar?>(R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View = inflater.inflate(R.layout.fragment_person_mask, container, false)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The details header is hidden when buildDetailRows returns no rows, for example when
        // every updated contact value is null.
        progressDialog = MessageDialogFragment.createMinimal()
        binding.detailsList.layoutManager = LinearLayoutManager(view.context)
        binding.detailsList.adapter = adapter
        val details = buildDetailRows()
        bindProfiles()
        updateVisibility()
        adapter.setItems(details)
        binding.detailsHeader.visibility = if (details.isEmpty()) View.GONE else View.VISIBLE

        binding.saveButton.setOnClickListener(::onSaveClicked)
        binding.discardButton.setOnClickListener(::onDiscardClicked)
    }

    /**
     * Runs the same steps for mobile, landline, website, email and location, in that order. Each
     * field adds at most one row holding an icon, the outdated value (or null) and the updated
     * value (or null). A field adds a row only if compareValues allows at least one side to be
     * shown. For example, mobile "123" vs "123" gives true to false, which adds a row with "123"
     * and null. "123" vs "456" gives a row with both values.
     */
    private fun buildDetailRows(): List<ContactDetail> {
        val mutableList: MutableList<ContactDetail> = mutableListOf()
        val pair = compareValues(outdatedMask.mobile, updatedMask.mobile)
        val bool = pair.first
        val bool2 = pair.second
        // Despite its name, this variable carries the updated value for every field. It is reset
        // to null before each field so a value cannot leak into the next row.
        var outdatedMobile: String? = null
        val mobile: String? = if (bool) outdatedMask.mobile else null
        if (bool2) outdatedMobile = updatedMask.mobile
        if (bool2 || bool) {
            mutableList.add(ContactDetail(R.drawable.ic_mobile, mobile, outdatedMobile))
        }

        val pair2 = compareValues(outdatedMask.landline, updatedMask.landline)
        val bool3 = pair2.first
        val bool4 = pair2.second
        outdatedMobile = null
        val str6: String? = if (bool3) outdatedMask.landline else null
        if (bool4) outdatedMobile = updatedMask.landline
        if (bool4 || bool3) {
            mutableList.add(ContactDetail(R.drawable.ic_landline, str6, outdatedMobile))
        }

        val pair3 = compareValues(outdatedMask.website, updatedMask.website)
        val bool5 = pair3.first
        val bool6 = pair3.second
        outdatedMobile = null
        val website: String? = if (bool5) outdatedMask.website else null
        if (bool6) outdatedMobile = updatedMask.website
        if (bool6 || bool5) {
            mutableList.add(ContactDetail(R.drawable.ic_website, website, outdatedMobile))
        }

        val pair4 = compareValues(outdatedMask.email, updatedMask.email)
        val bool7 = pair4.first
        val bool8 = pair4.second
        outdatedMobile = null
        val str: String? = if (bool7) outdatedMask.email else null
        if (bool8) outdatedMobile = updatedMask.email
        if (bool8 || bool7) {
            mutableList.add(ContactDetail(R.drawable.ic_email, str, outdatedMobile))
        }

        // Locations are compared by their display strings, so two locations with the same display
        // text count as equal.
        val pair5 = compareValues(
                if (outdatedMask.location != null) outdatedMask.location?.toDisplayString() else null,
                if (updatedMask.location != null) updatedMask.location?.toDisplayString() else null
        )
        val bool9 = pair5.first
        val bool10 = pair5.second
        val outdatedLocation: String? = if (bool9) {
            if (outdatedMask.location != null) outdatedMask.location?.toDisplayString() else null
        } else null
        outdatedMobile = null
        if (bool10) {
            outdatedMobile = if (updatedMask.location != null) updatedMask.location?.toDisplayString() else null
        }
        if (bool10 || bool9) {
            mutableList.add(ContactDetail(R.drawable.ic_location, outdatedLocation, outdatedMobile))
        }

        return mutableList
    }

    /**
     * Text is set unconditionally here; updateVisibility then hides the views that should not
     * show.
     */
    private fun bindProfiles() {
        binding.outdatedPhoto.loadImage(outdatedMask.image)
        binding.outdatedName.setText("${outdatedMask.firstName} ${outdatedMask.lastName}")
        binding.outdatedPosition.setText(outdatedMask.position)
        binding.outdatedCompany.setText(outdatedMask.company)
        binding.outdatedBiography.setText(outdatedMask.biography.toString())
        binding.updatedPhoto.loadImage(updatedMask.image)
        binding.updatedName.setText("${updatedMask.firstName} ${updatedMask.lastName}")
        binding.updatedPosition.setText(updatedMask.position)
        binding.updatedCompany.setText(updatedMask.company)
        binding.updatedBiography.text = updatedMask.biography.toString()
    }

    private fun updateVisibility() {
        // The name templates are never null, so only equality matters: the updated name is shown
        // only when the full names differ.
        val bool = compareValues(
                "${outdatedMask.firstName} ${outdatedMask.lastName}",
                "${updatedMask.firstName} ${updatedMask.lastName}"
        ).second
        val bool4 = compareValues(outdatedMask.company, updatedMask.company).second
        val bool5 = compareValues(outdatedMask.position, updatedMask.position).second
        // Unlike the other fields, the biography uses both flags. The outdated biography is
        // visible only when both biographies are non-null.
        val pair6 = compareValues(outdatedMask.biography, updatedMask.biography)
        val bool6 = pair6.first
        val bool7 = pair6.second
        binding.updatedName.visibility = if (bool) View.VISIBLE else View.GONE
        binding.updatedCompany.visibility = if (bool4) View.VISIBLE else View.GONE
        binding.updatedPosition.visibility = if (bool5) View.VISIBLE else View.GONE
        binding.updatedBiography.visibility = if (bool7) View.VISIBLE else View.GONE
        // The updated photo hides when there is no image. The initials below come from the first
        // character of each first name, or are empty when it is null.
        binding.updatedPhoto.visibility = if (updatedMask.image != null) View.VISIBLE else View.GONE
        binding.updatedInitial.setText(updatedMask.firstName?.take(1).orEmpty())
        binding.outdatedInitial.setText(outdatedMask.firstName?.take(1).orEmpty())
        binding.outdatedBiography.visibility = if (bool6) View.VISIBLE else View.GONE
        // The header stays visible if either side has a biography, even when compareValues hides
        // both views.
        binding.biographyHeader.visibility = if (outdatedMask.biography == null && updatedMask.biography == null) View.GONE else View.VISIBLE
    }

    // Returns whether the outdated value and whether the updated value should be shown.
    private fun compareValues(outdated: String?, updated: String?): Pair<Boolean, Boolean> = when {
        // Shows nothing when the updated value is missing, even if an outdated value exists.
        outdated == null && updated == null -> false to false
        outdated != null && updated == null -> false to false
        // Returns only the new value when there was nothing before.
        outdated == null && updated != null -> false to true
        // Shows only the outdated value when nothing changed, so an unchanged value appears once.
        outdated == updated -> true to false
        else -> true to true
    }

    /**
     * Only the updated column, the detail rows and the save button are tinted. The outdated column
     * keeps its default colours.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
        binding.updatedName.setTextColor(coloring.primaryColor)
        binding.updatedPosition.setTextColor(coloring.primaryColor)
        binding.updatedCompany.setTextColor(coloring.primaryColor)
        binding.updatedBiography.setTextColors(coloring.primaryColor, coloring.secondaryColor)
        binding.updatedPhoto.setBorderColor(coloring.primaryColor)
        binding.saveButton.backgroundTintList = coloring.primaryColor.toColorStateList()
        binding.saveButton.backgroundTintMode = PorterDuff.Mode.SRC_OVER
    }

    /**
     * Leaving by back discards the pending update and resets the mask before the base class
     * decides whether back is allowed.
     */
    override fun isBackNavigationEnabled(): Boolean {
        viewModel.discardEventProfile()
        maskedPersonCommunicator.setMask(NoMask.INSTANCE)
        return super.isBackNavigationEnabled()
    }

    private fun onSaveClicked(view: View) {
        viewModel.applyEventProfile()
    }

    private fun onDiscardClicked(view: View) {
        viewModel.discardEventProfile()
    }

    /**
     * The branches are checked in order, so a non-loading state without an error always counts as
     * success and leaves the screen.
     */
    override fun renderViewState(viewState: LoadingViewState) {
        when {
            !viewState.isLoading && viewState.errorMessage == null -> {
                maskedPersonCommunicator.setMask(NoMask.INSTANCE)
                findNavController().navigateUp()
            }
            // On error the dialog is dismissed and the fragment stays open so the user can retry
            // or discard.
            !viewState.isLoading && viewState.errorMessage != null -> progressDialog.dismiss()
            viewState.isLoading -> {
                progressDialog.show(childFragmentManager, null)
            }
        }
    }

    /**
     * The view model is scoped to this fragment and built with the inherited factory.
     */
    override fun createViewModel(): ProfileMaskViewModel =
            ViewModelProvider(this, viewModelFactory).get<ProfileMaskViewModel>(
                    ProfileMaskViewModel::class.java
            )
}
