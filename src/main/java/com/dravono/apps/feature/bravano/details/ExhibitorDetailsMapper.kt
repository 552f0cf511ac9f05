package com.dravono.apps.feature.bravano.details

import android.content.Context
import com.dravono.apps.android.coreapi.ExhibitorQuery
import com.dravono.apps.android.coreapi.fragment.ExhibitorData
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentType
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsSection
import com.dravono.apps.core.ui.model.VideoPlayerType
import com.dravono.apps.data.SessionManager
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.details.model.InfoSection
import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection
import com.dravono.apps.feature.myvisits.meet.MeetingCard
import com.dravono.apps.feature.myvisits.meet.Place
import com.dravono.apps.feature.myvisits.meet.Slot
import app.customfields.CustomField
import app.customfields.CustomFieldsSection
import date.DateTimePatterns as DateFormats
import dateparsing.toDateTime
import detailitems.AdvertisementItem
import detailitems.AdvertisementProductItem
import detailitems.AdvertisementUrlItem
import detailitems.BookedMeetingItem
import detailitems.ContactsItem
import detailitems.DescriptionItem
import detailitems.DocumentsItem
import detailitems.ExhibitorSectionItem
import detailitems.FieldSectionItem
import detailitems.LinkedExhibitorsItem
import detailitems.MeetingScheduleItem
import detailitems.PeopleCardItem
import detailitems.ProductCategoryItem
import detailitems.ProgramItem
import detailitems.SocialNetworksItem
import app.info.DetailItem
import app.bravano.Exhibitor
import app.bravano.Header as HeaderItem
import app.bravano.ListItem
import app.util.nullIfBlank
import app.util.nullIfEmpty
import app.util.nullIfEmptyCollection
import app.text.IntentHelper
import app.text.format as formatAddress
import app.text.toEventPersonModel
import app.meeting.BookedMeeting
import app.people.PeopleCard
import productcategories.ProductCategorySection
import app.program.Program
import app.program.ProgramCard
import app.socialmedia.SocialMedia
import app.socialmedia.SocialMediaType

