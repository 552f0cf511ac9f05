package com.dravono.apps.core.data.db.room.model.event

import java.io.Serializable

/**
 * The tabs the "my visit" screen shows, passed to it as an intent extra.
 */
data class MyVisitsConfig(val tabs: List<MyVisitTabType>) : Serializable
