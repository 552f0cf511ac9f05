package com.dravono.apps.feature.myvisits.export

import androidx.fragment.app.DialogFragment

/**
 * Makes the sheet that exports an event's My visits, as a calendar or a PDF.
 */
class ExportDialogFactory private constructor() {

    fun create(eventId: String, eventName: String): DialogFragment =
        ExportMyVisitsFragment.newInstance(eventId, eventName)

    companion object {
        val instance = ExportDialogFactory()
    }
}
