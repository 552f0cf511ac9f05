/*
 * Carries one save result for the offline scan dialog; a non-null scan means the save succeeded.
 */
package com.dravono.apps.feature.scan.dialog

import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.data.db.room.model.OfflineScan

class OfflineScanDialogViewState(
    val scan: OfflineScan? = null,
    override val errorMessage: String? = null,
) : ViewState
