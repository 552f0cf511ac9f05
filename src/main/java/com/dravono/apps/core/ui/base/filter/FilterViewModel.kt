package com.dravono.apps.core.ui.base.filter

/** The filter panel's view model under the name FilterFragment uses. */
typealias FilterViewModel = FilterPresenter
