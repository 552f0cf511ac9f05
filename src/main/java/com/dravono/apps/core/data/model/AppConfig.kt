package com.dravono.apps.core.data.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

/**
 * The app's configuration from the server, stored as JSON in PreferencesManager. Colours are
 * parsed colour ints; appWebDomain carries its scheme.
 */
@Keep
data class AppConfig(
    val id: String,
    val hasMultipleEvents: Boolean,
    @ColorInt val primaryColor: Int?,
    @ColorInt val secondaryColor: Int?,
    @ColorInt val textColor: Int?,
    val teamWebDomain: String?,
    val appWebDomain: String?
)
