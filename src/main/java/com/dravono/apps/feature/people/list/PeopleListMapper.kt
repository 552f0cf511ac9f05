/*
 * Turns a people-list query result into PeopleListData. The context is used only to load the
 * labels of the two horizontal lists. Main-list nodes whose person model converts to null are
 * dropped, but the recommended and online lists map every node.
 */
package com.dravono.apps.feature.people.list

import android.content.Context
import app.people.PeopleHorizontalList
import app.people.PeopleType
import sort.PeopleSort
import app.text.toEventPersonModel
import com.dravono.apps.android.coreapi.PeopleListQuery
import com.dravono.apps.feature.people.R

class PeopleListMapper(
    val context: Context
) {

    fun map(data: PeopleListQuery.Data): PeopleListData {
        val title = data.eventConfig.title
        val visibleAsAttendee = data.eventConfig.isVisibleAsAttendee
        val sortingType = PeopleSort.fromApiType(data.view.eventPeopleListSort)

        // Because mapNotNull drops null conversions, people can be shorter than the nodes
        // returned.
        val people = data.view.eventPeople.nodes
            .mapNotNull {
                it.fragments.basicEventPersonInfo.toEventPersonModel()
            }

        // This stays null, not empty, when the view has no filters.
        val filters = data.view.filters?.map { it.fragments.eventFilter }
        val pageInfo = data.view.eventPeople.pageInfo.fragments.pageInfoBis
        val totalCount = data.view.eventPeople.totalCount
        // The recommended list exists only when the view has recommended nodes. Its count falls
        // back to 0 when no total is given.
        val recommendedPeople = data.view.recommendedPeople?.nodes?.let {
            PeopleHorizontalList(
                people = it.map { it.fragments.basicEventPersonInfo.toEventPersonModel() },
                secondaryActionText = context.getString(R.string.people_list_recommended_title),
                peopleType = PeopleType.RECOMMENDED,
                totalCount = data.view.recommendedPeople?.totalCount ?: 0
            )
        }

        // Online people are only shown when more than five are online
        val onlinePeople = data.view.onlinePeople.takeIf { it.totalCount > 5 }?.let {
            // The check uses the reported totalCount, not the number of nodes fetched. A total of
            // 6 with 3 nodes still builds a list, while a total of 5 gives null.
            PeopleHorizontalList(
                people = it.nodes.map { it.fragments.basicEventPersonInfo.toEventPersonModel() },
                secondaryActionText = context.getString(R.string.people_list_online_title),
                peopleType = PeopleType.ONLINE,
                totalCount = it.totalCount
            )
        }

        // The positional arguments must follow the PeopleListData constructor order.
        return PeopleListData(
            people,
            recommendedPeople,
            onlinePeople,
            filters,
            title,
            visibleAsAttendee,
            sortingType,
            pageInfo,
            totalCount
        )
    }

}
