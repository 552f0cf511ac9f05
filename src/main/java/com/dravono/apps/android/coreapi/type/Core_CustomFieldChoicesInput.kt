/*
 * Wraps a required list of strings and writes each element under values as an ID custom scalar, in
 * list order.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CustomFieldChoicesInput(
  val values: List<String>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeList("values") { listItemWriter ->
      this@Core_CustomFieldChoicesInput.values.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
    }
  }
}
