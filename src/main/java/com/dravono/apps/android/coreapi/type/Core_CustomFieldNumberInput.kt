/*
 * Sends a single required integer under the key "value" in a GraphQL input object, with nothing
 * optional to skip.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CustomFieldNumberInput(
  val value: Int
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeInt("value", this@Core_CustomFieldNumberInput.value)
  }
}
