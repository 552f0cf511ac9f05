/*
 * Builds one expression of an event product filter and writes its required id filter as the nested
 * object eventFilterValueIds.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventProductExpressionFilterInput(
  val eventFilterValueIds: Core_IdFilter
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeObject("eventFilterValueIds", eventFilterValueIds.marshaller())
  }
}
