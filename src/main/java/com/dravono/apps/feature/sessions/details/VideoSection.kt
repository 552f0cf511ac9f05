package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.ui.adapter.vh.VideoStream
import te.t_2

data class VideoSection(
  val stream: VideoStream,
  val imageUrl: String?,
  val refreshVideo: Boolean = true
) : SessionDetailItem() {
  /**
   * The times are copied from the stream once, when the section is built.
   */
  val startsAt: t_2 = stream.startsAt
  val endsAt: t_2 = stream.endsAt
}
