/*
 * Holds the profile being edited in a BehaviorRelay. Each subscriber gets the latest profile at
 * once, followed by every later change. setProfile must be called before any other member, since
 * its first call creates the relay.
 */
package com.dravono.apps.feature.people.edit

import app.customfields.CustomField
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

class ProfileCommunicator {
    private lateinit var relay: BehaviorRelay<EditableProfile>

    val profile: EditableProfile
        get() = relay.value!!

    val profileStream: Observable<EditableProfile>
        get() = relay

    fun setProfile(profile: EditableProfile) {
        // Later calls reuse the existing relay, so current subscribers keep receiving updates.
        if (::relay.isInitialized) {
            emitProfile(profile)
        } else {
            relay = BehaviorRelay.createDefault(profile)
        }
    }

    fun emitProfile(profile: EditableProfile) {
        relay.accept(profile)
    }

    /**
     * This rebuilds the custom field map, swapping in the new field for every field with the same
     * id. A profile without custom fields is left alone and nothing is emitted.
     */
    fun replaceCustomField(customField: CustomField) {
        val fields = profile.customFields ?: return
        val replacedFields =
            HashMap(fields.customFields.mapValues { entry ->
                entry.value.map { cf ->
                    if (cf.id == customField.id) {
                        customField
                    } else {
                        cf
                    }
                }
            })

        val updatedProfile = profile
            .copy(customFields = fields.copy(customFields = replacedFields))

        emitProfile(updatedProfile)
    }
}
