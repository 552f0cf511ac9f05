/*
 * Provides ImageView extensions that load images through Glide, all ending in the private
 * applyImageRequest. Each public entry point chooses the URL and the optimized flag.
 * loadScaledImage sizes the URL to the screen width. loadWhenLaidOut waits for layout and sizes
 * the URL to the view's longer side. loadImageOptimized keeps the URL as given. Optimized requests
 * use createAuthorizedGlideUrl, which adds client headers read from the application context. A
 * null URL never reaches Glide; the placeholder, or an empty image, is set directly instead.
 */
package app.text

import androidx.core.net.toUri
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Size
import android.view.WindowManager
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.dravono.apps.core.data.ImageUrlBuilder
import logging.Logger

/**
 * Loads the optimized URL of the image, sized to the width of the screen.
 */
fun ImageView.loadScaledImage(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorImage: Int? = null,
        size: Size? = null,
        bitmapTransformationList: List<Transformation<Bitmap>> = emptyList()
) {
    // A null URL skips measuring the screen and drops the size and transformations, because
    // applyImageRequest only shows the placeholder for it.
    if (url == null) {
        applyImageRequest(
                url = null,
                placeholder = placeholder,
                errorImage = errorImage,
                optimized = false,
                size = null,
                bitmapTransformationList = emptyList(),
                listener = null
        )
    } else {
        // The width comes from the default display, not the view. For example, a 1080-pixel-wide
        // display builds the URL with width 1080 and no height.
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = windowManager.defaultDisplay.width
        applyImageRequest(
                url = ImageUrlBuilder.buildUrl(url, width = width),
                placeholder = placeholder,
                errorImage = errorImage,
                optimized = true,
                size = size,
                bitmapTransformationList = bitmapTransformationList,
                listener = null
        )
    }
}

/**
 * The URL is used as given, without optimization headers. A missing errorImage falls back to the
 * placeholder, so a failed load still shows something.
 */
fun ImageView.loadImageWithListener(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorImage: Int? = null,
        bitmapTransformationList: List<Transformation<Bitmap>> = emptyList(),
        listener: RequestListener<Drawable>? = null
) {
    applyImageRequest(
            url = url,
            placeholder = placeholder,
            errorImage = errorImage ?: placeholder,
            optimized = false,
            size = null,
            bitmapTransformationList = bitmapTransformationList,
            listener = listener
    )
}

private fun ImageView.applyImageRequest(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorImage: Int?,
        optimized: Boolean,
        size: Size? = null,
        bitmapTransformationList: List<Transformation<Bitmap>> = emptyList(),
        listener: RequestListener<Drawable>? = null
) {
    // Returns before any Glide call. When there is no placeholder, setImageDrawable(null) clears
    // whatever the view showed before.
    if (url == null) {
        if (placeholder != null) {
            setImageResource(placeholder)
        } else {
            setImageDrawable(null)
        }
        return
    }
    // Glide rejects loads for a destroyed activity, so those requests are only logged. If
    // findActivity gives null, both checks are false and the load goes ahead.
    val activity = context?.findActivity()
    if (activity?.isDestroyed == true || activity?.isFinishing == true) {
        Logger.error("Trying to load image when the UI is not alive anymore! Url: $url")
        return
    }
    var options = RequestOptions()
    if (placeholder != null) {
        options = options.placeholder(placeholder)
    }
    if (bitmapTransformationList.isNotEmpty()) {
        // The whole list is passed to one transform call, so Glide applies the transformations
        // together, in list order.
        options = options.transform(*bitmapTransformationList.toTypedArray())
    }
    (if (optimized) {
        // Only optimized requests carry the client headers; plain requests load the bare string
        // URL.
        Glide.with(this).load(createAuthorizedGlideUrl(this, url))
    } else {
        Glide.with(this).load(url)
    })
            .let { if (placeholder != null) it.placeholder(placeholder) else it }
            .let { if (errorImage != null) it.error(errorImage) else it }
            .let { if (size != null) it.override(size.width, size.height) else it }
            .let { if (listener != null) it.addListener(listener) else it }
            .apply(options)
            .into(this)
}

