/*
 * Shows an exhibitor's page as a list of section items. getItemViewType maps each item's class to
 * a type constant, onCreateViewHolder builds the holder for that type, and onBindViewHolder casts
 * the holder back and binds the item's payload with coloring. Holders never see the page directly:
 * the header goes through callbacks, the other sections through one RowCallbacks, documents also
 * through a listener and the advertisement through a lambda, all ending in pageCallbacks.
 */
package com.dravono.apps.feature.bravano.details.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bravano.Exhibitor
import app.contact.view.Person
import app.customfields.CustomFieldsAdapter
import app.details.ContactInfo
import app.info.InfoSectionViewHolder
import app.meeting.BookedMeeting
import app.meeting.MeetingViewHolder
import app.people.PeopleCard
import app.people.PeopleSectionViewHolder
import app.program.Program
import app.program.ProgramCard
import app.program.ProgramCardViewHolder
import app.socialmedia.SocialMediaSectionHolder
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import com.dravono.apps.core.ui.adapter.vh.document.DocumentItem
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsAdapter
import com.dravono.apps.core.ui.adapter.vh.document.DocumentsSectionViewHolder
import com.dravono.apps.feature.bravano.R
import com.dravono.apps.feature.bravano.details.model.InfoSection
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.feature.myvisits.meet.slot.SlotsCardViewHolder
import com.dravono.apps.feature.sessions.details.recycler.ProgramInfoViewHolder
import customfields.CustomFieldsSectionViewHolder
import databinding.ItemExhibitorInfoBinding
import databinding.SlotsCardBinding
import detailitems.AdItem
import detailitems.AdvertisementItem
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
import model.Category
import productcategories.ProductCategorySection
import com.dravono.apps.feature.sessions.details.InfoSection as DescriptionSection

/**
 * The sections of an exhibitor's page, one view type each. Every row reports to one [Callbacks];
 * the header row reaches it through [callbacks].
 */
