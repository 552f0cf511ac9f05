/*
 * Edits a company profile: it fills the form from the company passed in the navigation arguments,
 * then saves a rebuilt Company through the view model whenever a text field settles, a spinner
 * selection changes, a tag is added or removed, or a cropped photo comes back. Every save goes
 * through buildCompany, which copies viewModel.company with the current form values, so the view
 * model's company is the base each save starts from. The view model answers with view states that
 * renderViewState turns into a blocking dialog, a retry snackbar, a saving/saved status line or a
 * pop back to the user profile. A photo takes two activity results in order: a gallery pick, then
 * a crop whose output becomes the logo.
 */
package com.dravono.apps.feature.people.company

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.transition.TransitionManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.utils.autocomplete.Autocomplete
import com.dravono.apps.core.ui.utils.autocomplete.AutocompleteAdapter
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.company.EditCompanyViewState.EditCompanyState.NAVIGATE_BACK
import com.dravono.apps.feature.people.company.EditCompanyViewState.EditCompanyState.UI_BLOCKED
import com.dravono.apps.feature.people.company.EditCompanyViewState.EditCompanyState.UPDATE_ERROR
import com.dravono.apps.feature.people.company.EditCompanyViewState.EditCompanyState.UPDATED
import com.dravono.apps.feature.people.company.EditCompanyViewState.EditCompanyState.UPDATING
import com.dravono.apps.feature.people.databinding.FragmentEditCompanyBinding
import app.text.addDebouncedTextListener
import app.text.getColorCompat
import app.text.makeSnackbar
import app.text.setSnackbarBackground
import app.text.loadImage
import app.util.nullIfBlank
import app.util.nullIfEmptyCollection
import app.ui.tags.TextTagAdapter
import app.ui.adapter.SpacingItemDecoration
import com.yalantis.ucrop.UCrop
import java.io.File

/**
 * Acts as the item-selected listener for both the sector and the members-count spinners, so a
 * change in either one saves the company.
 */
