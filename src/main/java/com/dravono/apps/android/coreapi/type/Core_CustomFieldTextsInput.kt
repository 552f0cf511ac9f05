/*
 * Wraps an optional list of strings and, when it is set, writes it as the list field "value", one
 * string per item in list order.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_CustomFieldTextsInput(
  val value: Input<List<String>> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_CustomFieldTextsInput.value.defined) {
      // If the Input is set but holds null, let yields null, so writeList gets a null ListWriter
      // instead of an empty list.
      writer.writeList("value", this@Core_CustomFieldTextsInput.value.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it) }
          }
        })
    }
  }
}
