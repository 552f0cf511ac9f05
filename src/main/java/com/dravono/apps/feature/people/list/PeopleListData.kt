/*
 * Holds one mapped page of the people list, with optional recommended and online carousels,
 * filters and paging info; PeopleListMapper builds it from the query result.
 */
package com.dravono.apps.feature.people.list

import app.people.PeopleHorizontalList
import app.people.PeopleListItem
import sort.PeopleSort
import com.dravono.apps.android.coreapi.fragment.EventFilter
import com.dravono.apps.android.coreapi.fragment.PageInfoBis

class PeopleListData(
    val people: List<PeopleListItem>,
    val recommendedPeople: PeopleHorizontalList?,
    val onlinePeople: PeopleHorizontalList?,
    val filters: List<EventFilter>?,
    val title: String?,
    val visibleAsAttendee: Boolean,
    val sortingType: PeopleSort,
    val pageInfo: PageInfoBis?,
    val totalCount: Int
)
