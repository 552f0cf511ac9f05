/*
 * Binds a person's contact section: social media entries in a wrapping list, detail rows in a
 * vertical list, and a business card image, each with its header, plus edit buttons that appear
 * only in edit mode. The constructor sets up both lists once and routes the two edit buttons to
 * the callbacks. bind passes the item's lists to the adapters and sets every header, separator,
 * explanation and button from a few flags. Because of this, a recycled holder keeps nothing from
 * the previous item.
 */
package app.people.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.info.InfoRowAdapter
import app.socialmedia.SocialMedia
import app.socialmedia.SocialMediaAdapter
import app.text.itemContext
import app.text.loadImageWithListener
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import app.ui.tags.TextTagAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.feature.people.PeopleDimens
import com.dravono.apps.feature.people.person.PersonStatusItem
import databinding.PersonContactBinding
import theme.Coloring

class PersonContactViewHolder(
    binding: PersonContactBinding,
    private val callbacks: PersonContactCallbacks
) : BaseViewHolder<PersonStatusItem>(binding.root) {

    private val socialMediaHeader: TextView = binding.socialMediaHeader
    private val socialMediaSeparator: View = binding.socialMediaSeparator.root
    private val socialMediaRecyclerView: RecyclerView = binding.socialMediaRecyclerView
    private val detailsHeader: TextView = binding.detailsHeader
    private val detailsRecyclerView: RecyclerView = binding.detailsRecyclerView
    private val contactDetailsSeparator: View = binding.contactDetailsSeparator.root
    private val businessCardHeader: TextView = binding.businessCardHeader
    private val businessCardHolder: CardView = binding.businessCardHolder
    private val businessCard: ImageView = binding.businessCard
    private val editSocialMediaButton: Button = binding.editSocialMediaButton
    private val editContactButton: Button = binding.editContactButton
    private val socialMediaExplanation = binding.socialMediaExplanation
    private val contactExplanation = binding.contactExplanation
    /**
     * Both labels are read once per holder; bind gives each edit button the edit label when its
     * section has content and the add label otherwise.
     */
    private val editLabel: String = itemContext.getString(PeopleDimens.common_edit)
    private val addLabel: String = itemContext.getString(PeopleDimens.common_add)
    private val tagAdapter = TextTagAdapter()
    private val socialMediaAdapter = SocialMediaAdapter()
    private val detailsAdapter = InfoRowAdapter()

    interface PersonContactCallbacks {
        fun onEditContact()
        fun onEditSocialMedia()
        fun onBusinessCardOpen(businessCardImage: String)
    }

    init {
        socialMediaRecyclerView.adapter = socialMediaAdapter
        socialMediaRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemContext,
                right = 16f
            )
        )
        // Flexbox wraps social media entries onto new lines rather than scrolling them, and the
        // decoration above adds 16 to the right of each entry.
        socialMediaRecyclerView.layoutManager = FlexboxLayoutManager(itemContext)
        detailsRecyclerView.adapter = detailsAdapter
        (detailsRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        detailsRecyclerView.layoutManager = LinearLayoutManager(itemContext)
        detailsRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemContext,
                8f,
                bottom = 8f
            )
        )
        // These listeners need no item, so they are set once here; the business card listener is
        // set in bind because it captures the bound item.
        editSocialMediaButton.setOnClickListener { onEditSocialMediaClick(it) }
        editContactButton.setOnClickListener { onEditContactClick(it) }
    }

    private fun onEditSocialMediaClick(v: View?) {
        callbacks.onEditSocialMedia()
    }

    private fun onEditContactClick(v: View?) {
        callbacks.onEditContact()
    }

    /**
     * Nothing is reported when the item has no image, so the callback only ever receives a
     * non-null value.
     */
    private fun onBusinessCardClick(item: PersonStatusItem, v: View) {
        item.businessCardImage?.let { callbacks.onBusinessCardOpen(it) }
    }

    override fun bind(item: PersonStatusItem, coloring: Coloring) {
        super.bind(item, coloring)
        val socialMediaItems: List<SocialMedia>? = item.socialMedia
        // A null list is passed as empty so the adapter drops entries left from the previous item.
        socialMediaAdapter.setItems(socialMediaItems ?: listOf())
        val hasSocialMedia = !item.socialMedia.isNullOrEmpty()
        val hasDetails = !item.details.isNullOrEmpty()
        // A blank image counts as no card, which hides the card header and holder below.
        val hasBusinessCard = !item.businessCardImage.isNullOrBlank()
        // In edit mode the section stays visible even when empty, so the user can add entries.
        val showSocialMediaHeaders = item.isEditMode || hasSocialMedia
        val socialMediaHeaderViews = arrayOf(
            socialMediaHeader,
            socialMediaRecyclerView
        )
        for (view in socialMediaHeaderViews) {
            view.visibility = if (showSocialMediaHeaders) View.VISIBLE else View.GONE
        }
        // && binds tighter than ||, so outside edit mode the separator shows only when social
        // media is followed by details or a card; for example, social media with no details and no
        // card gives GONE.
        socialMediaSeparator.visibility =
            if (item.isEditMode || hasSocialMedia && (hasDetails || hasBusinessCard)) View.VISIBLE else View.GONE
        detailsAdapter.setItems(item.details ?: listOf())
        detailsAdapter.coloring = coloring
        // Not tied to edit mode: it appears only when both details and a card are present.
        contactDetailsSeparator.visibility =
            if (hasDetails && hasBusinessCard) View.VISIBLE else View.GONE

        val showDetailsViews = item.isEditMode || hasDetails
        val detailsViews = arrayOf(
            detailsRecyclerView,
            detailsHeader
        )
        for (view in detailsViews) {
            view.visibility = if (showDetailsViews) View.VISIBLE else View.GONE
        }
        businessCard.loadImageWithListener(item.businessCardImage)
        val businessCardViews = arrayOf(
            businessCardHeader,
            businessCardHolder
        )
        for (view in businessCardViews) {
            view.visibility = if (hasBusinessCard) View.VISIBLE else View.GONE
        }
        // Reassigned on every bind so a click reports the image of the item now shown.
        businessCard.setOnClickListener { onBusinessCardClick(item, it) }
        val editButtons = arrayOf(
            editSocialMediaButton,
            editContactButton
        )
        for (button in editButtons) {
            button.visibility = if (item.isEditMode) View.VISIBLE else View.GONE
        }
        // Example: a person with no social media sees the add label on this button, while one with
        // entries sees the edit label.
        editSocialMediaButton.text = if (hasSocialMedia) editLabel else addLabel
        editContactButton.text = if (hasDetails) editLabel else addLabel
        // the explanations are only displayed if the respective adapter list are empty and the user is in edit mode
        socialMediaExplanation.visibility =
            if (item.isEditMode && !hasSocialMedia) View.VISIBLE else View.GONE
        contactExplanation.visibility =
            if (item.isEditMode && !hasDetails) View.VISIBLE else View.GONE
        tagAdapter.coloring = coloring
        tagAdapter.coloring = coloring
        socialMediaAdapter.coloring = coloring
    }
}
