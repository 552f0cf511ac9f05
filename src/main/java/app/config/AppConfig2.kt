/*
 * Holds the app's build settings: identifiers, backend endpoint URLs, version name, debug flag and
 * a private slug that is exposed only through a comparison.
 */
package app.config

data class AppConfig2(
    val applicationId: String,
    val universalLinkHost: String,
    val apiBaseUrl: String,
    val apiSubscriptionUrl: String,
    val chatApiUrl: String,
    val chatSubscriptionsUrl: String,
    val trackingApiUrl: String,
    val versionName: String,
    val isDebug: Boolean,
    /**
     * Use [hasCustomSlug] to know if this app has a custom slug or the default one.
     */
    private val appSlug: String,
) {

    /**
     * True whenever the slug differs from the built-in default literal; callers never see the slug
     * itself.
     */
    val hasCustomSlug get() = appSlug != "dravono"

    /**
     * Lists every field, including the private slug, under a Config label.
     */
    override fun toString() =
        "Config(applicationId=$applicationId, universalLinkHost=$universalLinkHost, apiBaseUrl=$apiBaseUrl, " +
            "apiSubscriptionUrl=$apiSubscriptionUrl, chatApiUrl=$chatApiUrl, " +
            "chatSubscriptionsUrl=$chatSubscriptionsUrl, trackingApiUrl=$trackingApiUrl, " +
            "versionName=$versionName, isDebug=$isDebug, appSlug=$appSlug)"
}
