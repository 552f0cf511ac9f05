package com.dravono.apps.core.data

import android.net.Uri

object ImageUrlBuilder {
    /**
     * Width and height are always sent, as 0 when omitted; originalUrl is encoded as a query
     * value.
     */
    fun buildUrl(originalUrl: String, width: Int = 0, height: Int = 0): String {
        return Uri.Builder()
            .scheme("https")
            .authority("img.example")
            .appendQueryParameter("u", originalUrl)
            .appendQueryParameter("w", width.toString())
            .appendQueryParameter("h", height.toString())
            .build()
            .toString()
    }
}
