package com.dravono.apps.core.data.model.event

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import pagination.CursorPaginatedListResponse

/**
 * One page of a session list, the recommended sessions shown above it (when the view has any)
 * and whether the view shows sessions as a grid.
 */
data class ProgramListData(
    val program: CursorPaginatedListResponse<ProgramBasicInfo>,
    val recommendations: List<ProgramBasicInfo>?,
    val isGrid: Boolean
)
