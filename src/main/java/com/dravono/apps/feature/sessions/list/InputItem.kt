/*
 * Carries the four arguments of a program list to and from a Bundle, keyed by property name.
 */
package com.dravono.apps.feature.sessions.list

import android.os.Bundle

/**
 * Arguments of the program list: its view, event, title and highlight colour. Bundle keys match
 * the property names; toBundle and fromBundle must stay in step.
 */
data class InputItem(
    val viewId: String,
    val eventId: String,
    val label: String,
    val highlightColor: Int
) {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("viewId", this.viewId)
        result.putString("eventId", this.eventId)
        result.putString("label", this.label)
        result.putInt("highlightColor", this.highlightColor)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InputItem {
            bundle.classLoader = InputItem::class.java.classLoader
            // Each string that is missing or null stops the read with an IllegalArgumentException
            // naming its key.
            val viewId = bundle.getString("viewId")
                ?: throw IllegalArgumentException("Required argument \"viewId\" is missing or null")
            val eventId = bundle.getString("eventId")
                ?: throw IllegalArgumentException("Required argument \"eventId\" is missing or null")
            val label = bundle.getString("label")
                ?: throw IllegalArgumentException("Required argument \"label\" is missing or null")
            // getInt gives 0 for an absent key, and that could not be told apart from a stored
            // colour of 0. So the key's presence is checked first.
            if (!bundle.containsKey("highlightColor")) {
                throw IllegalArgumentException("Required argument \"highlightColor\" is missing and does not have an android:defaultValue")
            }
            return InputItem(viewId, eventId, label, bundle.getInt("highlightColor"))
        }
    }
}
