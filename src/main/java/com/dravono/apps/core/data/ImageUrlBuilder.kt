package com.dravono.apps.core.data

import android.net.Uri
import app.config.ServerSetting

object ImageUrlBuilder {
    /**
     * Width and height are always sent, as 0 when omitted; originalUrl is encoded as a query
     * value. The image proxy is the set server's when ServerSetting names one.
     */
    fun buildUrl(originalUrl: String, width: Int = 0, height: Int = 0): String {
        return ServerSetting.rest(Uri.Builder()
            .scheme("https")
            .authority("img.example")
            .appendQueryParameter("u", originalUrl)
            .appendQueryParameter("w", width.toString())
            .appendQueryParameter("h", height.toString())
            .build()
            .toString())
    }
}
