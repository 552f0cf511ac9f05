/*
 * Wraps an optional list of event filters for a planning list and writes it only when set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_EventPlanningListViewFilterInput(
  val filter: Input<List<Core_EventFilterInInput>> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_EventPlanningListViewFilterInput.filter.defined) {
      // Each filter is written as an object item through its own marshaller, keeping list order. A
      // set but null list passes a null ListWriter, and an empty one writes an empty list.
      writer.writeList("filter", this@Core_EventPlanningListViewFilterInput.filter.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
  }
}
