/*
 * Cursor pagination arguments as a GraphQL input object. Each of after, first, before and last is
 * written only when defined, with the counts written as integers and the cursors as strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_CursorPaginationInput(
  val after: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val before: Input<String> = Input.absent(),
  val last: Input<Int> = Input.absent()
) : InputType {
  /**
   * Nothing here checks how the fields combine, so setting both first and last, for example,
   * writes both.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_CursorPaginationInput.after.defined) {
      writer.writeString("after", this@Core_CursorPaginationInput.after.value)
    }
    if (this@Core_CursorPaginationInput.first.defined) {
      writer.writeInt("first", this@Core_CursorPaginationInput.first.value)
    }
    if (this@Core_CursorPaginationInput.before.defined) {
      writer.writeString("before", this@Core_CursorPaginationInput.before.value)
    }
    if (this@Core_CursorPaginationInput.last.defined) {
      writer.writeInt("last", this@Core_CursorPaginationInput.last.value)
    }
  }
}
