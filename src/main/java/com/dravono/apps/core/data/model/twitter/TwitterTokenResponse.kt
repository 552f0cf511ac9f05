package com.dravono.apps.core.data.model.twitter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Twitter's answer to an application-only token request.
 */
@Keep
data class TwitterTokenResponse(
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("access_token") val accessToken: String
)
