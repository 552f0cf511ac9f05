/*
 * Wraps one required string and writes it under value as the CORE_DATETIME custom scalar, so that
 * adapter decides its encoding.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CustomFieldDateInput(
  val value: String
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("value", CustomType.CORE_DATETIME, this@Core_CustomFieldDateInput.value)
  }
}
