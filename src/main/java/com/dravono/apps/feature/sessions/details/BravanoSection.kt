/*
 * Wraps an exhibitor list section so it can appear among session detail items.
 */
package com.dravono.apps.feature.sessions.details

import app.exhibitor.ExhibitorListSection

data class BravanoSection(
    val wrapped: ExhibitorListSection
) : SessionDetailItem()
