package com.dravono.apps.core.ui.base.filter.adapter

/** A tree row's box: all leaves below it picked, some, or none. */
enum class CheckState { CHECKED, UNCHECKED, INDETERMINATE }
