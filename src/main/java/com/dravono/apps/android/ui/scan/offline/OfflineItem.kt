package com.dravono.apps.android.ui.scan.offline

import androidx.annotation.ColorInt
import app.contact.view.Person
import app.ui.list.HeaderSpec
import com.dravono.apps.core.data.db.room.model.OfflineScan

/** A row of the offline scans list. */
internal sealed class OfflineItem

/** A badge kept on the device until it is sent. */
internal data class OfflineScanWrapper(val scan: OfflineScan) : OfflineItem()

/** A person met by scanning their badge, already a connection. */
internal data class ScannedUserWrapper(val person: Person) : OfflineItem()

/** The title of a section of the list, in its colour. */
internal data class HeaderItem(val title: String, @ColorInt val color: Int) : OfflineItem(), HeaderSpec {
    override fun getText(): String = title
}
