/*
 * Builds a people-list filter from an optional list of nested event filters and an optional isNew
 * flag, writing only the parts that were set.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_EventPeopleListViewFilterInput(
  val mustEventFiltersIn: Input<List<Core_EventFilterInInput>> = Input.absent(),
  val isNew: Input<Boolean> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_EventPeopleListViewFilterInput.mustEventFiltersIn.defined) {
      // Each Core_EventFilterInInput is written as one object item through its own marshaller,
      // keeping list order. A set but empty list is still sent, as an empty list, unlike an absent
      // one.
      writer.writeList("mustEventFiltersIn", this@Core_EventPeopleListViewFilterInput.mustEventFiltersIn.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    if (this@Core_EventPeopleListViewFilterInput.isNew.defined) {
      // An isNew set to null reaches writeBoolean as null.
      writer.writeBoolean("isNew", this@Core_EventPeopleListViewFilterInput.isNew.value)
    }
  }
}
