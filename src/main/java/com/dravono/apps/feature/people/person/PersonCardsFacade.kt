/*
 * getPersonProfile loads the user and turns the reply into a PersonProfile with toProfile. When an
 * event is given, the profile grows in one of two ways. The viewer's own profile, the only one
 * with contactInfo, gets its custom fields by section. Anyone else's gets confirmed meetings and
 * then their event fields, read-only. These later steps insert rows by finding the header, invite
 * and footer rows, so they depend on the item order toProfile sets. Resources supplies the request
 * titles, the exhibitors heading and the tag colour.
 */
package com.dravono.apps.feature.people.person

import android.content.res.Resources
import app.contact.view.Address2
import app.bravano.Exhibitor
import app.contact.view.Person
import app.exhibitor.ExhibitorListSection
import app.people.PeopleCard
import app.text.toUserModel
import app.customfields.CustomField
import app.customfields.CustomFieldsSection
import app.people.iconRes
import app.people.labelRes
import app.person.UserIdentity
import app.socialmedia.SocialMedia
import app.socialmedia.SocialMediaType
import app.text.getResourceColor
import com.dravono.apps.android.coreapi.FetchSelfCustomFieldsQuery
import com.dravono.apps.android.coreapi.MeetingsWithUserQuery
import com.dravono.apps.android.coreapi.UserQuery
import app.meeting.BookedMeeting
import app.meeting.BookedMeetingStatus
import app.meeting.PastMeeting
import time.DateTime
import com.dravono.apps.android.coreapi.fragment.Connection
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.fragment.PublicUser
import com.dravono.apps.android.coreapi.fragment.RequestInterface
import com.dravono.apps.android.coreapi.type.Core_CompanyUserStatus
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.model.MessageType2
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.PeopleColors
import com.dravono.apps.feature.people.edit.EditableCustomFields
import com.dravono.apps.feature.people.edit.EditableProfile
import com.dravono.apps.feature.people.edit.EventContext
import contact.ConnectionStatus
import dateparsing.parse
import io.reactivex.rxjava3.core.Observable
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

/**
 * Builds the rows of a person's profile page from the user the server returns: the header, the
 * pending requests between the viewer and the person, the meetings to come, the viewer's notes on
 * a connection, the contact, the connections in common, the company, the exhibitors, the meetings
 * held and the biography; on the viewer's own page in an event, also the custom fields of their
 * event profile, by section, and on another person's page in an event, theirs, read-only.
 */
