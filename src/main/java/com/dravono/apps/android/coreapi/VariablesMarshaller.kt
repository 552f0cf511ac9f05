package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

class VariablesMarshaller(
  private val query: MyConnectionsQuery
) : InputFieldMarshaller {
  override fun marshal(writer: InputFieldWriter) {
    // "after" is sent only when the caller set it explicitly
    if (query.after.defined) {
      writer.writeString("after", query.after.value)
    }
    // Unlike after, count is written unconditionally, so every request includes it.
    writer.writeInt("count", query.count)
  }
}
