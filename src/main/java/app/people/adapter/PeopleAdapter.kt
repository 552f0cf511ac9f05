/*
 * Feeds a RecyclerView of person-detail rows from a list of PersonItem values, mapping each
 * subtype to its own view holder. getItemViewType turns an item into one of the private ITEM_
 * constants, onCreateViewHolder builds the holder for that constant, and onBindViewHolder casts
 * the holder back and binds the item with coloring. One PeopleAdapterCallbacks object is handed to
 * every holder that takes callbacks. The three mappings must agree: if an item's type constant
 * built a different holder class, the cast at bind time would throw a ClassCastException.
 */
package app.people.adapter

import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.feature.myvisits.meet.slot.SlotsCardViewHolder
import com.dravono.apps.feature.people.PeopleLayouts
import com.dravono.apps.feature.people.person.PersonCompanyItem
import com.dravono.apps.feature.people.person.PersonDividerItem
import com.dravono.apps.feature.people.person.PersonEmptyItem
import com.dravono.apps.feature.people.person.PersonFooterItem
import com.dravono.apps.feature.people.person.PersonHeaderItem
import com.dravono.apps.feature.people.person.PersonInviteItem
import com.dravono.apps.feature.people.person.PersonItem
import com.dravono.apps.feature.people.person.PersonLinkItem
import com.dravono.apps.feature.people.person.PersonLoadingItem
import com.dravono.apps.feature.people.person.PersonMeetSlotItem
import com.dravono.apps.feature.people.person.PersonNoteItem
import com.dravono.apps.feature.people.person.PersonProgramItem
import com.dravono.apps.feature.people.person.PersonSectionItem
import com.dravono.apps.feature.people.person.PersonStatusItem
import com.dravono.apps.feature.people.person.PersonTagsItem
import app.customfields.CustomFieldsAdapter
import customfields.CustomFieldsSectionViewHolder as CustomFieldsViewHolder
import app.exhibitor.ExhibitorSectionViewHolder
import app.text.inflate
import app.meeting.MeetingViewHolder
import app.people.PeopleSectionViewHolder
import databinding.PersonContactBinding
import databinding.PersonDividerBinding
import databinding.PersonInviteBinding
import databinding.PersonLinkBinding
import app.program.ProgramCardViewHolder
import databinding.SlotsCardBinding

/**
 * The same callbacks instance is passed into each holder created in onCreateViewHolder for the
 * adapter's whole lifetime.
 */
