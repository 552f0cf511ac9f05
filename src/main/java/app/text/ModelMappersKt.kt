/*
 * Maps GraphQL fragments, meeting slots and the signed-in user to the view models Person,
 * SimpleContact, SimpleEventPerson and SimpleUser. Nested user info is turned into a
 * FilterSelection by toConnectionStatus, which the person mappers share. Missing first or last
 * names become empty strings, while optional job, company and photo fields stay null. When user
 * info is absent, the status is null and the person is offline. Address.format flattens an address
 * into one display line.
 */
package app.text

import app.contact.view.Person
import app.contact.view.SimpleContact
import app.contact.view.SimpleEventPerson
import app.contact.view.SimpleUser
import app.util.nullIfBlank
import com.dravono.apps.android.coreapi.fragment.Address
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.fragment.UserInfo
import com.dravono.apps.android.coreapi.type.Core_UserPresenceStatusEnum
import com.dravono.apps.core.ui.model.FilterSelection
import contact.ConnectionStatus.CONNECTED
import contact.ConnectionStatus.INVITED
import contact.ConnectionStatus.NOT_CONNECTED
import contact.ConnectionStatus.PENDING
import contact.ConnectionStatus.SELF
import com.dravono.apps.data.model.SelfUser
import model.HostMeetingSlot

/**
 * Builds three groups, each trimmed: place and street joined by a space, zip and city joined by a
 * space, then state and country joined with ", ". For example, Hall A, Main St 1, 10115, Berlin,
 * BE, DE gives "Hall A Main St 1, 10115 Berlin, BE, DE". The inner ", " stays even when a custom
 * separator is passed.
 */
fun Address.format(separator: String = ", ") =
    listOfNotNull(
        listOfNotNull(place.nullIfBlank()?.trim(), street.nullIfBlank()?.trim()).joinToString(" ").nullIfBlank(),
        listOfNotNull(zipCode.nullIfBlank()?.trim(), city.nullIfBlank()?.trim()).joinToString(" ").nullIfBlank(),
        listOfNotNull(state.nullIfBlank()?.trim(), country.nullIfBlank()?.trim()).joinToString().nullIfBlank()
    ).joinToString(separator = separator)

/**
 * Convert the graphql [BasicEventPersonInfo] fragment to [SimpleEventPerson] so that it can be used in views
 */
fun BasicEventPersonInfo.toEventPersonModel(): SimpleEventPerson {
    val userInfo = userInfo?.fragments?.userInfo
    val connectionStatus: FilterSelection? = userInfo?.toConnectionStatus()
    // Null user info compares unequal to ONLINE, so the person counts as offline.
    val isOnline = userInfo?.presenceStatus == Core_UserPresenceStatusEnum.ONLINE
    return SimpleEventPerson(
        id,
        userId,
        event.fragments.eventBasicInfo.id,
        firstName ?: "",
        lastName ?: "",
        jobTitle,
        organization,
        photoUrl,
        connectionStatus,
        isOnline,
        type = type?.value
    )
}

fun HostMeetingSlot.toContactModel(): Person? {
    // A local copy lets the when branch smart-cast eventId to non-null.
    val eventId = eventId
    // An event id takes priority over isUser. A slot with neither yields null. Presence is unknown
    // here, so isOnline is always false.
    return when {
        eventId != null -> SimpleEventPerson(
            personId = userId,
            userId = userId,
            eventId = eventId,
            firstName = firstName,
            lastName = lastName,
            position = position,
            company = company,
            image = image,
            status = status.let { FilterSelection.fromStatus(it) },
            false,
            type = null
        )
        isUser -> SimpleUser(
            userId = userId,
            firstName = firstName,
            lastName = lastName,
            position = position,
            company = company,
            image = image,
            status = status.let { FilterSelection.fromStatus(it) },
            false,
            type = null
        )
        else -> null
    }
}

/**
 * Convert  the graphql [BasicPersonInfo] fragment to [SimpleContact] so that it can be used in views
 */
fun BasicPersonInfo.toPersonModel(id: String): SimpleContact {
    // Unlike the other mappers, this chain has no null checks, so user info must be present. The
    // contact id comes from the caller.
    val connectionStatus: FilterSelection? = userInfo.fragments.userInfo.toConnectionStatus()
    return SimpleContact(
        contactId = id,
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        position = jobTitle,
        company = organization,
        image = photoUrl,
        status = connectionStatus,
        type = null
    )
}

/**
 * Convert the graphql [BasicUserInfo] fragment to [SimpleUser] so that it can be used in views
 */
fun BasicUserInfo.toUserModel(): SimpleUser {
    // Every person field comes from the optional basicPersonInfo. If it is missing, names are
    // empty and the other fields are null.
    val userInfo = fragments.basicPersonInfo?.userInfo?.fragments?.userInfo
    val connectionStatus: FilterSelection? = userInfo?.toConnectionStatus()
    val isOnline = userInfo?.presenceStatus == Core_UserPresenceStatusEnum.ONLINE
    return SimpleUser(id,
        fragments.basicPersonInfo?.firstName ?: "",
        fragments.basicPersonInfo?.lastName ?: "",
        fragments.basicPersonInfo?.jobTitle,
        fragments.basicPersonInfo?.organization,
        fragments.basicPersonInfo?.photoUrl,
        connectionStatus,
        isOnline,
        null
    )
}

/**
 * Convert the self user model [SelfUser] so that it can be used in views
 */
fun SelfUser.toSelfModel(): SimpleUser =
    SimpleUser(
        userId = userId,
        firstName = firstName,
        lastName = lastName,
        position = position,
        company = company,
        image = image,
        status = SELF,
        isOnline = true,
        type = null
    )

/**
 * Convert the graphql [UserInfo] fragment to [FilterSelection] so that it can be used in views
 */
fun UserInfo.toConnectionStatus(): FilterSelection? {
    // Order decides ties. A non-user gets null before any flag is read, and self outranks
    // connected. When a request was both received and sent, the result is INVITED.
    return when {
        !isUser -> null
        isSelf -> SELF
        isConnected -> CONNECTED
        hasReceivedRequest -> INVITED
        hasSentRequest -> PENDING
        else -> NOT_CONNECTED
    }
}