class PersonCardsFacade(
    private val userRepository: UserRepository,
    private val resources: Resources
) {

    /**
     * The loaded profile: its rows, the connection the notes belong to, the user's id, the
     * viewer's own profile for editing (only on the viewer's page) and whether the rating hint
     * may show.
     */
    data class PersonProfile(
        val items: List<PersonItem>,
        val connectionId: String?,
        val userId: String?,
        val contactInfo: EditableProfile?,
        val ratingVisibility: RatingVisibility
    )

    /** Completes empty when the person is not a user of the platform. */
    fun getPersonProfile(person: Person, eventId: String?): Observable<PersonProfile> {
        /**
         * In that case nothing is asked of the repository, and subscribers get neither an item nor
         * an error.
         */
        val userId = person.userId ?: return Observable.empty()
        /**
         * flatMap lets the event step make a further request after the user has loaded.
         */
        return userRepository.getUser(userId).map { toProfile(userId, it) }.flatMap { profile ->
            when {
                // Without an event, no custom fields or meetings are added.
                eventId == null -> Observable.just(profile)
                // Only toProfile sets contactInfo, and only on the viewer's own page, so this
                // chooses between the self and other-person branches.
                profile.contactInfo != null -> userRepository.getSelfCustomFields(eventId).map { withCustomFields(profile, it) }
                else -> userRepository.getMeetingsWithUser(userId, eventId).map { withMeetings(profile, it) }
                    .flatMap { withPersonFields(it, person) }
            }
        }
    }

    /**
     * The meetings with the person: those confirmed and to come after the requests (a pending
     * meeting request shows as its request), those held before the biography.
     */
    private fun withMeetings(profile: PersonProfile, data: MeetingsWithUserQuery.Data): PersonProfile {
        // now is read once, so the upcoming and past filters compare against the same instant.
        val now = DateTime.now()
        val meetings = data.meetings.map { it.fragments.meeting }
        // Meetings BookedMeeting.from cannot turn into a booking are dropped. A meeting counts as
        // to come while its end is after now, so one in progress is still listed.
        val upcoming = meetings.mapNotNull { BookedMeeting.from(it) }
            .filter { it.endsAt.isAfter(now) && it.status == BookedMeetingStatus.CONFIRMED }.map { PersonNoteItem(it) }
        // This is the index just past the last header or invite row. For example, [header, invite,
        // invite, notes, …] gives 3, so meetings go before the notes; with neither row, -1 + 1
        // puts them first.
        val afterRequests = profile.items.indexOfLast { it is PersonHeaderItem || it is PersonInviteItem } + 1
        val items = profile.items.take(afterRequests) + upcoming + profile.items.drop(afterRequests)
        // A held meeting needs an end that parses and lies before now; an unparsable end gives
        // null, which is not true, so that meeting is left out. A meeting ending exactly at now
        // falls in neither list.
        val past = meetings.filter { it.endsAt.parse()?.isBefore(now) == true && BookedMeeting.from(it)?.status == BookedMeetingStatus.CONFIRMED }
            .map { PastMeeting.fromMeeting(it) }
        if (past.isEmpty()) return profile.copy(items = items)
        // Held meetings go just before the biography row, or last if there is none.
        val bio = items.indexOfFirst { it is PersonFooterItem }.takeIf { it >= 0 } ?: items.size
        return profile.copy(items = items.take(bio) + PersonProgramItem(past) + items.drop(bio))
    }

    /**
     * Fields without a section go with the biography, under the key "" the biography page reads;
     * each other section gets its own row, which opens its page of the editor.
     */
    private fun withCustomFields(profile: PersonProfile, data: FetchSelfCustomFieldsQuery.Data): PersonProfile {
        // With no event person for the viewer in this event, the profile is returned without
        // custom fields on the editable profile.
        val eventPerson = data.core_event.eventPerson ?: return profile
        val sections = sections(eventPerson.fields.map { it.fragments.fieldUnion })
        // The editor gets its own HashMap copy of the grouped fields, keyed by section name, with
        // "" for fields that have no section.
        val customFields = EditableCustomFields(EventContext(eventPerson.id, data.core_event.title), HashMap(sections))
        // contactInfo is non-null on this branch, so the editable profile always receives the
        // fields here.
        return withSections(profile, sections, isEditMode = true).copy(contactInfo = profile.contactInfo?.copy(customFields = customFields))
    }

    /**
     * Another person's fields in the event, shown as one's own but read-only. A person known only
     * by a user id, whom the server has no event person for, keeps the page without them.
     */
    private fun withPersonFields(profile: PersonProfile, person: Person): Observable<PersonProfile> {
        // Only a UserIdentity with a personId can be looked up as an event person.
        val personId = (person as? UserIdentity)?.personId ?: return Observable.just(profile)
        // A failure while loading or mapping yields the profile without fields, so this step never
        // fails the page. A null eventPerson gives an empty field list.
        return userRepository.getEventPerson(personId)
            .map { data -> withSections(profile, sections(data.eventPerson?.fields.orEmpty().map { it.fragments.fieldUnion }), isEditMode = false) }
            .onErrorReturnItem(profile)
    }

    private fun sections(fields: List<FieldUnion>): Map<String, List<CustomField>> {
        // Date fields are formatted in the long localized date style of the default locale.
        val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)
        // Fields that fromFieldUnion returns null for are dropped. groupBy keeps each section's
        // fields in their order and the sections in order of first appearance.
        return fields.mapNotNull { field ->
            CustomField.fromFieldUnion(field, formatter)?.let { (field.fragments.fieldInterface.section?.name ?: "") to it }
        }.groupBy({ it.first }, { it.second })
    }

    private fun withSections(profile: PersonProfile, sections: Map<String, List<CustomField>>, isEditMode: Boolean): PersonProfile {
        // Fields with section "" go onto the biography row, or null there if none exist. Each
        // named section is appended after all other rows, so the unsectioned fields show only
        // where a footer row exists.
        val items = profile.items.map { if (it is PersonFooterItem) it.copy(customFields = sections[""]) else it } +
            sections.filterKeys { it.isNotEmpty() }.map { (name, fields) -> PersonEmptyItem(CustomFieldsSection(name, fields, isEditMode)) }
        return profile.copy(items = items)
    }

    private fun toProfile(userId: String, data: UserQuery.Data): PersonProfile {
        val user = data.user
        // connection is present only when the server returns the connection-user case.
        val connection: Connection? = user?.asCore_ConnectionUser?.fragments?.connectionUser?.fragments?.connection
        val self = user?.asCore_SelfUser?.fragments?.selfUser
        // The public part is looked for in the public, connection and self cases in turn. No user,
        // or none of these cases, gives a profile with no rows and the rating hint hidden.
        val publicUser: PublicUser = user?.asCore_PublicUser?.fragments?.publicUser
            ?: user?.asCore_ConnectionUser?.fragments?.connectionUser?.fragments?.publicUser
            ?: self?.fragments?.publicUser
            ?: return PersonProfile(emptyList(), null, userId, null, RatingVisibility.HIDDEN)
        val person = publicUser.fragments.publicPerson
        // Without user info, status stays null: the header then shows no status, canConnect is
        // true and canMessage is false.
        val status = person.userInfo?.fragments?.userInfo?.let { ConnectionStatus.fromUserInfo(it) }
        val isSelf = status == ConnectionStatus.SELF
        // NOT_CONNECTED and SELF get no status icon or label in the header.
        val shownStatus = status?.takeUnless { it == ConnectionStatus.NOT_CONNECTED || it == ConnectionStatus.SELF }

        val header = PersonHeaderItem(
            firstName = person.firstName ?: "",
            lastName = person.lastName ?: "",
            position = person.jobTitle,
            type = publicUser.labels?.firstOrNull(),
            company = person.organization,
            image = person.photoUrl,
            icon = shownStatus?.iconRes(),
            label = shownStatus?.labelRes(),
            connected = status == ConnectionStatus.CONNECTED,
            receivedInvite = status == ConnectionStatus.INVITED,
            isEditable = isSelf,
            canConnect = !isSelf,
            canMessage = status == ConnectionStatus.NOT_CONNECTED
        )

        // The company's numeric size is kept as text, and isAdmin is set when its userStatus is
        // ADMIN.
        val company = person.company?.fragments?.company?.let {
            Company(
                id = it.id,
                name = it.name,
                description = it.description,
                website = it.websiteUrl,
                industry = it.industry,
                logoUrl = it.logoUrl,
                size = it.size?.toString(),
                tags = it.tags?.map { tag -> TextTag(tag) },
                isAdmin = it.userStatus == Core_CompanyUserStatus.ADMIN
            )
        }
        // A known company shows its action button only on the viewer's own page or to an admin.
        // Without a company, only the viewer's own page gets an empty, editable row for adding
        // one; others get no company row.
        val companyItem = when {
            company != null -> PersonLinkItem(company, isEditable = false, isVisible = isSelf || company.isAdmin)
            isSelf -> PersonLinkItem(Company(), isEditable = true, isVisible = true)
            else -> null
        }

        // Notes exist only for a connection. Tags with a null value are dropped, and every tag
        // gets the same colour.
        val notes = connection?.let {
            PersonDividerItem(
                rating = it.rating?.toFloat(),
                note = it.note,
                tags = it.tags?.mapNotNull { tag -> tag.value }
                    ?.map { value -> TextTag(value, resources.getResourceColor(PeopleColors.tagColor)) },
                primaryKey = it.vcardUrl,
                printId = userId,
                contextDate = it.createdAt.parse(),
                contextEventId = it.event?.id,
                contextEventName = it.event?.title
            )
        }

        // Networks whose mapped type or profile is null are skipped.
        val socialMedia = publicUser.socialNetworks
            ?.mapNotNull { it.fragments.socialNetwork }
            ?.mapNotNull { network ->
                val type = network.type?.let { SocialMediaType.fromCoreType(it, false) }
                val profile = network.profile
                if (type != null && profile != null) SocialMedia(profile, type) else null
            }
        // The contact row shows when there is at least one network, or on the viewer's own page,
        // where it is editable even when empty.
        val contact = if (!socialMedia.isNullOrEmpty() || isSelf) {
            PersonStatusItem(socialMedia, null, null, isEditMode = isSelf)
        } else {
            null
        }

        // The public user's biography wins over the person's own.
        val bio = PersonFooterItem(publicUser.biography ?: person.biography, canEdit = isSelf, customFields = null)

        // Only the viewer's own page can be edited.
        val editable = self?.takeIf { isSelf }?.let { user ->
            EditableProfile(
                firstName = person.firstName ?: "",
                lastName = person.lastName ?: "",
                email = user.email,
                imageUrl = person.photoUrl,
                job = person.jobTitle,
                company = person.organization,
                biography = publicUser.biography ?: person.biography,
                socialMedia = socialMedia,
                mobileNumber = user.phoneNumbers?.firstOrNull { it.type == Core_PhoneNumberEnum.MOBILE }?.formattedNumber,
                landlineNumber = user.phoneNumbers?.firstOrNull { it.type == Core_PhoneNumberEnum.LANDLINE }?.formattedNumber,
                website = user.websiteUrl,
                address = user.addresses?.firstOrNull()?.fragments?.address
                    ?.let { Address2(it.street, it.city, it.state, it.zipCode, it.country) },
                customFields = null
            )
        }

        // Requests that toInvite does not recognize are dropped.
        val invites = publicUser.pendingRequests.orEmpty().mapNotNull { toInvite(it.fragments.request) }

        // This row shows only with at least one node, so the !! below holds. The count is the page
        // info's total, or the number of nodes when the total is missing.
        val common = publicUser.commonConnections?.takeIf { !it.nodes.isNullOrEmpty() }?.let {
            PersonCompanyItem(PeopleCard(R.string.common_connections_people,
                it.nodes!!.map { node -> node.fragments.basicUserInfo.toUserModel() },
                it.pageInfo?.fragments?.pageInfo?.totalEdges ?: it.nodes.size))
        }

        // The count shown is the size of the returned list.
        val exhibitors = publicUser.exhibitorList?.takeIf { it.isNotEmpty() }?.let { list ->
            PersonSectionItem(ExhibitorListSection(resources.getString(R.string.person_exhibitors_people),
                list.map { Exhibitor.fromInfo(it.fragments.basicExhibitorInfo) }, list.size))
        }

        // Rows run header, invites, notes, contact, common connections, company, exhibitors,
        // biography, with absent ones skipped. withMeetings and withSections insert relative to
        // this order.
        val items = listOfNotNull(header) + invites + listOfNotNull(notes, contact, common, companyItem, exhibitors, bio)
        // Notes can only be rated on a connection, and the hint is for connections never rated.
        val ratingVisibility = if (connection != null && connection.rating == null) RatingVisibility.NOT_RATED else RatingVisibility.HIDDEN
        // connectionId is the user's id itself, and is set only when there is a connection.
        return PersonProfile(items, userId.takeIf { connection != null }, userId, editable, ratingVisibility)
    }

    /** A pending request between the viewer and the person; received ones can be answered. */
    private fun toInvite(request: com.dravono.apps.android.coreapi.fragment.Request): PersonInviteItem? {
        // The request's type case gives its direction and whether it is a meeting. Any other case
        // yields no row.
        val (info, status, isMeeting) = request.asCore_ConnectionRequestReceived?.let { Triple(it.fragments.requestInterface, MessageType2.RECEIVED, false) }
            ?: request.asCore_ConnectionRequestSent?.let { Triple(it.fragments.requestInterface, MessageType2.SENT, false) }
            ?: request.asCore_MeetingRequestReceived?.let { Triple(it.fragments.requestInterface, MessageType2.RECEIVED, true) }
            ?: request.asCore_MeetingRequestSent?.let { Triple(it.fragments.requestInterface, MessageType2.SENT, true) }
            ?: return null
        val title = if (isMeeting) R.string.notifications_header_meeting_requests else R.string.notifications_header_connection_requests
        // A blank message counts as no message. The id here is always the request's own, never the
        // title.
        return PersonInviteItem(info.id, resources.getString(title), info.message?.takeIf { it.isNotBlank() }, status)
    }
}
