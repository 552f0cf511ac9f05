package com.dravono.apps.feature.bravano.linked

import app.bravano.ListItem

/**
 * Exhibitors linked to a page (with their group headers), and whether more exist than are shown.
 */
data class LinkedBravanoSection(
    val bravano: List<ListItem>,
    val hasMore: Boolean
)
