/*
 * SessionDetailItem holding a stream and its image. startsAt and endsAt are read from the stream
 * at construction, and because they are declared in the body they stay out of equals.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.adapter.vh.VideoStream
import time.DateTime

data class VideoSection(
  val stream: VideoStream,
  val imageUrl: String?,
  val refreshVideo: Boolean = true
) : SessionDetailItem() {
  val startsAt: DateTime? = stream.startsAt
  val endsAt: DateTime? = stream.endsAt
}
