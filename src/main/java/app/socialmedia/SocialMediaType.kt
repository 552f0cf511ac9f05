/*
 * Enumerates supported social networks, each with an icon and an optional profile url pattern, and
 * maps them to and from the core API enum through one private table. Two local LinkedIn types
 * share a single core value, so mapping back needs to know whether the user is a company.
 */
package app.socialmedia

import com.dravono.apps.android.coreapi.type.Core_SocialNetworkEnum
import app.R
import app.util.CrashReporter

/**
 * profileUrl is a format pattern whose %s receives the profile id; a null pattern yields a null
 * url, so no link is opened.
 */
enum class SocialMediaType(val drawableRes: Int, val profileUrl: String?) {

    DRIBBBLE(R.drawable.ic_dribbble, "https://dribbble.com/%s"),
    FACEBOOK(R.drawable.ic_facebook, "https://facebook.com/%s"),
    FLICKR(R.drawable.ic_flickr, "https://flickr.com/people/%s"),
    FOURSQUARE(R.drawable.ic_foursquare, "https://foursquare.com/%s"),
    GITHUB(R.drawable.ic_github, "https://github.com/%s"),
    GOOGLE_PLUS(R.drawable.ic_google_plus, "https://plus.google.com/+%s"),
    INSTAGRAM(R.drawable.ic_instagram, "https://instagram.com/%s"),
    LINKED_IN_PERSONAL(R.drawable.ic_linked_in, "https://www.linkedin.com/in/%s"),
    LINKED_IN_COMPANY(R.drawable.ic_linked_in, "https://www.linkedin.com/company/%s"),
    PINTEREST(R.drawable.ic_pinterest, "https://www.pinterest.com/%s"),
    SKYPE(R.drawable.ic_skype, null),
    SOUNDCLOUD(R.drawable.ic_soundcloud, "https://soundcloud.com/%s"),
    TUMBLR(R.drawable.ic_tumblr, "https://%s.tumblr.com"),
    TWITTER(R.drawable.ic_twitter, "https://twitter.com/%s"),
    VIADEO(R.drawable.ic_viadeo, "https://www.viadeo.com/fr/company/%s"),
    VIMEO(R.drawable.ic_vimeo, "https://vimeo.com/%s"),
    VINE(R.drawable.ic_vine, null),
    YOUTUBE(R.drawable.ic_youtube, "http://youtube.com/%s");

    /**
     * Throws IllegalStateException via error() when this constant has no entry in coreTypeMap, so
     * callers get no null fallback.
     */
    fun toCoreType() = coreTypeMap[this] ?: error("Didn't find mapping for social media type: $this")

    companion object {

        // Several local types may share one core value, so this table cannot be reversed by a
        // simple lookup.
        private val coreTypeMap = mapOf(
            DRIBBBLE to Core_SocialNetworkEnum.DRIBBBLE,
            FACEBOOK to Core_SocialNetworkEnum.FACEBOOK,
            FLICKR to Core_SocialNetworkEnum.FLICKR,
            FOURSQUARE to Core_SocialNetworkEnum.FOURSQUARE,
            GITHUB to Core_SocialNetworkEnum.GITHUB,
            GOOGLE_PLUS to Core_SocialNetworkEnum.GOOGLEPLUS,
            INSTAGRAM to Core_SocialNetworkEnum.INSTAGRAM,
            LINKED_IN_PERSONAL to Core_SocialNetworkEnum.LINKEDIN,
            LINKED_IN_COMPANY to Core_SocialNetworkEnum.LINKEDIN,
            PINTEREST to Core_SocialNetworkEnum.PINTEREST,
            SKYPE to Core_SocialNetworkEnum.SKYPE,
            TUMBLR to Core_SocialNetworkEnum.TUMBLR,
            TWITTER to Core_SocialNetworkEnum.TWITTER,
            VIADEO to Core_SocialNetworkEnum.VIADEO,
            VIMEO to Core_SocialNetworkEnum.VIMEO,
            YOUTUBE to Core_SocialNetworkEnum.YOUTUBE,
            VINE to Core_SocialNetworkEnum.VINE
        )

        fun fromCoreType(
            type: Core_SocialNetworkEnum,
            userIsCompany: Boolean
        ): SocialMediaType? {

            // Collects every local type mapped to the given core value, and the count picks the
            // branch: one match is returned directly, several are resolved only for LINKEDIN, and
            // none is logged and mapped to null. For example, LINKEDIN with userIsCompany true
            // matches two entries and yields LINKED_IN_COMPANY.
            val entries = coreTypeMap.entries.filter { it.value == type }
            return when {
                entries.size == 1 -> entries.first().key
                // LinkedIn maps to two local types; the user kind decides which one applies
                entries.size > 1 && type == Core_SocialNetworkEnum.LINKEDIN -> when (userIsCompany) {
                    true -> LINKED_IN_COMPANY
                    false -> LINKED_IN_PERSONAL
                }
                else -> {
                    // Reports the missing mapping without throwing, unlike toCoreType, so callers
                    // must handle the null result.
                    CrashReporter.logMessage("Didn't find mapping for social media type: $type")
                    null
                }
            }
        }
    }
}
