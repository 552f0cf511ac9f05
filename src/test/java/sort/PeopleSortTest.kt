/*
 * Checks PeopleSort's mappings: the API's NAME list sort becomes LAST_NAME, and toSortInput builds
 * the sort input sent with a people query.
 */
package sort

import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_EventPeopleListViewSort
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortFieldEnum
import com.dravono.apps.android.coreapi.type.Core_EventPeopleSortInput
import com.dravono.apps.android.coreapi.type.Core_SortOrderEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PeopleSortTest {

    @Test
    fun apiSortsMapToTheSortInputsSent() {
        assertEquals(PeopleSort.LAST_NAME, PeopleSort.fromApiType(Core_EventPeopleListViewSort.NAME))
        // LAST_NAME sorts ascending, while CREATED_AT sorts descending.
        assertEquals(
            Core_EventPeopleSortInput(Core_EventPeopleSortFieldEnum.LAST_NAME, Input.optional(Core_SortOrderEnum.ASC)),
            PeopleSort.toSortInput(PeopleSort.LAST_NAME)
        )
        assertEquals(
            Core_EventPeopleSortInput(Core_EventPeopleSortFieldEnum.CREATED_AT, Input.optional(Core_SortOrderEnum.DESC)),
            PeopleSort.toSortInput(PeopleSort.CREATED_AT)
        )
        // TYPE has no sort input, so null is expected.
        assertNull(PeopleSort.toSortInput(PeopleSort.TYPE))
    }
}
