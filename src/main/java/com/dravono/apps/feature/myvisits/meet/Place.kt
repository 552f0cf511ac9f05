/*
 * Meeting place passed in booking arguments. @Keep stops code shrinkers from removing or renaming
 * it.
 */
package com.dravono.apps.feature.myvisits.meet

import androidx.annotation.Keep

@Keep
data class Place(
    val id: String,
    val name: String,
    val group: String?,
    val remainingPlaces: Int
) : SerializableBase()
