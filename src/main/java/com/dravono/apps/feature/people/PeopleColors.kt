package com.dravono.apps.feature.people

/** The people screens' colour resources under the names the code reads them by. */
object PeopleColors {
    const val delete_color = R.color.delete_color_people
    const val oldDataColor = R.color.old_data_people
    const val statusConfirmed = R.color.status_confirmed_people
    const val statusSent = R.color.status_sent_people
    const val tagColor = R.color.tag_color_people
}
