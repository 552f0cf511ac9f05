/*
 * Groups expression filters under one logic operation and writes them as a GraphQL input object;
 * each expression writes itself through its own marshaller.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventProductExpressionFiltersInput(
  /**
   * the logic operation for this list of expressions
   */
  val operation: Input<Core_FilterOperation?> =
      Input.optional(Core_FilterOperation.safeValueOf("ALL_MUST_MATCH")),
  val expressions: List<Core_EventProductExpressionFilterInput>
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    if (operation.defined) {
      writer.writeString("operation", operation.value?.rawValue)
    }
    // The expressions key is always written, even for an empty list.
    writer.writeList("expressions") { listItemWriter ->
      expressions?.forEach {
        listItemWriter.writeObject(it.marshaller())
      }
    }
  }
}
