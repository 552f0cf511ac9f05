/*
 * Shows one page of a profile editor: a biography text box and the custom fields stored under the
 * empty key. Profiles arrive through the communicator's profileStream and are pushed into the
 * editor and the adapter by updateProfile. Typing triggers a debounced saveBiography, which emits
 * an edited copy back through the communicator. An image custom field is updated in two steps.
 * First, an adapter callback records it in pendingField and starts the picker. Then the picker's
 * result, reached through the forwarded activity and permission callbacks, replaces that field.
 * communicator must be assigned before onViewCreated runs, because it is used there.
 */
package com.dravono.apps.feature.people.edit.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.adapter.customField.edit.CustomFieldEditAdapter
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.edit.EditableProfile
import com.dravono.apps.feature.people.edit.ProfileCommunicator
import app.customfields.CustomField
import app.customfields.ImageCustomField
import databinding.FragmentEditBioBinding
import errors.ExceptionHandler
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import app.text.ImagePicker
import app.text.colorEditText
import app.text.fromHtml
import app.text.addDebouncedTextListener
import app.text.setPressedTextColor
import app.text.showToast
import theme.Coloring
import app.util.CrashReporter
import app.util.nullIfBlank

class EditBioFragment :
    ViewModelFragment2(),
    EditFragmentContract,
    CustomFieldEditAdapter.CustomFieldEditCallbacks,
    ImagePicker.Listener {

    // region members
    lateinit var communicator: ProfileCommunicator
    /**
     * Navigation clicks use a safe call, so they do nothing while this is null.
     */
    override var presenter: EditGeneralInfoPresenter? = null
    private val binding by viewBinding(FragmentEditBioBinding::bind)
    // endregion members
    // region injected
    @Inject
    lateinit var imageSelector: ImagePicker

    @Inject
    lateinit var exceptionHandler: ExceptionHandler
    // endregion injected

    // region private members
    private val customFieldAdapter: CustomFieldEditAdapter = CustomFieldEditAdapter(this)
    /**
     * Holds the image field waiting for a picker result. It is set by the gallery and camera
     * callbacks and cleared on a result or an error; a second request before a result overwrites
     * the first.
     */
    private var pendingField: ImageCustomField? = null
    // endregion private members

    // region CustomFieldEditAdapter.CustomFieldEditCallbacks
    override fun onDisabledInfoRequested(field: CustomField) {
        communicator.replaceCustomField(field)
    }

    override fun onGalleryRequested(field: ImageCustomField) {
        // Stored first because the picker's result comes back later through onImageSelected, which
        // receives only the Uri.
        pendingField = field
        imageSelector.pickImage(this@EditBioFragment)
    }

    override fun onCameraRequested(field: ImageCustomField) {
        pendingField = field
        imageSelector.captureImage(this@EditBioFragment)
    }
    // endregion CustomFieldEditAdapter.CustomFieldEditCallbacks

    // region ViewModelFragment
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_edit_bio, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment so the picker's results reach onImageSelected and onError.
        imageSelector.setListener(this@EditBioFragment)

        // newInstance stores blank titles as null, so a null here hides the matching button.
        val nextPage = requireArguments().getString(ARG_NEXT_PAGE)
        binding.nextPageButton.setText(nextPage)
        binding.nextPageButton.isVisible = nextPage != null
        binding.nextPageButton.setOnClickListener {
            presenter?.onNext()
        }

        val prevPage = requireArguments().getString(ARG_PREV_PAGE)
        binding.prevPageButton.setText(prevPage)
        binding.prevPageButton.isGone = prevPage == null
        binding.prevPageButton.setOnClickListener {
            presenter?.onPrevious()
        }

        // Every emitted profile refreshes the editor and custom fields; the subscription is handed
        // to addDisposable.
        addDisposable(communicator.profileStream.subscribeBy(onNext = { updateProfile(it) }))
        // The 1000 ms argument groups bursts of typing into one save rather than one per
        // keystroke.
        binding.editText.addDebouncedTextListener(1000L) { saveBiography() }
        binding.customFieldRecyclerView.adapter = customFieldAdapter
        binding.customFieldRecyclerView.layoutManager = LinearLayoutManager(context)
    }
    /**
     * Applies the theme colour to the buttons' pressed text and to the editor, and passes it on to
     * the adapter.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        binding.nextPageButton.setPressedTextColor(coloring.primary)
        binding.prevPageButton.setPressedTextColor(coloring.primary)
        binding.editText.colorEditText(coloring)
        customFieldAdapter.coloring = coloring
    }
    // endregion ViewModelFragment

    // region imagePicker.listener
    override fun onImageSelected(uri: Uri) {
        // A result that arrives with no pending field is ignored. The field is cleared before the
        // replacement, so a repeated callback cannot apply the same image twice.
        pendingField?.let {
            pendingField = null
            // The Uri is stored as its string form in imageUrl on a copy of the field.
            communicator.replaceCustomField(it.copy(imageUrl = uri.toString()))
        }
    }

    override fun onError(exception: Exception) {
        // Cleared so that a later result is not applied to the field whose selection failed.
        pendingField = null

        val errorMessage = exceptionHandler.getErrorMessage(exception)
        context?.showToast(errorMessage)
        CrashReporter.logMessage("Error selecting the photo: $errorMessage")
    }
    // endregion imagePicker.listener

    // region activity lifecycle
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the picker can finish the gallery or camera flow it started from this
        // fragment.
        imageSelector.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The spread copies permissions into a plain Array<String>, the type this call takes.
        imageSelector.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }
    // endregion activity lifecycle

    /**
     * Save the edited biography
     * Does nothing if the biography has not been changed
     */
    private fun saveBiography() {

        // Compares the blank-normalised text, the same value that is saved, so empty text
        // against a null biography emits nothing.
        if (communicator.profile.biography == binding.editText.text.toString().nullIfBlank()) {
            // no update is required
            return
        }

        // Emits a copy that changes only the biography. If it comes back on profileStream,
        // updateProfile finds matching text and leaves the editor untouched.
        communicator.emitProfile(
            communicator.profile.copy(
                biography = binding.editText.text.toString().nullIfBlank()
            )
        )
    }

    // region private methods
    private fun updateProfile(profile: EditableProfile) {
        // update the biography
        if (profile.biography != binding.editText.text.toString().nullIfBlank()) {
            // Only replaced when the texts differ, so echoes of the user's own typing do not reset
            // the text box. If the text listener fires here, the resulting save finds no change.
            binding.editText.setText(profile.biography)
        }
        // update the custom fields
        val customFields = profile.customFields
        // Fields outside any named section are kept under the empty key. Falls back to an empty
        // list when there are none, which also hides the section below.
        val customFieldsForSecondPage = customFields?.customFields?.get("") ?: emptyList()
        // The adapter's items are replaced on every emission, including with an empty list.
        customFieldAdapter.setItems(customFieldsForSecondPage)
        val eventName = customFields?.eventContext?.name
        // The event name is HTML-escaped before being wrapped in bold, so "A&B" displays literally
        // rather than as markup. A null name produces empty bold text.
        val eventTitle = getString(R.string.profile_explanation_event_context, "<b>${TextUtils.htmlEncode(eventName.orEmpty())}</b>").fromHtml()
        binding.customFieldHeader.text = eventTitle

        // only display custom fields if they exist for this context
        for (view in arrayOf(binding.customFieldDivider, binding.customFieldHeader, binding.customFieldRecyclerView)) {
            // The divider, header and list are shown or hidden together, depending only on whether
            // the list is empty.
            view.isVisible = customFieldsForSecondPage.isNotEmpty()
        }
    }

    // endregion private methods

    companion object {
        /**
         * Blank titles are turned into null, so a title of "  " hides that button in
         * onViewCreated.
         */
        fun newInstance(
            previousPageTitle: String?,
            nextPageTitle: String?
        ): EditBioFragment = EditBioFragment().apply {
            arguments = bundleOf(
                ARG_PREV_PAGE to previousPageTitle.nullIfBlank(),
                ARG_NEXT_PAGE to nextPageTitle.nullIfBlank()
            )
        }

        /**
         * Only newInstance writes these keys, and only onViewCreated reads them.
         */
        private const val ARG_PREV_PAGE = "prev_page"
        private const val ARG_NEXT_PAGE = "next_page"
    }
}
