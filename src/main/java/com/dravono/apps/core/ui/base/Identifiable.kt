package com.dravono.apps.core.ui.base

/**
 * An item with a stable id; list adapters take two items with the same id as the same item.
 */
interface Identifiable {
    val id: String
}
