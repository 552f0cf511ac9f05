/*
 * Detail item carrying an optional rating value and an optional comment.
 */
package com.dravono.apps.feature.sessions.details

data class RatingSection(
    val rating: Float?,
    val comment: String?
) : SessionDetailItem()
