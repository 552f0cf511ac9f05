/*
 * Wraps a LinkedBravanoSection so it can sit in the ProductBase list.
 */
package com.dravono.apps.android.ui.product

import com.dravono.apps.feature.bravano.linked.LinkedBravanoSection

data class BravanoSection(
    val wrapped: LinkedBravanoSection
) : ProductBase()