class ExhibitorDetailsAdapter(private val pageCallbacks: Callbacks) :
    BaseListAdapter<ExhibitorSectionItem, RecyclerView.ViewHolder>() {

    /**
     * What the page does for its rows.
     */
    interface Callbacks {
        /**
         * initialTab is 0 from every route here: both the meeting row's more action and its call
         * action.
         */
        fun onMeetingClicked(meeting: BookedMeeting, initialTab: Int)
        /**
         * Reached from the meeting row's primary action; onMeetingDeclined comes from its
         * secondary one.
         */
        fun onMeetingAccepted(meeting: BookedMeeting)
        fun onMeetingDeclined(meeting: BookedMeeting)
        fun onBookmarkClicked()
        fun onMapClicked(pellaTroVenueId: String)
        fun onOpenDirectory()
        /**
         * From the header's bookMeeting, with the header's own slots.
         */
        fun onSlotsSelectedAll(slots: List<Slot>)
        /**
         * One tapped slot plus the card's full list, from the slots card.
         */
        fun onSlotSelected(slot: Slot, slots: List<Slot>)
        /**
         * From the slots card's see-more action, with all its slots.
         */
        fun onSlotsSelected(slots: List<Slot>)
        /**
         * Gets the url of an image tapped in a section row.
         */
        fun onLinkClicked(url: String)
        /**
         * onDocumentClicked and onDocumentOpened are two routes from the same documents row.
         */
        fun onDocumentClicked(item: DocumentItem)
        fun onDocumentOpened(item: DocumentItem, position: Int)
        fun onProductBookmarkClick(item: Product)
        fun onProductCarouselClicked(item: Product, items: List<Product>, position: Int)
        fun onProductsClicked(item: ProductCategorySection)
        fun onCategoryClicked(item: Category)
        /**
         * Fed by a carousel row's setScrolling, its flag passed on as disallowIntercept.
         */
        fun onCarouselTouchChanged(disallowIntercept: Boolean)
        fun onPeopleCardClicked(item: PeopleCard)
        fun onPersonClicked(person: Person)
        /**
         * Receives the clicked person, the people around it and its index, as the people row
         * reports them.
         */
        fun onPersonsCarouselClicked(person: Person, people: List<Person>, position: Int)
        fun onExhibitorClicked(item: Exhibitor, items: List<Exhibitor>, position: Int)
        fun onExhibitorBookmarkClick(item: Exhibitor, isBookmarked: Boolean)
        fun onExhibitorOpened()
        fun onProgramCardClicked(item: ProgramCard)
        /**
         * Also reached from onProgramClick with a one-item list at position 0.
         */
        fun onProgramSelected(item: Program, items: List<Program>, position: Int)
        /**
         * Both a session toggle and a program bookmark tap end here.
         */
        fun onProgramBookmarkClick(item: Program)
        fun onAdClicked(ad: AdItem)
    }

    /**
     * What the header row asks for: a chat, a meeting, the bookmark, the map.
     */
    interface HeaderCallbacks {
        fun startChat()
        fun bookMeeting(slots: List<Slot>)
        fun toggleBookmark()
        fun showOnMap(venueId: String)
    }

    /** "Talk now" opens the chat with the exhibitor through the page (onExhibitorOpened). */
    val callbacks: HeaderCallbacks = object : HeaderCallbacks {
        override fun startChat() = pageCallbacks.onExhibitorOpened()
        // Booking from the header hands over every slot at once, unlike a single slot tap from the
        // slots card.
        override fun bookMeeting(slots: List<Slot>) = pageCallbacks.onSlotsSelectedAll(slots)
        override fun toggleBookmark() = pageCallbacks.onBookmarkClicked()
        override fun showOnMap(venueId: String) = pageCallbacks.onMapClicked(venueId)
    }

    /**
     * One instance serves every section holder; as an inner class it reaches pageCallbacks.
     */
    private val rowCallbacks = RowCallbacks()

    /**
     * The first matching branch decides, so an item matching two branches gets the earlier type.
     * An item of no listed class throws here, before any holder is made.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is InfoSection -> TYPE_INFO
        is BookedMeetingItem -> TYPE_MEETING
        is MeetingScheduleItem -> TYPE_SLOTS
        // ContactInfo is matched by equality, not by type: that one value stands for the loading
        // row, drawn as a shimmer.
        ContactInfo -> TYPE_LOADING
        is DescriptionItem -> TYPE_DESCRIPTION
        is FieldSectionItem -> TYPE_FIELDS
        is SocialNetworksItem -> TYPE_SOCIAL
        is ContactsItem -> TYPE_CONTACTS
        is DocumentsItem -> TYPE_DOCUMENTS
        is ProductCategoryItem -> TYPE_PRODUCTS
        is PeopleCardItem -> TYPE_PEOPLE
        is LinkedExhibitorsItem -> TYPE_LINKED
        is ProgramItem -> TYPE_PROGRAM
        is AdvertisementItem -> TYPE_ADVERTISEMENT
        else -> throw IllegalArgumentException("No row for ${items[position]}")
    }

    /**
     * Each type gets a fresh holder, and the types must mirror getItemViewType: a DocumentsItem
     * gives type 5, a DocumentsSectionViewHolder here, and a cast to that class on bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        // The header holder receives the adapter itself, which is how it reaches callbacks.
        TYPE_INFO -> ExhibitorInfoViewHolder(
            ItemExhibitorInfoBinding.bind(parent.inflateView(R.layout.item_exhibitor_info)), this
        )
        TYPE_MEETING -> MeetingViewHolder(parent.inflateView(R.layout.item_meeting), rowCallbacks, false)
        TYPE_SLOTS -> SlotsCardViewHolder(SlotsCardBinding.bind(parent.inflateView(R.layout.slots_card)), rowCallbacks)
        TYPE_LOADING -> ShimmerViewHolder(parent.inflateView(R.layout.item_exhibitor_shimmer_sessions))
        TYPE_DESCRIPTION -> ProgramInfoViewHolder.create(parent, rowCallbacks)
        TYPE_FIELDS -> CustomFieldsSectionViewHolder.create(parent, rowCallbacks)
        // These two rows get no callbacks from the adapter.
        TYPE_SOCIAL -> SocialMediaSectionHolder.create(parent)
        TYPE_CONTACTS -> InfoSectionViewHolder.create(parent)
        TYPE_DOCUMENTS -> DocumentsSectionViewHolder.create(parent, rowCallbacks).apply {
            // This listener's position is dropped; rowCallbacks.onDocumentClick is the route that
            // forwards the position, as onDocumentOpened.
            setOnDocumentClickListener { document, _ -> pageCallbacks.onDocumentClicked(document) }
        }
        TYPE_PRODUCTS -> ProductsSectionViewHolder.create(parent, rowCallbacks)
        TYPE_PEOPLE -> PeopleSectionViewHolder.create(parent, rowCallbacks)
        TYPE_LINKED -> LinkedBravanoViewHolder.create(parent, rowCallbacks)
        TYPE_PROGRAM -> ProgramCardViewHolder.create(parent, rowCallbacks)
        // A lambda instead of rowCallbacks: the tapped AdItem goes straight to onAdClicked.
        TYPE_ADVERTISEMENT -> AdvertisementViewHolder.create(parent) { pageCallbacks.onAdClicked(it) }
        else -> throw IllegalArgumentException("Unknown viewType=$viewType")
    }

    /**
     * Each cast trusts the pairing set up in getItemViewType and onCreateViewHolder; a holder of
     * another class would throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The when is a statement, so an item of no listed class binds nothing; getItemViewType
        // has already thrown for it.
        when (val item = items[position]) {
            is InfoSection -> (holder as ExhibitorInfoViewHolder).bind(item, coloring)
            // The loading row binds only the coloring; it has no data.
            ContactInfo -> (holder as ShimmerViewHolder).bind(coloring)
            is BookedMeetingItem -> (holder as MeetingViewHolder).bind(item.meeting, coloring)
            is MeetingScheduleItem -> (holder as SlotsCardViewHolder).bind(item.card, coloring)
            is DescriptionItem -> (holder as ProgramInfoViewHolder).bind(DescriptionSection(item.html, item.customFields), coloring)
            is FieldSectionItem -> (holder as CustomFieldsSectionViewHolder).bind(item.section, coloring)
            is SocialNetworksItem -> (holder as SocialMediaSectionHolder).bind(item.networks, coloring)
            is ContactsItem -> (holder as InfoSectionViewHolder).bind(item.section, coloring)
            is DocumentsItem -> (holder as DocumentsSectionViewHolder).bind(item.section, coloring)
            is ProductCategoryItem -> (holder as ProductsSectionViewHolder).bind(item.section, coloring)
            is PeopleCardItem -> (holder as PeopleSectionViewHolder).bind(item.card, coloring)
            is LinkedExhibitorsItem -> (holder as LinkedBravanoViewHolder).bind(item.section, coloring)
            is ProgramItem -> (holder as ProgramCardViewHolder).bind(item.card, coloring)
            is AdvertisementItem -> (holder as AdvertisementViewHolder).bind(item.ad, coloring)
        }
    }

    /**
     * Turns what the section rows report into the page's callbacks.
     */
    private inner class RowCallbacks :
        ProgramInfoViewHolder.Callbacks,
        CustomFieldsSectionViewHolder.Callbacks,
        DocumentsAdapter.Callbacks,
        ProductsSectionViewHolder.ProductsSectionCallbacks,
        PeopleSectionViewHolder.Callbacks,
        LinkedBravanoViewHolder.LinkedBravanoCallbacks,
        ProgramCardViewHolder.ProgramCardViewHolderCallbacks,
        CustomFieldsAdapter.Callbacks,
        MeetingViewHolder.MeetingItemCallbacks,
        SlotsCardViewHolder.SlotCardCallbacks {

        /**
         * Image taps in a section row open the image's url as a link.
         */
        override fun onImageClick(url: String) = pageCallbacks.onLinkClicked(url)

        override fun onDocumentClick(document: DocumentItem, position: Int) =
            pageCallbacks.onDocumentOpened(document, position)

        /**
         * The two onBookmarkClick overloads differ only by parameter type: Product here, Program
         * further down.
         */
        override fun onBookmarkClick(product: Product) = pageCallbacks.onProductBookmarkClick(product)

        /**
         * Passes the tapped product with the whole list and its index.
         */
        override fun onProductIndexed(product: Product, products: List<Product>, index: Int) =
            pageCallbacks.onProductCarouselClicked(product, products, index)

        override fun onCategoryClick(category: Category) = pageCallbacks.onCategoryClicked(category)

        /**
         * The footer action is ignored on this page.
         */
        override fun onFooterAction() = Unit

        /**
         * The row's flag goes on unchanged as disallowIntercept.
         */
        override fun setScrolling(scrolling: Boolean) = pageCallbacks.onCarouselTouchChanged(scrolling)

        override fun onSeeAll(item: ProductCategorySection) = pageCallbacks.onProductsClicked(item)

        override fun onSectionSeeAll(item: PeopleCard) = pageCallbacks.onPeopleCardClicked(item)

        override fun onPersonClick(person: Person) = pageCallbacks.onPersonClicked(person)

        override fun onPeopleReordered(clickedPerson: Person, entries: List<Person>, clickedIndex: Int) =
            pageCallbacks.onPersonsCarouselClicked(clickedPerson, entries, clickedIndex)

        /**
         * Passes the tapped linked exhibitor with the row's list and its index.
         */
        override fun onItemClicked(item: Exhibitor, items: List<Exhibitor>, index: Int) =
            pageCallbacks.onExhibitorClicked(item, items, index)

        override fun onBookmarkChanged(item: Exhibitor, bookmarked: Boolean) =
            pageCallbacks.onExhibitorBookmarkClick(item, bookmarked)

        /** "See more" of the linked exhibitors opens the exhibitor's directory: all of them. */
        override fun onSeeMore() = pageCallbacks.onOpenDirectory()

        override fun onSeeMoreClicked(program: ProgramCard) = pageCallbacks.onProgramCardClicked(program)

        override fun onProgramClicked(selectedProgram: Program, programs: List<Program>, position: Int) =
            pageCallbacks.onProgramSelected(selectedProgram, programs, position)

        /**
         * A session toggled on the program card and a program bookmark tap both reach
         * onProgramBookmarkClick.
         */
        override fun onSessionToggled(program: Program) = pageCallbacks.onProgramBookmarkClick(program)

        override fun onBookmarkClick(program: Program) = pageCallbacks.onProgramBookmarkClick(program)

        /**
         * A single program becomes a one-item list: program P gives onProgramSelected(P, [P], 0).
         */
        override fun onProgramClick(program: Program) = pageCallbacks.onProgramSelected(program, listOf(program), 0)

        /** A pending meeting's exhibitor is the page's own: nothing to open. */
        override fun onExhibitorClick(exhibitor: Exhibitor) = Unit

        override fun onUserClick(user: Person) = pageCallbacks.onPersonClicked(user)

        /**
         * A meeting's primary action accepts it and its secondary action declines it.
         */
        override fun onPrimary(meeting: BookedMeeting) = pageCallbacks.onMeetingAccepted(meeting)

        override fun onSecondary(meeting: BookedMeeting) = pageCallbacks.onMeetingDeclined(meeting)

        /**
         * idRes is ignored; more and call both open the meeting at tab 0.
         */
        override fun onMore(meeting: BookedMeeting, idRes: Int) = pageCallbacks.onMeetingClicked(meeting, 0)

        override fun onCall(meeting: BookedMeeting) = pageCallbacks.onMeetingClicked(meeting, 0)

        /**
         * This onSeeMore overload takes slots; the no-argument one belongs to the linked
         * exhibitors row.
         */
        override fun onSeeMore(slots: List<Slot>) = pageCallbacks.onSlotsSelected(slots)

        override fun onSlotClick(slot: Slot, slots: List<Slot>) = pageCallbacks.onSlotSelected(slot, slots)
    }

    /**
     * Type keys need only be distinct ints shared by getItemViewType and onCreateViewHolder;
     * RecyclerView reuses holders only between rows of the same type.
     */
    private companion object {
        /**
         * Negative, unlike the section types, for the shimmer row.
         */
        const val TYPE_LOADING = -1
        const val TYPE_INFO = 0
        const val TYPE_DESCRIPTION = 1
        const val TYPE_FIELDS = 2
        const val TYPE_SOCIAL = 3
        const val TYPE_CONTACTS = 4
        const val TYPE_DOCUMENTS = 5
        const val TYPE_PRODUCTS = 6
        const val TYPE_PEOPLE = 7
        const val TYPE_LINKED = 8
        const val TYPE_PROGRAM = 9
        const val TYPE_MEETING = 10
        const val TYPE_SLOTS = 11

        /** The page tracks the advertisement as shown when a row of this type scrolls in. */
        const val TYPE_ADVERTISEMENT = 13
    }
}
