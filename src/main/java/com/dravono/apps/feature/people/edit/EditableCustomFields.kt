/*
 * Pairs an event context with custom fields grouped by string key, and lists those keys on demand.
 */
package com.dravono.apps.feature.people.edit

import app.customfields.CustomField
import java.io.Serializable

data class EditableCustomFields(
    val eventContext: EventContext,
    val customFields: HashMap<String, List<CustomField>>
) : Serializable {
    /**
     * Builds a new list from the map's keys on every read, so changes to the list do not reach the
     * map.
     */
    val customFieldKeys: List<String>
        get() = customFields.keys.toList()
}
