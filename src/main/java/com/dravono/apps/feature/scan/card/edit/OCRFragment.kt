package com.dravono.apps.feature.scan.card.edit

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.contact.view.OcrContact
import app.text.showToast
import com.dravono.apps.android.ui.contacts.create.contactFormError
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.feature.scan.base.ScanMode
import com.dravono.apps.feature.scan.base.ScanPresenter
import deeplink.Navigator
import java.io.File
import javax.inject.Inject
import scan.R

/**
 * The contact read from a business card: the card's picture and a form with what the server read
 * on it, which the user corrects and saves as a new contact.
 *
 * A card straight from the camera or the gallery (fromScan) goes to the crop step first; coming
 * back from it without cropping reads the card as it was taken.
 */
class OCRFragment : ViewModelFragment<OCRViewState, OcrViewModel>(), ToolbarProvider {

    @Inject
    lateinit var presenter: ScanPresenter

    @Inject
    lateinit var navigator: Navigator

    private val args: OCRFragmentArgs by lazy { OCRFragmentArgs.fromBundle(requireArguments()) }

    /** Kept with the fragment while its view is rebuilt, so each step runs once. */
    private var cropOpened = false
    private var scanStarted = false
    private var shownPerson: OcrContact? = null

    override fun createViewModel(): OcrViewModel =
        ViewModelProvider(this, viewModelFactory)[OcrViewModel::class.java]

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_ocr, container, false)

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.title = getString(R.string.ocr_title)
        // Leaving the form goes back to the card scanner.
        presenter.selectMode(ScanMode.CARD)
        args.eventId?.let { viewModel.loadCardUrl(it) }
        // Read through the content resolver: a picked or cropped card is a file or content URI.
        runCatching { requireContext().contentResolver.openInputStream(Uri.parse(args.cardUri))?.use(BitmapFactory::decodeStream) }
            .getOrNull()?.let { view.findViewById<ImageView>(R.id.ocrCardImage).setImageBitmap(it) }
        view.findViewById<Button>(R.id.ocrSave).setOnClickListener { onSaveClick() }
        view.findViewById<Button>(R.id.ocrCrop).setOnClickListener { openCrop(args.originalCardUri) }
        shownPerson = null

        if (args.fromScan && !cropOpened) {
            cropOpened = true
            view.post { if (isAdded) openCrop(args.cardUri) }
            return
        }
        if (!scanStarted) {
            scanStarted = true
            viewModel.scanCardImage(cardFile(Uri.parse(args.cardUri)))
        }
    }

    /**
     * The card as a file, which the upload reads: a card picked from the gallery (a content URI,
     * when the crop step was left) is copied first.
     */
    private fun cardFile(card: Uri): Uri {
        if (card.scheme == "file") return card
        val file = File(requireContext().cacheDir, "card-original.jpg")
        val input = if (card.scheme == null) File(card.path!!).inputStream() else requireContext().contentResolver.openInputStream(card)!!
        input.use { from -> file.outputStream().use { from.copyTo(it) } }
        return Uri.fromFile(file)
    }

    private fun openCrop(cardUri: String) {
        findNavController().navigate(OcrFragmentDirections.actionFromOcrToCrop(cardUri, args.eventId, args.originalCardUri))
    }

    /**
     * The form's fields make the contact; the ids and the card's address stay those of the read
     * contact.
     */
    private fun onSaveClick() {
        val read = viewModel.state.person
        fun field(id: Int): String = requireView().findViewById<EditText>(id).text.toString().trim()
        fun optional(id: Int): String? = field(id).takeIf { it.isNotEmpty() }
        // The rules of a contact entered by hand.
        val error = requireContext().contactFormError(optional(R.id.ocrFirstName), optional(R.id.ocrLastName), optional(R.id.ocrEmail))
        if (error != null) return requireContext().showToast(error)
        viewModel.createContact(
            OcrContact(
                id = read?.id ?: "",
                firstName = field(R.id.ocrFirstName),
                lastName = field(R.id.ocrLastName),
                company = optional(R.id.ocrCompany),
                position = optional(R.id.ocrPosition),
                type = read?.type,
                email = optional(R.id.ocrEmail),
                mobile = optional(R.id.ocrMobile),
                landline = optional(R.id.ocrLandline),
                website = optional(R.id.ocrWebsite)
            )
        )
    }

    override fun renderViewState(state: OCRViewState) {
        val view = view ?: return
        view.findViewById<View>(R.id.ocrProgress).visibility = if (state.isLoading) View.VISIBLE else View.GONE
        view.findViewById<Button>(R.id.ocrSave).isEnabled = !state.isLoading

        val person = state.person
        if (state.contactCreated && person != null) {
            // The new contact's page replaces the scanner.
            startActivity(navigator.getUserProfileIntent(requireContext(), person, null))
            activity?.finish()
            return
        }
        // The form is filled once per read contact, so the user's edits stay.
        if (person != null && !state.isLoading && shownPerson == null) {
            shownPerson = person
            view.findViewById<EditText>(R.id.ocrFirstName).setText(person.firstName)
            view.findViewById<EditText>(R.id.ocrLastName).setText(person.lastName)
            view.findViewById<EditText>(R.id.ocrCompany).setText(person.company)
            view.findViewById<EditText>(R.id.ocrPosition).setText(person.position)
            view.findViewById<EditText>(R.id.ocrEmail).setText(person.email)
            view.findViewById<EditText>(R.id.ocrMobile).setText(person.mobile)
            view.findViewById<EditText>(R.id.ocrLandline).setText(person.landline)
            view.findViewById<EditText>(R.id.ocrWebsite).setText(person.website)
        }
    }
}
