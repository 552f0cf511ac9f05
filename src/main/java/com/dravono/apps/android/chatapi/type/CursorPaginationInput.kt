package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Cursor pagination input.
 */
data class CursorPaginationInput(
  /**
   * Optional `after` cursor.
   */
  val after: Input<String> = Input.absent(),
  /**
   * Optional `before` cursor.
   */
  val before: Input<String> = Input.absent(),
  /**
   * Defines max size of the page for pagination.
   */
  val limit: Int
) : InputType {
  /**
   * Cursors are written only when defined, as OBJECTID scalars; limit is always sent, with no
   * range check here.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
    if (after.defined) {
      writer.writeCustom("after", CustomType.OBJECTID, after.value)
    }

    if (before.defined) {
      writer.writeCustom("before", CustomType.OBJECTID, before.value)
    }

    writer.writeInt("limit", limit)
  }
}
