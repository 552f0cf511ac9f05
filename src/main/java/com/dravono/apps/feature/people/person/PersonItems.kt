package com.dravono.apps.feature.people.person

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.customfields.CustomField
import app.customfields.CustomFieldsSection
import app.exhibitor.ExhibitorListSection
import app.info.DetailItem
import app.meeting.BookedMeeting
import app.meeting.PastMeeting
import app.people.PeopleCard
import app.program.Program
import app.program.ProgramCard
import app.socialmedia.SocialMedia
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.Identifiable
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.MessageType2 as MessageType
import com.dravono.apps.feature.myvisits.meet.MeetingCard
import com.dravono.apps.feature.myvisits.meet.Slot
import time.DateTime

/** One row of a person's profile page; PeopleAdapter gives each kind its own view holder. */
sealed class PersonItem : Identifiable

/**
 * The profile header. [canConnect] shows the book-meeting action (anyone but the viewer),
 * [canMessage] the connect action (people the viewer has no connection or request with).
 */
data class PersonHeaderItem(
    val firstName: String,
    val lastName: String,
    val position: String?,
    val type: String?,
    val company: String?,
    val image: String?,
    @DrawableRes val icon: Int?,
    @StringRes val label: Int?,
    val connected: Boolean,
    val receivedInvite: Boolean,
    val isEditable: Boolean = false,
    val canConnect: Boolean = false,
    val canMessage: Boolean = false,
    val slots: List<Slot> = emptyList()
) : PersonItem() {
    override val id: String get() = "header"
    val name: String get() = "$firstName $lastName".trim()
    val jobPrimary: String? get() = position
    val isConnected: Boolean get() = connected
    val statusIcon: Int? get() = icon
    val statusText: Int? get() = label
}

/** The shimmer row shown while the profile loads. */
object PersonLoadingItem : PersonItem() {
    override val id: String get() = "loading"
}

/** The person's free meeting slots. */
data class PersonMeetSlotItem(val slots: MeetingCard) : PersonItem() {
    override val id: String get() = "slots"
    val availability: MeetingCard get() = slots
}

/** A meeting booked with the person. */
data class PersonNoteItem(val meeting: BookedMeeting) : PersonItem() {
    override val id: String get() = meeting.id
    val wrapped: BookedMeeting get() = meeting
}

/** A request between the viewer and the person; a null [requestId] exists only on this screen. */
data class PersonInviteItem(
    val requestId: String?,
    val title: String,
    val message: String?,
    val status: MessageType?,
    val isLoading: Boolean = false
) : PersonItem() {
    override val id: String get() = requestId ?: title
}

/** Social media, contact details and business card. */
data class PersonStatusItem(
    val socialMedia: List<SocialMedia>?,
    val details: List<DetailItem>?,
    val businessCardImage: String?,
    val isEditMode: Boolean
) : PersonItem() {
    override val id: String get() = "contact"
}

/** The exhibitors the person belongs to. */
data class PersonSectionItem(val section: ExhibitorListSection) : PersonItem() {
    override val id: String get() = "exhibitors"
}

/** The person's company; [isVisible] shows the action button, [isEditable] makes it "add company". */
data class PersonLinkItem(
    val company: Company,
    val isEditable: Boolean,
    val isVisible: Boolean
) : PersonItem() {
    override val id: String get() = "company"
}

/** People in common with the person. */
data class PersonCompanyItem(val people: PeopleCard) : PersonItem() {
    override val id: String get() = "people"
}

/**
 * The viewer's notes on a connection: rating, tags and note, where they met, and the vCard
 * ([primaryKey]) and connection ([printId]) the export and print buttons use.
 */
data class PersonDividerItem(
    val rating: Float?,
    val note: String?,
    val tags: List<TextTag>?,
    val primaryKey: String? = null,
    val printId: String? = null,
    val contextDate: DateTime? = null,
    val contextEventId: String? = null,
    val contextEventName: String? = null
) : PersonItem() {
    override val id: String get() = "notes"
}

/** Sessions the person speaks at. */
data class PersonTagsItem(val program: ProgramCard) : PersonItem() {
    override val id: String get() = program.identifier ?: "program"
    val programCard: ProgramCard get() = program

    fun hasProgram(programId: String): Boolean = program.program.any { it is Program && it.id == programId }

    fun withProgram(updated: Program): PersonTagsItem = copy(
        program = program.copy(program = program.program.map { if (it is Program && it.id == updated.id) updated else it })
    )
}

/** Meetings held with the person. */
data class PersonProgramItem(val meetings: List<PastMeeting>) : PersonItem() {
    override val id: String get() = "past_meetings"
    val items: List<PastMeeting> get() = meetings
}

/** The biography and the profile's custom fields. */
data class PersonFooterItem(
    val bio: String?,
    val canEdit: Boolean,
    val customFields: List<CustomField>?
) : PersonItem() {
    override val id: String get() = "bio"
}

/** One section of the person's event custom fields. */
data class PersonEmptyItem(val customFields: CustomFieldsSection) : PersonItem() {
    override val id: String get() = "custom_" + customFields.title
}
