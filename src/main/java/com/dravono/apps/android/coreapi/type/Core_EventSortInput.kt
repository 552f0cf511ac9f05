/*
 * Pairs a required sort field with an optional order and writes them as a GraphQL input object.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventSortInput(
  val field_: Core_EventSortEnum,
  val order: Input<Core_SortOrderEnum?> = Input.absent()
) : InputType {
  /**
   * The property field_ is written under the key field; order is left out unless defined.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeString("field", field_.rawValue)
    if (order.defined) {
      writer.writeString("order", order.value?.rawValue)
    }
  }
}
