/*
 * Holds the people-list view of an event: a __typename and a required id. The companion's invoke
 * reads both from a ResponseReader, Mapper wraps it, and marshaller writes both back using the
 * same RESPONSE_FIELDS indices.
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
data class PeopleListEventView(
  val __typename: String = "Core_EventPeopleListView",
  val id: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PeopleListEventView.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@PeopleListEventView.id)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment PeopleListEventView on Core_EventPeopleListView {\n" +
        "  __typename\n" +
        "  id\n" +
        "}"

    operator fun invoke(reader: ResponseReader): PeopleListEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The cast depends on entry 1 having been made by forCustomType. The !! throws if the id is
      // absent, so an instance always has one.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      return PeopleListEventView(
        __typename = __typename,
        id = id
      )
    }

    fun Mapper(): ResponseFieldMapper<PeopleListEventView> = ResponseFieldMapper { reader ->
      PeopleListEventView(reader)
    }
  }
}