class ExhibitorDetailsMapper(
    private val context: Context,
    private val sessionManager: SessionManager,
    private val eventsMemoryCache: EventCache,
    private val preferencesManager: PreferencesManager
) {

    companion object {
        private const val DETAILS_LINKED_BRAVANO_LIMIT = 4
        private const val DETAILS_PRODUCTS_LIMIT = 10
    }

    private fun buildAdvertisement(d: ExhibitorQuery.Data): AdvertisementItem? {
        var out: AdvertisementItem? = null
        // Only the first advertisement is used.
        val adv = d.exhibitor?.fragments?.exhibitorData?.advertisements?.firstOrNull()
        adv?.asCore_AdvertisementExhibitorRedirectProduct?.let { ai ->
            out = AdvertisementItem(
                AdvertisementProductItem(
                    ai.id, ai.imageUrl, Product.fromBasicInfo(ai.product.fragments.productBasicInfo)
                )
            )
        }
        // A redirect URL wins over a product redirect
        adv?.asCore_AdvertisementExhibitorRedirectUrl?.let {
            out = AdvertisementItem(AdvertisementUrlItem(it.id, it.imageUrl, it.redirectUrl.orEmpty()))
        }
        return out
    }

    /**
     * Meetings that BookedMeeting.from cannot build are dropped. Each kept meeting has its
     * exhibitor cleared.
     */
    private fun buildPendingMeetings(d: ExhibitorQuery.Data): Array<BookedMeetingItem> {
        val res = (d.pendingMeetings ?: emptyList()).mapNotNull { pm ->
            BookedMeeting.from(pm.fragments.exhibitorMeeting)
                ?.copy(exhibitor = null)
                ?.let { BookedMeetingItem(it) }
        }
        return res.toTypedArray()
    }

    private fun buildContacts(ex: ExhibitorData, ctx: Context): ContactsItem? {
        val rows = ArrayList<DetailItem>()
        // Numbers without a formatted form are skipped. Each kept number gets a dial intent.
        ex.phoneNumbers.forEach { pn ->
            pn.formattedNumber?.let { num ->
                val intent = IntentHelper.createDialIntent(num)
                rows += DetailItem(R.drawable.ic_phone, num, intent = intent)
            }
        }
        // A blank website is skipped. It gets no intent.
        ex.websiteUrl?.nullIfBlank()?.let { site -> rows += DetailItem(R.drawable.ic_website, site) }
        ex.address?.fragments?.address?.let { ad ->
            val full = ad.formatAddress()
            val intent = IntentHelper.createGeoIntent(query = full)
            rows += DetailItem(R.drawable.ic_location, full, intent = intent)
        }
        // Null when no phone, website or address row was built.
        return rows.nullIfEmptyCollection()
            ?.let { ContactsItem(ctx.getString(R.string.exhibitor_details_contact) to it) }
    }

    private fun buildDescription(ex: ExhibitorData, ctx: Context): DescriptionItem? {
        val dateFormatter = DateFormats.createFormatter(ctx, "EEEE dd MMMM")
        // Fields without a section belong to the description
        val customFields = ex.fields
            .filter { fu ->
                fu.fragments.fieldUnion.fragments.fieldInterface?.section?.name == null
            }
            .mapNotNull { fu -> CustomField.fromFieldUnion(fu.fragments.fieldUnion, dateFormatter) }
        // A blank HTML description is passed as null.
        return DescriptionItem(ex.htmlDescription.nullIfBlank(), customFields).takeIfHasContent()
    }

    private fun buildDocuments(ex: ExhibitorData): DocumentsItem? {
        val docs = ex.documents.map { item ->
            val d = item.fragments.document
            DocumentItem(d.id, d.name.orEmpty(), d.url.orEmpty(), d.description, DocumentType.fromCoreType(d.type))
        }
        // Null when the exhibitor has no documents.
        val documents = docs.nullIfEmptyCollection() ?: return null
        return DocumentsItem(DocumentsSection(documents, documents.size, false))
    }

    private fun buildFieldSections(ex: ExhibitorData, ctx: Context): Array<FieldSectionItem> {
        val grouped = ex.fields.groupBy { fu ->
            fu.fragments.fieldUnion.fragments.fieldInterface?.section?.name
        }
        // Fields without a section are skipped here because buildDescription shows them. A section
        // whose fields all fail to map is dropped rather than shown empty.
        return grouped.mapNotNull { (secName, list) ->
            if (secName != null) {
                val dateFormatter = DateFormats.createFormatter(ctx, "EEEE dd MMMM")
                val cfs = list.mapNotNull { CustomField.fromFieldUnion(it.fragments.fieldUnion, dateFormatter) }
                    .takeIf { it.isNotEmpty() }
                cfs?.let { FieldSectionItem(CustomFieldsSection(secName, it)) }
            } else {
                null
            }
        }.toTypedArray()
    }

    private fun buildLinkedBravano(ex: ExhibitorData, ctx: Context): LinkedExhibitorsItem? {
        val all = ex.linkedBravano
        if (all.isEmpty()) return null
        // More is flagged only when there are more than the limit. For example, 6 linked
        // bravano show 4 with more set to true, while exactly 4 show 4 with more set to false.
        val more = all.size > DETAILS_LINKED_BRAVANO_LIMIT
        val list = all.take(DETAILS_LINKED_BRAVANO_LIMIT)
            .map { Exhibitor.fromInfo(it.fragments.basicExhibitorInfo) }
        val items = ArrayList<ListItem>()
        // Blank group names become null so they join the ungrouped bucket. groupBy keeps
        // first-seen order. An "Others" header is only added for the ungrouped bucket when there
        // is more than one group; if nothing is grouped, no header appears at all.
        list.groupBy { (it as? Exhibitor)?.group.nullIfEmpty() }
            .let { grouped ->
                val many = grouped.size > 1
                grouped.forEach { (header, items2) ->
                    if (header != null) {
                        items.add(HeaderItem(header))
                    } else if (many) {
                        items.add(HeaderItem(ctx.getString(R.string.common_others)))
                    }
                    items.addAll(items2)
                }
            }
        val linked = LinkedBravanoSection(items, more)
        return LinkedExhibitorsItem(linked)
    }

    /**
     * Null when there are no open slots or no exhibitor data.
     */
    private fun buildMeetingSchedule(d: ExhibitorQuery.Data): MeetingScheduleItem? =
        buildSlots(d).nullIfEmptyCollection()?.let {
            d.exhibitor?.fragments?.exhibitorData?.let { ex ->
                MeetingScheduleItem(MeetingCard(ex.name.orEmpty(), it))
            }
        }

    private fun buildOnDemandProgram(d: ExhibitorQuery.Data): ProgramItem? {
        // Null when the connection is absent or holds no non-null nodes. Missing page info means a
        // total of 0 and no next page.
        val onDemand = d.onDemand ?: return null
        val progs = onDemand.nodes
            ?.mapNotNull { node -> node?.fragments?.programBasicInfo }
            ?.map { Program.from(it) } ?: emptyList()
        if (progs.isEmpty()) return null
        val pi = onDemand.pageInfo?.fragments?.pageInfo
        return ProgramItem(
            ProgramCard(
                R.string.exhibitor_details_on_demand,
                progs,
                pi?.totalEdges ?: 0,
                pi?.hasNextPage ?: false,
                programFormat = ProgramFormat.ON_DEMAND
            )
        )
    }

    private fun buildProductCategories(d: ExhibitorQuery.Data): Array<ProductCategoryItem> {
        return d.products.subcategories.categories.map { cat ->
            val pc = cat.category.fragments.productCategory
            // Every product is mapped before cutting to the limit. More is judged against the
            // server's productCount, so 25 products with 10 shown gives true.
            val prods = cat.products.map { p -> Product.fromBasicInfo(p.fragments.productBasicInfo) }
                .take(DETAILS_PRODUCTS_LIMIT)
            ProductCategoryItem(
                ProductCategorySection(
                    pc.id,
                    pc.name,
                    prods,
                    cat.productCount,
                    cat.productCount > prods.size
                )
            )
        }.toTypedArray()
    }

    private fun buildProgram(d: ExhibitorQuery.Data): ProgramItem? {
        // Null when the connection is absent or holds no non-null nodes. Missing page info means a
        // total of 0 and no next page.
        val program = d.program ?: return null
        val progs = program.nodes
            ?.mapNotNull { node -> node?.fragments?.programBasicInfo }
            ?.map { Program.from(it) } ?: emptyList()
        if (progs.isEmpty()) return null
        val pi = program.pageInfo?.fragments?.pageInfo
        return ProgramItem(
            ProgramCard(
                R.string.exhibitor_details_program,
                progs,
                pi?.totalEdges ?: 0,
                pi?.hasNextPage ?: false
            )
        )
    }

    private fun buildSocialNetworks(ex: ExhibitorData): SocialNetworksItem? =
        ex.socialNetworks.mapNotNull { mapSocialNetwork(it) }
            .nullIfEmptyCollection()
            ?.let { SocialNetworksItem(it) }

    /**
     * A network is dropped when its type or profile is null, or when SocialMediaType.from yields
     * null.
     */
    private fun mapSocialNetwork(sn: ExhibitorData.SocialNetwork): SocialMedia? {
        val type = sn.type ?: return null
        val profile = sn.profile ?: return null
        val mediaType = SocialMediaType.fromCoreType(type, true) ?: return null
        return SocialMedia(profile, mediaType)
    }

    /**
     * Meetings with no places are skipped. The result is empty when the exhibitor data is missing.
     * A null remainingPlaces becomes 0, and every slot carries the exhibitor's event.
     */
    fun buildSlots(d: ExhibitorQuery.Data): List<Slot> {
        return (d.openMeetings ?: emptyList())
            .filter { it.fragments.exhibitorMeeting.places.isNotEmpty() }
            .mapNotNull { openMeeting ->
                val meeting = openMeeting.fragments.exhibitorMeeting
                d.exhibitor?.fragments?.exhibitorData?.let { ex ->
                    val id = meeting.id
                    val start = meeting.starts?.toDateTime() ?: return@mapNotNull null
                    val end = meeting.ends?.toDateTime() ?: return@mapNotNull null
                    val places = meeting.places.map { place ->
                        val mp = place.fragments.meetingPlace
                        Place(mp.id, mp.name, mp.group, mp.remainingPlaces ?: 0)
                    }
                    val event = Event.from(ex.event.fragments.eventBasicInfo)
                    Slot(event, id, start, end, places)
                }
            }
    }

    fun getExhibitorName(d: ExhibitorQuery.Data): String? {
        return d.exhibitor?.fragments?.exhibitorData?.name
    }

    fun buildSections(d: ExhibitorQuery.Data): List<ExhibitorSectionItem> {
        // Without exhibitor data no section at all is produced.
        val exhibitor = d.exhibitor?.fragments?.exhibitorData ?: return emptyList()

        val venues = exhibitor.event.contents.views.mapNotNull { v ->
            v.asCore_EventPellatroView?.venueId
        }
        // The venue comes from the first Pellatro view; it is null if there is none.
        val venueId = venues.firstOrNull()

        val embeddedVideoType: String?
        val embeddedVideoId: String?
        val video = exhibitor.banner?.embeddedVideo
        // Vimeo is checked before YouTube, and YouTube before iframe. For an iframe the source is
        // kept as the id. Any other video kind leaves both values null, so no stream is built.
        if (video != null) {
            val vimeo = video.asCore_VimeoEmbeddedVideo
            if (vimeo != null) {
                embeddedVideoType = VideoPlayerType.VIMEO.typeName
                embeddedVideoId = vimeo.videoId
            } else {
                val youtube = video.asCore_YoutubeEmbeddedVideo
                if (youtube != null) {
                    embeddedVideoType = VideoPlayerType.YOUTUBE.typeName
                    embeddedVideoId = youtube.videoId
                } else {
                    val iframe = video.asCore_IframeEmbeddedVideo
                    if (iframe != null) {
                        embeddedVideoType = VideoPlayerType.IFRAME.typeName
                        embeddedVideoId = iframe.iframeSource
                    } else {
                        embeddedVideoType = null
                        embeddedVideoId = null
                    }
                }
            }
        } else {
            embeddedVideoType = null
            embeddedVideoId = null
        }

        /**
         * Section Info
         */
        val infoFields = buildFieldSections(exhibitor, context)
        val descriptionField = buildDescription(exhibitor, context)
        val socialMediaField = buildSocialNetworks(exhibitor)
        val additionalInfoField = buildContacts(exhibitor, context)
        val documentsInfoField = buildDocuments(exhibitor)

        /**
         * Section Products
         */
        val products = buildProductCategories(d)

        /**
         * Section Team
         */
        val exhibitorMembers = d.exhibitorMembers
        // Null when there are no member nodes. totalCount is passed separately, so it can exceed
        // the number of people listed.
        val members = if (exhibitorMembers.nodes.isEmpty()) {
            null
        } else {
            PeopleCardItem(
                PeopleCard(
                    R.string.exhibitor_details_team,
                    exhibitorMembers.nodes.map { node -> node.fragments.basicEventPersonInfo.toEventPersonModel() },
                    exhibitorMembers.totalCount
                )
            )
        }

        /**
         * Section Meetings
         */
        // Open slots are only offered while no meeting is pending
        val meetings = buildPendingMeetings(d)
        val meetingSchedule = if (meetings.isEmpty()) buildMeetingSchedule(d) else null

        /**
         * Section Event Program
         */
        val program = buildProgram(d)
        val linkedBravano = buildLinkedBravano(exhibitor, context)
        // With a pending meeting the slots are always empty. Without one they come from the
        // schedule card, which is null when there are no open slots, hence the fallback to an
        // empty list in the info section.
        val slots = if (meetings.isEmpty()) meetingSchedule?.card?.slots else emptyList()

        val videoStream = if (embeddedVideoType != null && embeddedVideoId != null) {
            val playerType = VideoPlayerType.fromTypeName(embeddedVideoType)
            val domain = when (playerType) {
                // Vimeo prefers the app's configured web domain over its default. Iframe and any
                // unrecognised type use the iframe default.
                VideoPlayerType.VIMEO -> preferencesManager.appConfig?.appWebDomain ?: VideoPlayerType.VIMEO.defaultDomain
                VideoPlayerType.YOUTUBE -> VideoPlayerType.YOUTUBE.defaultDomain
                else -> VideoPlayerType.IFRAME.defaultDomain
            }
            VideoStream(embeddedVideoId, null, null, false, playerType, domain, true)
        } else null

        // The event is read from the memory cache only.
        val event = d.exhibitor?.fragments?.exhibitorData?.event?.fragments?.eventBasicInfo?.id
            ?.let { eventsMemoryCache.getCachedEvent(it) }
        // Talking is turned off only when the exhibitor disallows it, the user is not a guest, and
        // the cached event says they attend. A missing cached event counts as not attending, so it
        // leaves talking on.
        val isTalkEnabled = exhibitor.canTalkTo || sessionManager.isInGuestMode() || event?.isAttending != true

        val section = InfoSection(
            exhibitor.name,
            exhibitor.logoUrl,
            exhibitor.type,
            exhibitor.booth,
            exhibitor.isBookmarked ?: false,
            venueId,
            exhibitor.banner?.imageUrl,
            slots ?: emptyList(),
            isTalkEnabled,
            videoStream
        )
        val advertisement = buildAdvertisement(d)
        val onDemand = buildOnDemandProgram(d)

        // This order is the on-screen order. Null sections are dropped and empty spread arrays add
        // nothing, so the info section, which is never null, is always first.
        return listOfNotNull<ExhibitorSectionItem>(
            section,
            meetingSchedule,
            *meetings,
            descriptionField,
            *infoFields,
            socialMediaField,
            additionalInfoField,
            documentsInfoField,
            *products,
            members,
            linkedBravano,
            program,
            onDemand,
            advertisement
        )
    }
}
