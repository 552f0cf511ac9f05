/*
 * Snapshot of the program list screen: shown items, refresh and error status, an optional scroll
 * target and a grid flag.
 */
package com.dravono.apps.feature.sessions.list

import app.program.ProgramItem
import com.dravono.apps.core.ui.base.list.ListContent

data class ProgramListViewState(
	override val items: List<ProgramItem> = emptyList(),
	override val isRefreshing: Boolean = false,
	val scrollToPosition: Int? = null,
	override val errorMessage: String? = null,
	val isGrid: Boolean = false
) : ListContent<ProgramItem>
