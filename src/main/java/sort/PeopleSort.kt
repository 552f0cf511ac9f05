/*
 * Lists the people-list sort options and converts between them and the API's types. fromApiType
 * turns an API list-view sort into an option, and toSortInput turns an option into the sort input
 * for a query.
 */
package sort

import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewSort
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortFieldEnum
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortInput
import com.dravono.apps.android.coreapi.type.Core_SortOrderEnum
import logging.Logger

enum class PeopleSort {
    LAST_NAME, CREATED_AT, DEFAULT, TYPE;

    companion object Factory {
        /**
         * The API calls the name sort NAME, and it maps to LAST_NAME.
         */
        fun fromApiType(type: Core_EventPeopleListViewSort): PeopleSort {
            return when (type) {
                Core_EventPeopleListViewSort.NAME -> {
                    LAST_NAME
                }
                Core_EventPeopleListViewSort.CREATED_AT -> {
                    CREATED_AT
                }
                Core_EventPeopleListViewSort.DEFAULT -> {
                    DEFAULT
                }
                Core_EventPeopleListViewSort.TYPE -> {
                    TYPE
                }
                else -> {
                    // Unknown types are reported and fall back to the default sort.
                    Logger.error("Not supported sorting type: $type")
                    DEFAULT
                }
            }
        }

        /**
         * The when has no else branch, so a new constant must be handled here before the code
         * compiles. LAST_NAME sorts ascending and CREATED_AT descending; TYPE and DEFAULT give
         * null, so no sort input is built for them.
         */
        fun toSortInput(sort: PeopleSort): Core_EventPeopleSortInput? {
            return when (sort) {
                TYPE -> null
                LAST_NAME -> Core_EventPeopleSortInput(
                    Core_EventPeopleSortFieldEnum.LAST_NAME,
                    com.apollographql.apollo.api.Input.optional(Core_SortOrderEnum.ASC)
                )
                CREATED_AT -> Core_EventPeopleSortInput(
                    Core_EventPeopleSortFieldEnum.CREATED_AT,
                    com.apollographql.apollo.api.Input.optional(Core_SortOrderEnum.DESC)
                )
                DEFAULT -> null
            }
        }
    }

}
