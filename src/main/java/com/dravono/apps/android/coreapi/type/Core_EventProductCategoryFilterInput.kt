package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Allow filtering event products based on their category.
 *
 */
data class Core_EventProductCategoryFilterInput(
  /**
   * identifier of the product category to filter on
   */
  val id: Input<String?> = Input.absent(),
  /**
   * should the filter also include the descendants of the provided category `id`
   */
  val recursive: Input<Boolean?> = Input.optional(false)
) : InputType {
  /**
   * Only defined fields are written. A defined field whose value is null is still written.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (id.defined) {
      writer.writeCustom("id", CustomType.ID, id.value)
    }
    // recursive defaults to a defined false, so it is sent unless set to Input.absent().
    if (recursive.defined) {
      writer.writeBoolean("recursive", recursive.value)
    }
  }
}
