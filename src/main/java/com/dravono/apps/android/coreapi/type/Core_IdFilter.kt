/*
 * Sends a required operation together with a required list of IDs, and always writes both fields.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_IdFilter(
  val operation: Core_FilterOperation,
  val values: List<String>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("operation", this@Core_IdFilter.operation.rawValue)
    // values is not wrapped in Input, so an empty list is sent as an empty list, and each ID goes
    // through writeCustom.
    writer.writeList("values") { listItemWriter ->
      this@Core_IdFilter.values.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
    }
  }
}
