package detailitems

import app.bravano.Exhibitor
import app.customfields.CustomField
import app.customfields.CustomFieldsSection
import app.info.DetailItem
import app.meeting.BookedMeeting
import app.people.PeopleCard
import app.program.ProgramCard
import app.socialmedia.SocialMedia
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsSection
import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection
import com.dravono.apps.feature.myvisits.meet.MeetingCard
import productcategories.ProductCategorySection

/**
 * One section of an exhibitor's page, in the order the page shows them.
 */
interface ExhibitorSectionItem

/** The exhibitor's advertisement, shown last. */
data class AdvertisementItem(val ad: AdItem) : ExhibitorSectionItem

/** An advertisement: its image, and where a tap leads. */
sealed class AdItem {
    abstract val id: String
    abstract val imageUrl: String?
}

/** An advertisement that leads to one of the exhibitor's products. */
data class AdvertisementProductItem(
    override val id: String,
    override val imageUrl: String?,
    val product: Product
) : AdItem()

/** An advertisement that leads to a web address. */
data class AdvertisementUrlItem(
    override val id: String,
    override val imageUrl: String?,
    val url: String
) : AdItem()

/** A meeting with the exhibitor that waits for an answer. */
data class BookedMeetingItem(val meeting: BookedMeeting) : ExhibitorSectionItem

/** The open meeting slots of the exhibitor. */
data class MeetingScheduleItem(val card: MeetingCard) : ExhibitorSectionItem

/** The contact rows (phone, website, address) under their title. */
data class ContactsItem(val section: Pair<String, List<DetailItem>>) : ExhibitorSectionItem

/** The description and the custom fields that belong to no section. */
data class DescriptionItem(val html: String?, val customFields: List<CustomField>) : ExhibitorSectionItem {
    /** Null when there is neither a description nor a field to show. */
    fun takeIfHasContent(): DescriptionItem? = takeIf { html != null || customFields.isNotEmpty() }
}

data class DocumentsItem(val section: DocumentsSection) : ExhibitorSectionItem

/** The custom fields of one named section. */
data class FieldSectionItem(val section: CustomFieldsSection) : ExhibitorSectionItem

data class SocialNetworksItem(val networks: List<SocialMedia>) : ExhibitorSectionItem

/** One product category with its first products. */
data class ProductCategoryItem(val section: ProductCategorySection) : ExhibitorSectionItem

data class PeopleCardItem(val card: PeopleCard) : ExhibitorSectionItem

data class LinkedExhibitorsItem(val section: LinkedBravanoSection) : ExhibitorSectionItem

/** A card of sessions (the exhibitor's program or its on-demand videos). */
data class ProgramItem(val card: ProgramCard) : ExhibitorSectionItem {
    fun withCard(card: ProgramCard): ProgramItem = copy(card = card)
}
