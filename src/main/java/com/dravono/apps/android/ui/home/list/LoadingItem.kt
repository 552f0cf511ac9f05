/*
 * Skeleton placeholder row; as a single object, all skeleton rows share one id.
 */
package com.dravono.apps.android.ui.home.list

object LoadingItem : EventListItem() {
    override val id: String
        get() = LoadingItem.javaClass.name

    /** count skeleton rows. */
    fun repeat(count: Int): List<LoadingItem> = List(count) { this }
}
