package app.config

import java.net.URI

/**
 * The one setting that points the app at another server, such as the stand-in in stubs/server:
 * the system property "dravono.server", that server's HTTP base (for example
 * http://127.0.0.1:8480), whose graphql-ws subscriptions answer on the next port. Unset, every
 * URL stays as the app gives it.
 */
object ServerSetting {
    const val PROPERTY = "dravono.server"

    private val base: String?
        get() = System.getProperty(PROPERTY)?.trimEnd('/')?.takeIf { it.isNotEmpty() }

    /** The config that [app.config.AppConfig2] is built with, its server URLs moved to the set server. */
    fun apply(config: AppConfig2): AppConfig2 {
        val base = base ?: return config
        val uri = URI(base)
        val ws = "ws://${uri.host}:${uri.port + 1}"
        return config.copy(
            universalLinkHost = "${uri.host}:${uri.port}",
            apiBaseUrl = base,
            apiSubscriptionUrl = "$ws/graphql",
            chatApiUrl = "$base/chat/graphql",
            chatSubscriptionsUrl = "$ws/chat/graphql",
            trackingApiUrl = "$base/tracking/",
        )
    }

    /** A REST URL (auth, images, tweets, map) moved to the set server, its path and query kept. */
    fun rest(url: String): String {
        val base = base ?: return url
        val uri = URI(url)
        return base + (uri.rawPath ?: "") + (uri.rawQuery?.let { "?$it" } ?: "")
    }
}
