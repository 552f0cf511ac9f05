/*
 * Combines an exhibitor id, a category filter and expression filters into one event products query
 * filter; each nested input writes itself through its own marshaller.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventProductsQueryFilterInput(
  val exhibitorId: Input<String?> = Input.absent(),
  val categories: Input<Core_EventProductCategoryFilterInput?> = Input.absent(),
  val expressionFilters: Input<Core_EventProductExpressionFiltersInput?> = Input.absent()
) : InputType {
  /**
   * A key is written only when its Input is defined; a defined null value still writes the key,
   * with null in place of the nested object.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (exhibitorId.defined) {
      writer.writeCustom("exhibitorId", CustomType.ID, exhibitorId.value)
    }
    if (categories.defined) {
      writer.writeObject("categories", categories.value?.marshaller())
    }
    if (expressionFilters.defined) {
      writer.writeObject("expressionFilters", expressionFilters.value?.marshaller())
    }
  }
}
