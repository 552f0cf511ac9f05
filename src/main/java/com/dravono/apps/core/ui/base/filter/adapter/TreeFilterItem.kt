/*
 * Holds one tree node's id, name, optional description, check state, level and expand state.
 */
package com.dravono.apps.core.ui.base.filter.adapter

import filtermodel.ExpandState

data class TreeFilterItem(
    val id: String,
    val name: String,
    val description: String?,
    val state: CheckState,
    val level: Int,
    val expandedState: ExpandState,
)
