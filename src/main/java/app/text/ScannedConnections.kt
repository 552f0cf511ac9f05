package app.text

import app.contact.view.Person
import app.contact.view.SimpleUser
import contact.ConnectionStatus
import model.HostMeetingSlot

/**
 * The person a badge scan met, as the people lists show it; null when the record has no name to
 * show.
 */
fun HostMeetingSlot.toPersonProfile(): Person? =
    if (firstName.isBlank() && lastName.isBlank()) null
    else SimpleUser(userId, firstName, lastName, position, company, image, ConnectionStatus.fromStatus(status), false, null)
