/*
 * Pairs a required sort field with an optional order and writes both as enum raw strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventPeopleSortInput(
  val field_: Core_EventPeopleSortFieldEnum,
  val order: Input<Core_SortOrderEnum> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("field", this@Core_EventPeopleSortInput.field_.rawValue)
    if (this@Core_EventPeopleSortInput.order.defined) {
      // An order set to null writes null through the safe call on rawValue.
      writer.writeString("order", this@Core_EventPeopleSortInput.order.value?.rawValue)
    }
  }
}
