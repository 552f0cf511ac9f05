/*
 * Pairs a profile id with its network type, derives a profile link from the type's pattern, and
 * converts itself to core API input.
 */
package app.socialmedia

import com.dravono.apps.android.coreapi.type.Core_SocialNetworkInput
import com.apollographql.apollo.api.Input
import java.io.Serializable

data class SocialMedia(
    val profileId: String,
    val type: SocialMediaType,
) : Serializable {

    val url: String? = type.profileUrl?.format(profileId)

    fun toCoreInput() = Core_SocialNetworkInput(
        type = Input.optional(type.toCoreType()),
        profileId = Input.optional(profileId)
    )
}
