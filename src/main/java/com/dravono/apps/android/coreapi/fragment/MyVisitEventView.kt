/*
 * Reads and writes a GraphQL fragment on Core_EventMyVisitView that carries a required list of tab
 * strings, with invoke(reader) and marshaller() sharing the private RESPONSE_FIELDS indexes.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class MyVisitEventView(
  val __typename: String = "Core_EventMyVisitView",
  val tabs: List<String>
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MyVisitEventView.__typename)
    // Items are written with writeString directly, because tabs holds plain strings rather than
    // objects with their own marshaller.
    writer.writeList(RESPONSE_FIELDS[1], this@MyVisitEventView.tabs) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("tabs", "tabs", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment MyVisitEventView on Core_EventMyVisitView {\n" +
        "  __typename\n" +
        "  tabs\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MyVisitEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // tabs is non-nullable: a null list fails the trailing !! and a null element fails it!!,
      // both with NullPointerException. So ["a", null] and a missing tabs field both abort the
      // read, while an empty list parses as empty.
      val tabs = reader.readList<String>(RESPONSE_FIELDS[1]) { reader ->
        reader.readString()
      }?.map { it!! }!!
      return MyVisitEventView(
        __typename = __typename,
        tabs = tabs
      )
    }

    fun Mapper(): ResponseFieldMapper<MyVisitEventView> = ResponseFieldMapper { reader ->
      MyVisitEventView(reader)
    }
  }
}
