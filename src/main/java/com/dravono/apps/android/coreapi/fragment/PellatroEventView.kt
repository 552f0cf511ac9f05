/*
 * Holds the venue view of an event: a __typename plus a required venueId. invoke reads both from a
 * ResponseReader, Mapper wraps invoke, and marshaller writes both back through the same
 * RESPONSE_FIELDS entries.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class PellatroEventView(
  val __typename: String = "Core_EventPellatroView",
  val venueId: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PellatroEventView.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@PellatroEventView.venueId)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("venueId", "venueId", null, false, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment PellatroEventView on Core_EventPellatroView {\n" +
        "  __typename\n" +
        "  venueId\n" +
        "}"

    operator fun invoke(reader: ResponseReader): PellatroEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The cast succeeds only because entry 1 was built with forCustomType. The trailing !!
      // throws a NullPointerException when venueId is missing, matching the non-null property.
      val venueId = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      return PellatroEventView(
        __typename = __typename,
        venueId = venueId
      )
    }

    fun Mapper(): ResponseFieldMapper<PellatroEventView> = ResponseFieldMapper { reader ->
      PellatroEventView(reader)
    }
  }
}