class EditCompanyFragment : ViewModelFragment<EditCompanyViewState, EditCompanyViewModel>(), ToolbarProvider,
    AdapterView.OnItemSelectedListener {

    private val binding: FragmentEditCompanyBinding by viewBinding(FragmentEditCompanyBinding::bind)

    /**
     * Kept in a field so that later states can dismiss the same dialog; renderViewState also
     * recovers it by tag from childFragmentManager.
     */
    private var loadingDialog: MessageDialogFragment? = null
    private var snackbar: Snackbar? = null
    /**
     * A single Runnable instance, so that removeCallbacks can cancel a hide that is still pending
     * before a new one is posted.
     */
    private val hideStatusText = Runnable {
        TransitionManager.beginDelayedTransition(binding.toolbarView)
        binding.statusText.isVisible = false
    }

    /**
     * Created in onAttach because it needs the view model, and used in onViewCreated, so onAttach
     * must run first.
     */
    private lateinit var autocompleteManger: Autocomplete
    private lateinit var adapter: AutocompleteAdapter
    private val tagsAdapter = TextTagAdapter(R.layout.item_tag)

    override fun createViewModel(): EditCompanyViewModel =
            ViewModelProvider(this, viewModelFactory).get(EditCompanyViewModel::class.java)

    override fun findToolbar(): Toolbar = binding.toolbarView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both request codes need a successful result carrying data; a cancelled pick or crop
        // changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) return

        when (requestCode) {
            REQUEST_CODE_CROP_IMAGE -> {
                // The crop output may be null; setPhoto then clears the image and shows the
                // add-photo button again.
                setPhoto(UCrop.getOutput(data))
            }
            REQUEST_CODE_EDIT_PHOTO -> {
                // A pick that returns no URI is ignored, and no crop starts.
                val uri = data.data ?: return
                launchCrop(uri)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(true)
        // Falls back to an empty Company when the arguments carry none; this must happen before
        // populateViews reads viewModel.company.
        viewModel.company = EditCompanyFragmentArgs.fromBundle(requireArguments()).company ?: Company()
        adapter = AutocompleteAdapter(context)
        autocompleteManger = Autocomplete(viewModel)
    }

    override fun renderViewState(newState: EditCompanyViewState) {
        if (newState.state == NAVIGATE_BACK) {
            // Pops back to the user_profile destination and keeps it on the stack; nothing else in
            // the state is rendered.
            findNavController().popBackStack(R.id.user_profile, false)
            return
        }

        // After the fragment is recreated, the dialog fragment can still live in
        // childFragmentManager while the field is null; looking it up by tag keeps a second dialog
        // from being shown.
        loadingDialog = loadingDialog
            ?: childFragmentManager.findFragmentByTag(LOADING_TAG) as? MessageDialogFragment
        if (newState.state == UI_BLOCKED) {
            if (loadingDialog == null) {
                loadingDialog = MessageDialogFragment.createMinimal()
                // Only one dialog is shown for each run of UI_BLOCKED states, because the null
                // check skips later ones.
                loadingDialog?.show(childFragmentManager, LOADING_TAG)
            }
        } else {
            loadingDialog?.dismiss()
            loadingDialog = null
        }

        if (newState.state == UPDATE_ERROR) {
            val view = view ?: return
            // The snackbar stays until the state changes; Retry rebuilds the company from the form
            // as it is now, not from the payload that failed.
            snackbar = makeSnackbar(view, R.string.error_update_profile, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.common_retry) { viewModel.saveCompany(buildCompany()) }
                .setSnackbarBackground(view.context.getColorCompat(R.color.colorError))
            snackbar?.show()
        } else {
            // Any state other than UPDATE_ERROR dismisses an error snackbar that is still on
            // screen.
            snackbar?.dismiss()
        }

        // Local aliases for the two enum values that the status text reacts to.
        val (updating, updated) = listOf(UPDATING, UPDATED)
        binding.statusText.isVisible = newState.state in listOf(updating, updated)
        if (newState.state == updating) {
            // Drops a hide still pending from an earlier save, so "saving" isn't hidden by an old
            // timer.
            binding.statusText.removeCallbacks(hideStatusText)
            binding.statusText.text = getString(R.string.saving)
        } else if (newState.state == updated) {
            binding.statusText.text = getString(R.string.saved)
            binding.statusText.removeCallbacks(hideStatusText)
            // For example, a save that reaches UPDATED at time t hides the text at t+3000 ms,
            // unless a new UPDATING or UPDATED state restarts the timer first.
            binding.statusText.postDelayed(hideStatusText, 3000)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_edit_company, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_edit_company, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the autocomplete manager to the tags field with the same adapter that the field
        // then uses for its suggestions.
        autocompleteManger.attach(binding.tags, adapter)
        binding.tags.setAdapter(adapter)
        // Tapping a suggestion adds it as a tag; items that aren't Strings are ignored.
        binding.tags.setOnItemClickListener { _, _, position: Int, _ ->
            addTag(adapter.getItem(position) as? String ?: return@setOnItemClickListener)
        }
        // Runs before the text and spinner listeners below are attached, so filling the form does
        // not itself trigger a save.
        populateViews()
        binding.addPhotoButton.setOnClickListener { showPhotoOptions() }
        binding.image.setOnClickListener { showPhotoOptions() }
        binding.askUnlinkCompanyButton.setOnClickListener { setUnlinkMode(true) }
        binding.cancelUnlinkButton.setOnClickListener { setUnlinkMode(false) }
        binding.tagList.addItemDecoration(
            SpacingItemDecoration(
                view.context,
                left = 8F,
                top = 4F
            )
        )
        binding.tagList.adapter = tagsAdapter
        binding.tagList.layoutManager = FlexboxLayoutManager(view.context)
        // Tapping a tag removes it and saves the company at once.
        tagsAdapter.itemClickListener = { tag, _ ->
            tagsAdapter.removeItem(tag)
            saveCompany()
        }
        binding.askAdminPermissionButton.setOnClickListener { sendAdminRequestEmail() }

        // The unlink button is the confirming step of the unlink mode shown by
        // setUnlinkMode(true).
        binding.unlinkButton.setOnClickListener { viewModel.leaveCompany() }
        // Returns false when the tag was added, which leaves the default editor action to run; a
        // rejected tag consumes the action.
        binding.tags.setOnEditorActionListener { view, i, event ->
            return@setOnEditorActionListener !addTag(binding.tags.text.toString())
        }
        arrayOf(binding.description, binding.website, binding.address1).forEach {
            // Typing in any of these fields saves once, after 800 ms with no further change,
            // instead of once per keystroke.
            it.addDebouncedTextListener(800L) { saveCompany() }
        }
        // The spinner listeners are set on a later main-thread turn, after populateViews has made
        // its selections; the toolbar title is also set here, through the activity if it
        // implements TextListener.
        Handler(Looper.getMainLooper()).post {
            arrayOf(binding.sector, binding.membersCount).forEach { spinner ->
                spinner.onItemSelectedListener = this
            }
            (activity as? TextListener)?.onTextChanged(getString(R.string.common_my_company))
        }
    }

    private fun addTag(tagName: String): Boolean {
        val tag = TextTag(tagName, isEditable = true)
        // Names of up to two characters are rejected ("ab" fails, "abc" passes), and so is a tag
        // already in the list; only an accepted tag clears the input and saves.
        if (tagName.length > 2 && !tagsAdapter.containsItem(tag)) {
            binding.tags.setText("")
            tagsAdapter.addItem(tag)
            saveCompany()
            return true
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionLeaveCompany) {
            viewModel.leaveCompany()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The leave action is shown only once the company exists.
        menu.findItem(R.id.actionLeaveCompany).isVisible = viewModel.company.exists
    }

    private fun populateViews() {
        val company = viewModel.company
        // The address1 field holds the company name; buildCompany reads it back as name.
        binding.address1.setText(company.name)
        binding.website.setText(company.website)
        binding.description.setText(company.description)
        binding.image.loadImage(company.logoUrl)
        tagsAdapter.setItems(company.tags.orEmpty())
        // Sizes are compared as parsed ranges, not as text: a stored count (120) selects the range
        // that holds it (51-200).
        company.size
            ?.let { parseMembersCount(it) }
            ?.let {
                val adapter = binding.membersCount.adapter
                val count = adapter.count
                for (position in 0 until count) {
                    // Only the lower bound of the stored size is used: a stored "120" gives
                    // 120..120 and selects "51-200", and a stored "51-200" uses 51. Items that
                    // fail to parse never match, and if nothing matches the selection is left
                    // unchanged.
                    if (parseMembersCount(adapter.getItem(position).toString())?.contains(it.first) == true) {
                        binding.membersCount.setSelection(position)
                        break
                    }
                }
            }
        company.industry?.let {
            val adapter = binding.sector.adapter
            val count = adapter.count
            for (position in 0 until count) {
                // Industry matches by exact string against the spinner items; if nothing matches,
                // the default selection stays.
                if (adapter.getItem(position).toString() == company.industry) {
                    binding.sector.setSelection(position)
                    break
                }
            }
        }
        // A company that doesn't exist yet has nothing to unlink from or to ask admin rights for,
        // so these controls and the info block are hidden.
        if (!company.exists) {
            arrayOf(
                binding.cancelUnlinkButton,
                binding.askUnlinkCompanyButton,
                binding.unlinkButton,
                binding.askAdminPermissionButton,
                binding.explanation,
                binding.companyInfo.content
            ).forEach { it.isGone = true }
        } else if (company.isAdmin) {
            binding.askAdminPermissionButton.isGone = true
            binding.explanation.isGone = true
        }
        // Non-admins get the overlay shown above the form.
        binding.overlay.isVisible = company.isAdmin.not()
        binding.addPhotoButton.isVisible = company.logoUrl == null
    }

    // Parses sizes such as "10", "10-50" or "1000+" into a range; an open upper bound becomes Int.MAX_VALUE.
    private fun parseMembersCount(value: String): IntRange? {
        // A plain number gives a one-value range ("10" gives 10..10). "10-50" splits into 10..50;
        // "1000+" splits into "1000" and "", and the blank upper bound becomes open. "1-2-3" gives
        // three parts and returns null, as does a non-numeric lower bound.
        value.toIntOrNull()?.let { return IntRange(it, it) }
        val bounds = value.split('-', '+')
        if (bounds.isEmpty() || bounds.size > 2) return null
        val min = bounds.first().trim().toIntOrNull() ?: return null
        val max = bounds.getOrNull(1)?.trim()?.nullIfBlank()?.toIntOrNull()
        return IntRange(min, max ?: Int.MAX_VALUE)
    }

    /**
     * Every selection change saves the whole form, not just the spinner that changed.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        saveCompany()
    }

    /**
     * Clearing a selection also saves; buildCompany then stores a null size or industry.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        saveCompany()
    }

    private fun setUnlinkMode(unlink: Boolean) {
        // Returns early when there is no root view, such as before onCreateView or after the view
        // is destroyed.
        val group = view as? ViewGroup ?: return
        TransitionManager.beginDelayedTransition(group)
        binding.askUnlinkCompanyButton.isVisible = unlink.not()
        binding.cancelUnlinkButton.isVisible = unlink
        binding.unlinkButton.isVisible = unlink
    }

    private fun buildCompany(): Company {
        // Blank text becomes null, so clearing a field clears that value in the saved copy.
        val name = binding.address1.text?.toString().nullIfBlank()
        val website = binding.website.getTextIgnoringPrefix(true)?.nullIfBlank()
        // The spinner text is stored as the size; populateViews parses it back into a range on the
        // next load.
        val membersCount = binding.membersCount.selectedItem?.toString()
        val sector = binding.sector.selectedItem?.toString()
        val tags = tagsAdapter.items.nullIfEmptyCollection()
        val description = binding.description.text?.toString().nullIfBlank()
        // Fields the form doesn't edit, such as logoUrl and exists, come unchanged from
        // viewModel.company.
        return viewModel.company.copy(
            name = name,
            description = description,
            website = website,
            size = membersCount,
            industry = sector,
            tags = tags
        )
    }

    private fun saveCompany() {
        val company = buildCompany()
        viewModel.saveCompany(company)
    }

    private fun showPhotoOptions() {
        val context = context ?: return
        StyledAlertDialogBuilder(context)
            .setItems(arrayOf(getString(R.string.edit_photo), getString(R.string.remove_photo))) { _, i2 ->
                when (i2) {
                    // The index follows the order of the two items in the array above.
                    0 -> pickImage()
                    1 -> removePhoto()
                }
            }
            .show()
    }

    private fun pickImage() {
        startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE_EDIT_PHOTO)
    }

    private fun removePhoto() {
        // An existing company is updated on the server right away; a new one only keeps the change
        // locally until it is next saved.
        val company = viewModel.company.copy(logoUrl = null)
        viewModel.setPhotoUri(null)
        binding.image.setImageDrawable(null)
        binding.addPhotoButton.isVisible = true
        if (company.exists) {
            viewModel.updateCompany(company)
        } else {
            viewModel.company = company
        }
    }

    private fun sendAdminRequestEmail() {
        // Opens a mail chooser whose subject names the current company.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mail.example", null))
        intent.putExtra(Intent.EXTRA_SUBJECT, "I would like to become an admin of ${viewModel.company.name}")
        startActivity(Intent.createChooser(intent, getString(R.string.send_request)))
    }

    private fun launchCrop(uri: Uri) {
        val context = context ?: return
        val uCropOptions = UCrop.Options().apply {
            setToolbarColor(getColoring().primaryColor)
            setFreeStyleCropEnabled(true)
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            // The 2048 x 1024 limit matches the 2:1 aspect ratio set below.
            withMaxResultSize(2048, 1024)
            setShowCropGrid(true)
        }
        // Every crop writes to the same cache file, overwriting the one before it.
        val options = UCrop.of(uri, Uri.fromFile(File(context.cacheDir, CROPPED_FILE_NAME)))
            .withOptions(uCropOptions)
            .withAspectRatio(2F, 1F)
        options.start(context, this, REQUEST_CODE_CROP_IMAGE)
    }

    private fun setPhoto(uri: Uri?) {
        // The crop URI is the same on every crop, so the drawable is cleared first and the new
        // image is set in a posted call; otherwise the ImageView could keep the old picture.
        binding.image.setImageDrawable(null)
        binding.image.post { binding.image.setImageURI(uri) }
        viewModel.setPhotoUri(uri)
        binding.addPhotoButton.isVisible = uri == null
        saveCompany()
    }

    companion object {
        /**
         * These request codes tell the crop result apart from the gallery pick in
         * onActivityResult.
         */
        private const val REQUEST_CODE_CROP_IMAGE = 31
        private const val REQUEST_CODE_EDIT_PHOTO = 251
        private const val CROPPED_FILE_NAME = "dravono_company.png"
        private const val LOADING_TAG = "edit_company_loading"
    }
}
