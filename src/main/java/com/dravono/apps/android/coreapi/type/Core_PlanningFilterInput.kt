/*
 * Filters planning items by three optional lists: IDs, formats and attendee statuses. Each set
 * list is written item by item, in order. IDs go through writeCustom with CustomType.ID, while
 * both enum lists are written as their raw strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_PlanningFilterInput(
  val ids: Input<List<String>> = Input.absent(),
  val format: Input<List<Core_PlanningFormatEnum>> = Input.absent(),
  val attendeeStatus: Input<List<Core_AttendeeStatusEnum>> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_PlanningFilterInput.ids.defined) {
      // A list set to null passes a null ListWriter to writeList, while an empty list still writes
      // an empty list.
      writer.writeList("ids", this@Core_PlanningFilterInput.ids.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
          }
        })
    }
    if (this@Core_PlanningFilterInput.format.defined) {
      // Formats are sent by rawValue, so a list of [PHYSICAL, ON_DEMAND] writes ["PHYSICAL",
      // "ON_DEMAND"].
      writer.writeList("format", this@Core_PlanningFilterInput.format.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it.rawValue) }
          }
        })
    }
    if (this@Core_PlanningFilterInput.attendeeStatus.defined) {
      // Core_AttendeeStatusEnum items are written through rawValue in the same way as the formats.
      writer.writeList("attendeeStatus", this@Core_PlanningFilterInput.attendeeStatus.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it.rawValue) }
          }
        })
    }
  }
}