class PeopleAdapter(private val callbacks: PeopleAdapterCallbacks) :
    BaseListAdapter<PersonItem, RecyclerView.ViewHolder>() {

    /**
     * Joins each holder's callback interface into one type, so a single implementation satisfies
     * every holder's constructor or create call; a new holder with its own callbacks needs its
     * interface added to this list.
     */
    interface PeopleAdapterCallbacks :
        UserGeneralViewHolder.UserGeneralCallbacks,
        SlotsCardViewHolder.SlotCardCallbacks,
        MeetingViewHolder.MeetingItemCallbacks,
        PersonInviteViewHolder.PersonInviteCallbacks,
        PeopleSectionViewHolder.Callbacks,
        PersonInfoViewHolder.PersonInfoCallbacks,
        PersonContactViewHolder.PersonContactCallbacks,
        CompanyViewHolder.CompanyCallbacks,
        ProgramCardViewHolder.ProgramCardViewHolderCallbacks,
        ExhibitorSectionViewHolder.ExhibitorSectionCallbacks,
        PastMeetingsViewHolder.PastMeetingsCallbacks,
        CustomFieldsAdapter.Callbacks,
        PersonBioViewHolder.PersonBioCallbacks,
        CustomFieldsViewHolder.Callbacks

    override fun setItems(items: List<PersonItem>, refresh: Boolean) {
        super.setItems(items, refresh)
        // Rebind the first divider with a payload, then the header
        val dividerIndex = this.items.indexOfFirst { it is PersonDividerItem }
        // A non-null payload marks the change as partial, so the item animator can rebind the
        // existing holder in place; RecyclerView's default payload overload still routes to the
        // two-argument onBindViewHolder below.
        if (dividerIndex > -1) notifyItemChanged(dividerIndex, 0)
        // Position 0 is rebound on every call, without a payload, whatever item sits there.
        notifyItemChanged(0)
    }

    /**
     * Any two dividers count as the same item, so the diff keeps a divider row and only refreshes
     * its content instead of removing and inserting it; all other pairs fall back to the base
     * rule.
     */
    override fun areItemsTheSame(oldItem: PersonItem, newItem: PersonItem): Boolean {
        if (oldItem is PersonDividerItem && newItem is PersonDividerItem) return true
        return super.areItemsTheSame(oldItem, newItem)
    }

    /**
     * Has no else branch, so each PersonItem subtype must be listed here; for example a
     * PersonProgramItem yields ITEM_PREVIOUS_MEETINGS (10), which onCreateViewHolder turns into a
     * PastMeetingsViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is PersonLoadingItem -> ITEM_SHIMMER
        is PersonHeaderItem -> ITEM_GENERAL
        is PersonMeetSlotItem -> ITEM_MEETING_SLOT
        is PersonNoteItem -> ITEM_NOTE
        is PersonInviteItem -> ITEM_INVITE
        is PersonStatusItem -> ITEM_STATUS
        is PersonSectionItem -> ITEM_SECTION
        is PersonLinkItem -> ITEM_LINK
        is PersonCompanyItem -> ITEM_COMPANY
        is PersonDividerItem -> ITEM_DIVIDER
        is PersonTagsItem -> ITEM_TAGS
        is PersonProgramItem -> ITEM_PREVIOUS_MEETINGS
        is PersonFooterItem -> ITEM_BIO
        is PersonEmptyItem -> ITEM_CUSTOM_FIELDS
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on the holder having been created for this item's view type; several
        // branches pass a field of the item (slots, meeting, section, people, program,
        // customFields) rather than the item itself.
        when (val item = items[position]) {
            is PersonHeaderItem -> (holder as UserGeneralViewHolder).bind(item, coloring)
            is PersonMeetSlotItem -> (holder as SlotsCardViewHolder).bind(item.slots, coloring)
            is PersonNoteItem -> (holder as MeetingViewHolder).bind(item.meeting, coloring)
            is PersonInviteItem -> (holder as PersonInviteViewHolder).bind(item, coloring)
            is PersonStatusItem -> (holder as PersonContactViewHolder).bind(item, coloring)
            is PersonSectionItem -> (holder as ExhibitorSectionViewHolder).bind(item.section, coloring)
            is PersonLinkItem -> (holder as CompanyViewHolder).bind(item, coloring)
            is PersonCompanyItem -> (holder as PeopleSectionViewHolder).bind(item.people, coloring)
            is PersonDividerItem -> (holder as PersonInfoViewHolder).bind(item, coloring)
            is PersonTagsItem -> (holder as ProgramCardViewHolder).bind(item.program, coloring)
            is PersonProgramItem -> (holder as PastMeetingsViewHolder).bind(item, coloring)
            is PersonEmptyItem -> (holder as CustomFieldsViewHolder).bind(item.customFields, coloring)
            is PersonFooterItem -> (holder as PersonBioViewHolder).bind(item, coloring)
            is PersonLoadingItem -> (holder as ShimmerViewHolder).bind(coloring)
        }
    }

    /**
     * Holders are built in three ways: a static create(parent, callbacks), a constructor on an
     * inflated view, or a generated binding bound to the inflated layout and passed to the
     * constructor; only the shimmer holder is built without callbacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_SHIMMER -> ShimmerViewHolder(parent.inflate(PeopleLayouts.itemShimmer))
            ITEM_GENERAL -> UserGeneralViewHolder.create(parent, callbacks)
            ITEM_COMPANY -> PeopleSectionViewHolder(parent.inflate(PeopleLayouts.itemPeopleSection), callbacks)
            ITEM_MEETING_SLOT -> SlotsCardBinding.bind(parent.inflate(PeopleLayouts.itemSlotsCard)).let {
                SlotsCardViewHolder(it, callbacks)
            }
            ITEM_NOTE -> MeetingViewHolder(parent.inflate(PeopleLayouts.itemMeeting), callbacks, true)
            ITEM_INVITE -> PersonInviteBinding.bind(parent.inflate(PeopleLayouts.itemPersonInvite)).let {
                PersonInviteViewHolder(it, callbacks)
            }
            ITEM_STATUS -> PersonContactBinding.bind(parent.inflate(PeopleLayouts.itemPersonContact)).let {
                PersonContactViewHolder(it, callbacks)
            }
            ITEM_SECTION -> ExhibitorSectionViewHolder.create(parent, callbacks)
            ITEM_LINK -> PersonLinkBinding.bind(parent.inflate(PeopleLayouts.itemPersonLink)).let {
                CompanyViewHolder(it, callbacks)
            }
            ITEM_DIVIDER -> PersonDividerBinding.bind(parent.inflate(PeopleLayouts.itemPersonDivider)).let {
                PersonInfoViewHolder(it, callbacks)
            }
            ITEM_TAGS -> ProgramCardViewHolder.create(parent, callbacks)
            ITEM_PREVIOUS_MEETINGS -> PastMeetingsViewHolder.create(parent, callbacks)
            ITEM_CUSTOM_FIELDS -> CustomFieldsViewHolder.create(parent, callbacks)
            ITEM_BIO -> PersonBioViewHolder.create(parent, callbacks)
            else -> throw IllegalArgumentException("Unknown viewTye=$viewType")
        }

    /**
     * The constants must stay distinct, and a view type missing from onCreateViewHolder makes it
     * throw IllegalArgumentException; ITEM_SHIMMER uses -1, outside the 0 to 12 range of the
     * others.
     */
    private companion object {
        const val ITEM_SHIMMER = -1
        const val ITEM_GENERAL = 0
        const val ITEM_MEETING_SLOT = 1
        const val ITEM_NOTE = 2
        const val ITEM_INVITE = 3
        const val ITEM_STATUS = 4
        const val ITEM_SECTION = 5
        const val ITEM_LINK = 6
        const val ITEM_COMPANY = 7
        const val ITEM_DIVIDER = 8
        const val ITEM_TAGS = 9
        const val ITEM_PREVIOUS_MEETINGS = 10
        const val ITEM_CUSTOM_FIELDS = 11
        const val ITEM_BIO = 12
    }

}
