/*
 * Stands in for VideoUtils of the OpenTok Android SDK (com.opentok.android): a video size.
 */
package com.opentok.android

class VideoUtils {
    data class Size(val width: Int, val height: Int)
}
