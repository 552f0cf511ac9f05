/*
 * Serializes an exhibitor-list filter as GraphQL input. Each field is written only when its Input
 * is defined, so an absent field is left out of the request while a defined null is written as
 * null.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_EventExhibitorListViewFilterInput(
  val shouldTypeIn: Input<List<String>?> = Input.absent(),
  val mustEventFiltersIn: Input<List<Core_EventFilterInInput>?> = Input.absent()
) : InputType {
  override fun marshaller() = InputFieldMarshaller.invoke { writer ->
    if (shouldTypeIn.defined) {
      writer.writeList("shouldTypeIn", shouldTypeIn.value?.let { `value` ->
        InputFieldWriter.ListWriter { listItemWriter ->
          value.forEach { listItemWriter.writeCustom(CustomType.ID, it) }
        }
      })
    }
    if (mustEventFiltersIn.defined) {
      // Each nested filter is written as an object inside the list, using that filter's own
      // marshaller.
      writer.writeList("mustEventFiltersIn", mustEventFiltersIn.value?.let { `value` ->
        InputFieldWriter.ListWriter { listItemWriter -> value.forEach {
            listItemWriter.writeObject(it.marshaller()) }
        }
      })
    }
  }
}
