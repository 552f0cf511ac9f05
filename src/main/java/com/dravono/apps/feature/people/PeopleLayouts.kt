package com.dravono.apps.feature.people

/** The people screens' layout resources under the names the code reads them by. */
object PeopleLayouts {
    const val itemShimmer = R.layout.shimmer_person_expanded
    const val itemPeopleSection = R.layout.item_people_section
    const val itemSlotsCard = R.layout.slots_card
    const val itemMeeting = R.layout.item_meeting
    const val itemPersonInvite = R.layout.item_person_invite_people
    const val itemPersonContact = R.layout.item_person_contact_people
    const val itemPersonLink = R.layout.item_person_link_people
    const val itemPersonDivider = R.layout.item_person_divider_people
}
