package com.dravono.apps.feature.people

/** The people screens' drawable resources under the names the code reads them by. */
object PeopleIcons {
    const val ic_delete = R.drawable.ic_delete
}
