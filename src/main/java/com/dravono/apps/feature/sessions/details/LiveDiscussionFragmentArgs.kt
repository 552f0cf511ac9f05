/*
 * Rebuilds the arguments of a live discussion screen from a Bundle, checking each key in a fixed
 * order. fromBundle reads discussion, then videoStream, then imageUrl, and throws at the first key
 * that is absent. All three keys must therefore be present, even though videoStream and imageUrl
 * may hold null.
 */
package com.dravono.apps.feature.sessions.details

import android.os.Bundle
import android.os.Parcelable
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import java.io.Serializable

data class LiveDiscussionFragmentArgs(
        val discussion: Discussion,
        val videoStream: VideoStream?,
        val imageUrl: String?
) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LiveDiscussionFragmentArgs {

            // Set before any read so that parcelable or serializable values in the bundle resolve
            // against this module's classes when they are unmarshalled.
            bundle.classLoader = LiveDiscussionFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("discussion")) {
                throw IllegalArgumentException("Required argument \"discussion\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(Discussion::class.java) && !Serializable::class.java.isAssignableFrom(Discussion::class.java)) {
                throw UnsupportedOperationException(Discussion::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A present key that maps to null still fails here, unlike videoStream below,
                // which may be null.
                val discussion = bundle.get("discussion") as Discussion? ?: throw IllegalArgumentException("Argument \"discussion\" is marked as non-null but was passed a null value.")
                if (!bundle.containsKey("videoStream")) {
                    throw IllegalArgumentException("Required argument \"videoStream\" is missing and does not have an android:defaultValue")
                } else if (!Parcelable::class.java.isAssignableFrom(VideoStream::class.java) && !Serializable::class.java.isAssignableFrom(VideoStream::class.java)) {
                    throw UnsupportedOperationException(VideoStream::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum.")
                } else {
                    // The cast accepts null, so a key mapped to null gives a null videoStream
                    // instead of an error.
                    val videoStream = bundle.get("videoStream") as VideoStream?
                    if (!bundle.containsKey("imageUrl")) {
                        throw IllegalArgumentException("Required argument \"imageUrl\" is missing and does not have an android:defaultValue")
                    } else {
                        // getString returns null both for a stored null and for a value of another
                        // type, so imageUrl can be null without throwing.
                        val imageUrl = bundle.getString("imageUrl")
                        return LiveDiscussionFragmentArgs(discussion, videoStream, imageUrl)
                    }
                }
            }
        }
    }
}
