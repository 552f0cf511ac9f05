package app.injection

import com.dravono.apps.data.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs every request with the session's access token. When the server refuses a token it was
 * sent (HTTP 401), the session is ended: its logged-out signal brings up the session-expired
 * screen.
 */
class AuthInterceptor(private val sessionManager: SessionManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val token = sessionManager.accessToken
        val request = chain.request().let {
            if (token == null) it else it.newBuilder().header("Authorization", "Bearer $token").build()
        }
        val response = chain.proceed(request)
        // Only the token still held is dropped, so a refusal of an older one ends no newer session.
        if (response.code() == 401 && token != null && token == sessionManager.accessToken) {
            sessionManager.deleteAll()
        }
        return response
    }
}
