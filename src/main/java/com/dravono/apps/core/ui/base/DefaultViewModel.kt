package com.dravono.apps.core.ui.base

/**
 * The view model of screens that render no state of their own; it gives them the event, session
 * and error handling of [BaseEventViewModel].
 */
class DefaultViewModel : BaseEventViewModel<ViewState>()
