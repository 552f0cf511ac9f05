package com.dravono.apps.android.ui.home.list

import com.dravono.apps.core.ui.base.Identifiable

/**
 * Sealed so that the adapter's when covers every row kind.
 */
sealed class EventListItem : Identifiable
