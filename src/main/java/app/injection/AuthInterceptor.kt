package app.injection

import com.dravono.apps.data.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs requests to the app's API hosts with the session's access token. When the server refuses a token it was
 * sent (HTTP 401), the session is ended: its logged-out signal brings up the session-expired
 * screen.
 */
class AuthInterceptor(
    private val sessionManager: SessionManager,
    private val apiHosts: Set<String>,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sessionManager.accessToken
        // Other hosts (uploads, tweets) never see the token.
        if (token == null || chain.request().url().host() !in apiHosts) {
            return chain.proceed(chain.request())
        }
        val response = chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        // Only the token still held is dropped, so a refusal of an older one ends no newer session.
        if (response.code() == 401 && token == sessionManager.accessToken) {
            sessionManager.endRefusedSession()
        }
        return response
    }
}
