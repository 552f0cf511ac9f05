/*
 * Represents an activity filter as a GraphQL input object whose marshaller writes only the fields
 * the caller set, so any field left at its Input.absent() default is left out of the request.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_ActivityFilterInput(
  val isSeen: Input<Boolean> = Input.absent(),
  val shouldEventIdIn: Input<List<String>?> = Input.absent(),
  val createdAfter: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // Inclusion depends on the defined flag, not the value, so a defined Input holding null is
      // still written as null.
      if (isSeen.defined) {
        writer.writeBoolean("isSeen", isSeen.value)
      }
      if (shouldEventIdIn.defined) {
        // A null list becomes a null ListWriter, and each element of a non-null list is written as
        // the ID custom scalar.
        writer.writeList("shouldEventIdIn", shouldEventIdIn.value?.let { list -> object : InputFieldWriter.ListWriter {
          override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
            list.forEach {
              listItemWriter.writeCustom(CustomType.ID, it)
            }
          }
        }})
      }
      if (createdAfter.defined) {
        writer.writeCustom("createdAfter", CustomType.CORE_DATETIME, createdAfter.value)
      }
    }
  }
}
