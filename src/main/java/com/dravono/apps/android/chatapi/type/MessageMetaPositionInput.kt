/*
 * Input object for a start and end offset pair, both written as required integers under 'start'
 * and 'end'.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import kotlin.Int
import kotlin.Suppress

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class MessageMetaPositionInput(
  val start: Int,
  val end: Int
) : InputType {
  /**
   * Values go out as given; nothing here checks that start is below end or that either is
   * non-negative.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeInt("start", this@MessageMetaPositionInput.start)
    writer.writeInt("end", this@MessageMetaPositionInput.end)
  }
}
