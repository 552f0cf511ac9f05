/*
 * Converts a GraphQL fragment selecting __typename and displayMode on Core_EventPlanningListView
 * into an immutable Kotlin value, and writes it back. The companion's invoke reads both fields
 * from a ResponseReader using the RESPONSE_FIELDS descriptors. marshaller writes them through the
 * same descriptors by the same indexes, so reading and writing both depend on the array order.
 * FRAGMENT_DEFINITION holds the matching query text.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_EventPlanningListViewDisplayMode

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ProgramEventView(
  val __typename: String = "Core_EventPlanningListView",
  val displayMode: Core_EventPlanningListViewDisplayMode
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ProgramEventView.__typename)
    // The enum goes out as its rawValue string, the same string form that invoke reads back before
    // converting it.
    writer.writeString(RESPONSE_FIELDS[1], this@ProgramEventView.displayMode.rawValue)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("displayMode", "displayMode", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment ProgramEventView on Core_EventPlanningListView {\n" +
        "  __typename\n" +
        "  displayMode\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ProgramEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Both descriptors are declared non-optional, so each read uses !!, and a null here throws
      // instead of building a partial object.
      val displayMode = Core_EventPlanningListViewDisplayMode.safeValueOf(reader.readString(RESPONSE_FIELDS[1])!!)
      return ProgramEventView(
        __typename = __typename,
        displayMode = displayMode
      )
    }

    fun Mapper(): ResponseFieldMapper<ProgramEventView> = ResponseFieldMapper { reader ->
      ProgramEventView(reader)
    }
  }
}
