/*
 * Data for one program card: an optional header resource, its rows, a total count, a
 * more-available flag, an identifier and a format.
 */
package app.program

import com.dravono.apps.core.ui.adapter.program.ProgramFormat

data class ProgramCard(
    val header: Int? = null,
    val program: List<ProgramItem>,
    val totalCount: Int,
    val hasMore: Boolean,
    val identifier: String? = null,
    val programFormat: ProgramFormat = ProgramFormat.UNKNOWN,
)
