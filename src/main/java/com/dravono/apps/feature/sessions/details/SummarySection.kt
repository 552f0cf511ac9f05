/*
 * Immutable SessionDetailItem carrying what a session summary shows: timing, bookmark and seating
 * data, tags, and an optional stream, discussion and roundtable. The stream, live flag, web domain
 * and roundtable default to null or false, and isDisplayStartsAt defaults to true, so callers may
 * omit them.
 */
package com.dravono.apps.feature.sessions.details

import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.program.ProgramFormat
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import time.DateTime

data class SummarySection(
  val title: String,
  val imageUrl: String?,
  val isBookmarked: Boolean,
  val isAllowBookmarkChange: Boolean,
  val seatLimit: Int,
  val attendeesCount: Int,
  val startsAt: DateTime,
  val endsAt: DateTime,
  val type: String?,
  val place: String?,
  val tags: List<TextTag>?,
  val stream: VideoStream? = null,
  val discussion: Discussion?,
  val isDiscussionLive: Boolean = false,
  val appWebDomain: String? = null,
  val roundtable: RoundtableComponent? = null,
  val format: ProgramFormat,
  val isDisplayStartsAt: Boolean = true
) : SessionDetailItem()
