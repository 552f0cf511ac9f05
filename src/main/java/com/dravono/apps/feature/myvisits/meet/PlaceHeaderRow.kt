package com.dravono.apps.feature.myvisits.meet

import androidx.annotation.Keep

/** The group heading the meeting places of one group in the place picker. */
@Keep
data class PlaceHeaderRow(val name: String) : SerializableBase()
