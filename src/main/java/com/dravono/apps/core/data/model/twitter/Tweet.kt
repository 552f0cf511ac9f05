package com.dravono.apps.core.data.model.twitter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A tweet as Twitter's search gives it; createdAt keeps Twitter's own text form
 * ("Wed Oct 10 20:19:24 +0000 2018").
 */
@Keep
data class Tweet(
    val text: String,
    val user: User,
    val entities: Entities,
    @SerializedName("created_at") val createdAt: String
) {
    @Keep
    data class User(
        val name: String,
        @SerializedName("screen_name") val screenName: String,
        @SerializedName("profile_image_url_https") val profileImageUrlHttps: String?
    )

    @Keep
    data class Entities(val media: List<Media>?)

    @Keep
    data class Media(@SerializedName("media_url_https") val mediaUrlHttps: String)
}
