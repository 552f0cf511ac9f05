/*
 * Carries a list of redirect views as a single session detail item.
 */
package com.dravono.apps.feature.sessions.details

import app.contact.view.RedirectView

data class EventViewsSection(
    val wrapped: List<RedirectView>
) : SessionDetailItem()
