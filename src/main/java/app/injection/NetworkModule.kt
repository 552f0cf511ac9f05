/*
 * Builds the JSON, HTTP and Retrofit objects for the auth REST service. The Gson from provideGson
 * and the client from provideOkHttpClient are meant to be passed to provideAuthRestApi. That way
 * the custom deserializers and the interceptor apply to every AuthRestApi call.
 */
package app.injection

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dravono.apps.core.data.network.AuthRestApi
import com.dravono.apps.legacy.deserializer.OauthInfoDeserializer
import com.dravono.apps.legacy.deserializer.TokenDeserializer
import com.dravono.apps.legacy.deserializer.UserDeserializer
import app.model.Token
import app.model.User
import app.model.OauthInfo
import app.config.AppConfig2
import app.config.ServerSetting
import java.net.URI
import com.dravono.apps.data.SessionManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

class NetworkModule {

    fun provideGson(): Gson {
        val builder = GsonBuilder()
        builder.registerTypeAdapter(User::class.java, UserDeserializer())
        builder.registerTypeAdapter(Token::class.java, TokenDeserializer())
        builder.registerTypeAdapter(OauthInfo::class.java, OauthInfoDeserializer())
        // Keeps characters such as < and & literal instead of writing unicode escapes. Complex map
        // keys are written as arrays of key-value pairs. Lenient mode accepts JSON that strict
        // parsing rejects.
        builder.disableHtmlEscaping()
        builder.enableComplexMapKeySerialization()
        return builder.setLenient().create()
    }

    fun provideOkHttpClient(sessionManager: SessionManager, config: AppConfig2): OkHttpClient {
        val apiHosts = setOf(config.apiBaseUrl, config.chatApiUrl).map { URI(it).host }.toSet()
        return OkHttpClient.Builder().addInterceptor(AuthInterceptor(sessionManager, apiHosts)).build()
    }

    fun provideAuthRestApi(httpClient: OkHttpClient, gson: Gson): AuthRestApi {
        return Retrofit.Builder()
            .baseUrl(ServerSetting.rest("https://auth.example/"))
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
            .create(AuthRestApi::class.java)
    }
}
