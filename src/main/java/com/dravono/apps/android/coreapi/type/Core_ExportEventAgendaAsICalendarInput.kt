/*
 * Collects five optional flags for an agenda export and writes each one as a Boolean only when it
 * was set, in declaration order. Unset flags are left out of the JSON. filename and timezone are
 * typed Boolean here, so they carry only true, false or null.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_ExportEventAgendaAsICalendarInput(
  val filename: Input<Boolean> = Input.absent(),
  val includedAdditionalInfos: Input<Boolean> = Input.absent(),
  val timezone: Input<Boolean> = Input.absent(),
  val includeProgram: Input<Boolean> = Input.absent(),
  val includeConfirmedMeetings: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_ExportEventAgendaAsICalendarInput.filename.defined) {
      // The key written is the same string as the property name, so "filename" goes out as a
      // Boolean, not as text.
      writer.writeBoolean("filename", this@Core_ExportEventAgendaAsICalendarInput.filename.value)
    }
    if (this@Core_ExportEventAgendaAsICalendarInput.includedAdditionalInfos.defined) {
      // Note the key spelling "includedAdditionalInfos" when matching it against the schema.
      writer.writeBoolean("includedAdditionalInfos", this@Core_ExportEventAgendaAsICalendarInput.includedAdditionalInfos.value)
    }
    if (this@Core_ExportEventAgendaAsICalendarInput.timezone.defined) {
      writer.writeBoolean("timezone", this@Core_ExportEventAgendaAsICalendarInput.timezone.value)
    }
    if (this@Core_ExportEventAgendaAsICalendarInput.includeProgram.defined) {
      writer.writeBoolean("includeProgram", this@Core_ExportEventAgendaAsICalendarInput.includeProgram.value)
    }
    if (this@Core_ExportEventAgendaAsICalendarInput.includeConfirmedMeetings.defined) {
      // As with each flag above, a flag set to null reaches writeBoolean as null.
      writer.writeBoolean("includeConfirmedMeetings", this@Core_ExportEventAgendaAsICalendarInput.includeConfirmedMeetings.value)
    }
  }
}