/**
 * [ImageView.loadWhenLaidOut] - loads the image after view is measured.
 * [ImageView.loadScaledImage] - does the same without measurement by using the screen width as the size.
 */
fun ImageView.loadWhenLaidOut(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorImage: Int? = null,
        bitmapTransformationList: List<Transformation<Bitmap>> = emptyList()
) {
    if (url == null) {
        applyImageRequest(
                url = null,
                placeholder = placeholder,
                errorImage = errorImage,
                optimized = false,
                size = null,
                bitmapTransformationList = emptyList(),
                listener = null
        )
        return
    }
    // This is resolved before the deferred load, so the runnable captures the final fallback.
    val resolvedErrorImage = errorImage ?: placeholder

    val measureAndLoad = Runnable {
        loadMeasuredImage(url, placeholder, resolvedErrorImage, bitmapTransformationList)
    }
    // A view that is already laid out has real dimensions and loads at once. Otherwise the load is
    // posted to run after the view's pending layout. loadMeasuredImage still handles a size of
    // zero.
    if (isLaidOut) {
        measureAndLoad.run()
    } else {
        post(measureAndLoad)
    }
}

private fun ImageView.loadMeasuredImage(
        url: String,
        @DrawableRes placeholder: Int?,
        @DrawableRes errorImage: Int?,
        bitmapTransformationList: List<Transformation<Bitmap>>
) {
    // Only the longer side is sent and the other stays 0. A 300x600 view requests height 600; a
    // 600x300 or 400x400 view requests width 600 or 400.
    val width = this.width
    val height = this.height
    var heightSpecified = 0
    var widthSpecified = 0
    if (width < height) {
        heightSpecified = height
    } else {
        widthSpecified = width
    }
    val (optimizedUrl, optimized) =
        if (heightSpecified == 0 && widthSpecified == 0) {
            Logger.warn("Can't measure the view, will NOT load optimized URL.")
            url to false
        } else {
            ImageUrlBuilder.buildUrl(url, width = widthSpecified, height = heightSpecified) to true
        }
    applyImageRequest(
            url            = optimizedUrl,
            placeholder    = placeholder,
            errorImage     = errorImage,
            optimized      = optimized,
            size           = null,
            bitmapTransformationList = bitmapTransformationList,
    )
}

/**
 * The application context must implement SetupProvider; otherwise these casts throw
 * ClassCastException. LazyHeaders attaches the headers to the request for this URL.
 */
private fun createAuthorizedGlideUrl(view: ImageView, url: String): GlideUrl {
    val clientVersion = (view.context.applicationContext as SetupProvider).version
    val clientBundle = (view.context.applicationContext as SetupProvider).applicationId
    return GlideUrl(url, LazyHeaders.Builder()
            .addHeader("X-client-version", clientVersion)
            .addHeader("X-client-bundle", clientBundle)
            .addHeader("X-client-app", "android")
            .build())
}

/**
 * Loads the URL as given; the error image falls back to the placeholder.
 */
fun ImageView.loadImage(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorDrawableRes: Int? = null
) = loadImageWithListener(url, placeholder, errorDrawableRes)

/**
 * Loads the still of a YouTube video from its watch URL (`...watch?v=<id>`, or a short
 * `youtu.be/<id>` link); a URL without a video id loads nothing.
 */
fun ImageView.loadThumbnail(videoUrl: String?) {
    // The "v" query parameter wins, then the last path segment. Both "watch?v=abc" and
    // "youtu.be/abc" give "abc". A null URL gives null, which clears the view through loadImage.
    val videoId = videoUrl?.toUri()?.let { it.getQueryParameter("v") ?: it.lastPathSegment }
    loadImage(videoId?.let { "https://img.youtube.com/vi/$it/hqdefault.jpg" })
}

/**
 * Loads the URL with the client headers the image server optimizes for, without resizing it.
 */
fun ImageView.loadImageOptimized(
        url: String?,
        @DrawableRes placeholder: Int? = null,
        @DrawableRes errorDrawableRes: Int? = null
) {
    // No size override is passed, so Glide sizes the image from the view. The headers are added
    // only when a URL exists.
    applyImageRequest(
            url = url,
            placeholder = placeholder,
            errorImage = errorDrawableRes ?: placeholder,
            optimized = url != null
    )
}
