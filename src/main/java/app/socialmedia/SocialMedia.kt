package app.socialmedia

import com.dravono.apps.android.coreapi.type.Core_SocialNetworkInput
import d3.k_2
import java.io.Serializable

data class SocialMedia(
    val profileId: String,
    val type: SocialMediaType,
) : Serializable {

    /**
     * Puts profileId in place of %s in the type's pattern; null when the type has no pattern.
     */
    val url: String? = type.profileUrl?.format(profileId)

    fun toCoreInput() = Core_SocialNetworkInput(
        type = k_2.c(type.toCoreType()),
        profileId = k_2.c(profileId)
    )
}
