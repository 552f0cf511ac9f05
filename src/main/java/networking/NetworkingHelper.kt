package networking

import android.content.Context
import com.google.gson.Gson
import okhttp3.OkHttpClient

/**
 * Holds the HTTP client and the JSON mapper that code outside the app graph uses.
 */
object NetworkingHelper {
    lateinit var okHttpClient: OkHttpClient
        private set
    lateinit var gson: Gson
        private set
    lateinit var context: Context
        private set

    @JvmStatic
    fun setup(okHttpClient: OkHttpClient, gson: Gson, context: Context) {
        this.okHttpClient = okHttpClient
        this.gson = gson
        this.context = context.applicationContext
    }
}
