/*
 * Edits the custom fields of one profile section, chosen by the section key argument. Each profile
 * emitted by `communicator.profileStream` reloads the adapter with that section's fields and
 * rebuilds the event explanation text. For image fields, an adapter callback stores `pendingField`
 * and starts `imageSelector`. The activity and permission results are forwarded to
 * `imageSelector`, which answers through `onImageSelected` or `onError`. `communicator`,
 * `imageSelector` and `exceptionHandler` must be assigned before `onViewCreated`.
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
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.adapter.customField.edit.CustomFieldEditAdapter
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentEditCustomFieldsBinding
import com.dravono.apps.feature.people.edit.EditableProfile
import com.dravono.apps.feature.people.edit.ProfileCommunicator
import app.customfields.CustomField
import app.customfields.ImageCustomField
import errors.ExceptionHandler
import theme.Coloring
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.text.ImagePicker
import app.text.fromHtml
import app.text.setPressedTextColor
import app.text.showToast
import app.util.CrashReporter
import app.util.nullIfBlank

class EditCustomFieldsFragment : ViewModelFragment2(), EditFragmentContract, CustomFieldEditAdapter.CustomFieldEditCallbacks, ImagePicker.Listener {
    companion object Factory {
        private const val KEY_SECTION = "key_section"
        private const val KEY_PREV_PAGE = "prev_page"
        private const val KEY_NEXT_PAGE = "next_page"

        fun newInstance(section: String, prevPage: String?, nextPage: String?): EditCustomFieldsFragment {
            return EditCustomFieldsFragment().apply {
                arguments = bundleOf(
                    KEY_SECTION to section,
                    KEY_PREV_PAGE to prevPage.nullIfBlank(),
                    KEY_NEXT_PAGE to nextPage.nullIfBlank()
                )
            }
        }
    }

    lateinit var communicator: ProfileCommunicator
    lateinit var imageSelector: ImagePicker
    lateinit var exceptionHandler: ExceptionHandler

    private val binding by viewBinding(FragmentEditCustomFieldsBinding::bind)

    /**
     * The `!!` throws on first use if the arguments lack a section. `newInstance` always stores a
     * non-null one.
     */
    private val sectionKey by lazy { requireArguments().getString(KEY_SECTION)!! }
    override var presenter: EditGeneralInfoPresenter? = null
    /**
     * This is the image field awaiting a picker result. Only one is tracked, so a second request
     * before a result replaces the first.
     */
    private var pendingField: ImageCustomField? = null

    /**
     * The adapter is created with the fragment instance, not with the view, and is attached to the
     * `RecyclerView` again each time a view is created.
     */
    private val adapter = CustomFieldEditAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_custom_fields, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is registered again for every new view so that results reach this fragment.
        imageSelector.setListener(this)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(view.context)

        requireArguments().getString(KEY_NEXT_PAGE).also { nextPage ->
            binding.nextPageButton.text = nextPage
            binding.nextPageButton.isVisible = nextPage != null
            binding.nextPageButton.setOnClickListener(::onNextClicked)
        }
        requireArguments().getString(KEY_PREV_PAGE).also { prevPage ->
            binding.prevPageButton.text = prevPage
            binding.prevPageButton.isVisible = prevPage != null
            binding.prevPageButton.setOnClickListener(::onPrevClicked)
        }

        // The subscription is registered through `addViewDisposable`, and every emission replaces
        // the whole list.
        addViewDisposable(communicator.profileStream.subscribeBy(onNext = { updateProfile(it) }))
    }

    private fun updateProfile(profile: EditableProfile) {
        // If `customFields` is missing or has no entry for this section, the adapter gets an empty
        // list.
        val fields = profile.customFields?.customFields?.get(sectionKey).orEmpty()
        val eventName = profile.customFields?.eventContext?.name
        // The event name is HTML-encoded before being wrapped in bold, so characters such as `<`
        // or `&` show literally after `fromHtml`. A null name yields an empty bold tag.
        val eventLabel = "<b>${TextUtils.htmlEncode(eventName.orEmpty())}</b>"
        binding.explanation.text = getString(R.string.profile_explanation_event_context, eventLabel).fromHtml()

        adapter.setItems(fields)
    }

    private fun onNextClicked(view: View) {
        presenter?.onNext()
    }

    private fun onPrevClicked(view: View) {
        presenter?.onPrevious()
    }

    override fun onCameraRequested(field: ImageCustomField) {
        pendingField = field
        // `pendingField` must be set before the picker starts, because `onImageSelected` reads it.
        imageSelector.captureImage(this)
    }

    override fun onGalleryRequested(field: ImageCustomField) {
        pendingField = field
        imageSelector.pickImage(this)
    }

    override fun onDisabledInfoRequested(field: CustomField) {
        // The field is forwarded unchanged.
        communicator.replaceCustomField(field)
    }

    override fun onImageSelected(uri: Uri) {
        // A result with no pending field is ignored. The field is cleared before replacing it, so
        // a repeated callback cannot apply the image twice.
        val oldImageField = pendingField ?: return
        pendingField = null
        // Only `imageUrl` changes, set to the URI's string form.
        oldImageField.copy(imageUrl = uri.toString()).also { newImageField ->
            communicator.replaceCustomField(newImageField)
        }
    }

    /**
     * The pending field is dropped so a later result is not applied to it. The toast is skipped
     * when the fragment has no context, but the message is still logged.
     */
    override fun onError(exception: Exception) {
        pendingField = null
        val message = exceptionHandler.getErrorMessage(exception)
        context?.showToast(message)
        CrashReporter.logMessage("Error selecting the photo: $message")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to `imageSelector` along with this fragment. The request code is
        // not checked here.
        imageSelector.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // `arrayOf(*permissions)` spreads the `Array<out String>` into a new `Array<String>` for
        // `imageSelector`.
        imageSelector.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // The adapter takes the new coloring, and the two navigation buttons get the accent color
        // for their pressed state.
        adapter.coloring = coloring
        arrayOf(
            binding.nextPageButton,
            binding.prevPageButton
        ).forEach { it.setPressedTextColor(coloring.accentColor()) }
    }
}
