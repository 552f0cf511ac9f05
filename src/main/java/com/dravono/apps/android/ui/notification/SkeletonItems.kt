package com.dravono.apps.android.ui.notification

/** Placeholder row for the request groups while the first page loads. */
object RequestsSkeletonItem : NotificationItem()

/** Placeholder row for one activity while a page loads. */
object ActivitySkeletonItem : NotificationItem()
