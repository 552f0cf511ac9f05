/*
 * Serializes one filter condition as GraphQL input: a filterId and a list of values, all written
 * as ID custom types.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventFilterInInput(
  val filterId: String,
  val values: List<String>
) : InputType {
  override fun marshaller() = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("filterId", CustomType.ID, filterId)
    // The list is always written, so an empty values list is sent as an empty list.
    writer.writeList("values") { listItemWriter ->
      values.forEach {
        listItemWriter.writeCustom(CustomType.ID, it)
      }
    }
  }
}
