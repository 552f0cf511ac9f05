/*
 * Filters products by an optional list of category IDs, which is written only when set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_ProductsFilterInput(
  val categoryIds: Input<List<String>> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_ProductsFilterInput.categoryIds.defined) {
      // Each category ID goes through writeCustom with CustomType.ID in list order, and a list set
      // to null passes a null ListWriter.
      writer.writeList("categoryIds", this@Core_ProductsFilterInput.categoryIds.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
          }
        })
    }
  }
}
