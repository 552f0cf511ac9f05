package program

import com.dravono.apps.android.coreapi.ProgramQuery
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.core.data.model.general.Discussion
import pagination.CursorPaginatedListResponse

/**
 * A session's details with a first page of its attendees and its discussions.
 */
data class ProgramQueryData(
    val program: ProgramQuery.Data,
    val attendees: CursorPaginatedListResponse<BasicEventPersonInfo>,
    val discussions: List<Discussion>
)
