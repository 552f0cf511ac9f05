/*
 * Carries the event id, serialized by Gson under the key event_id.
 */
package com.dravono.apps.feature.login

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LoginState(
    @SerializedName("event_id") val eventId: String
)
