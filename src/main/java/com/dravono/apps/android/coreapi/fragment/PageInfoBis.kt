/*
 * Moves one page-info selection between a GraphQL response and a Kotlin value. The companion's
 * invoke reads five fields from a ResponseReader into the data class, Mapper wraps that same read
 * as a ResponseFieldMapper, and marshaller writes the five values back out. RESPONSE_FIELDS is the
 * one field table both directions share, so the index used for each field must stay the same in
 * the table, in invoke and in marshaller.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class PageInfoBis(
  val __typename: String = "Core_PageInfo",
  val startCursor: String?,
  val endCursor: String?,
  val hasNextPage: Boolean?,
  val hasPreviousPage: Boolean?
) {
  /**
   * Writes each property under the same table entry that invoke reads it from. A value read and
   * then marshalled therefore lands back under its original response key.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PageInfoBis.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@PageInfoBis.startCursor)
    writer.writeString(RESPONSE_FIELDS[2], this@PageInfoBis.endCursor)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@PageInfoBis.hasNextPage)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@PageInfoBis.hasPreviousPage)
  }

  companion object {
    /**
     * Only __typename is declared non-optional (fourth argument false). Both cursors and both page
     * flags are optional, which is why their Kotlin types are nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("startCursor", "startCursor", null, true, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, true, null),
        ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment PageInfoBis on Core_PageInfo {\n" +
        "  __typename\n" +
        "  startCursor\n" +
        "  endCursor\n" +
        "  hasNextPage\n" +
        "  hasPreviousPage\n" +
        "}"

    operator fun invoke(reader: ResponseReader): PageInfoBis {
      // The !! throws a NullPointerException when the response has no __typename. A PageInfoBis is
      // never built without one, while the four optional fields simply stay null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val startCursor = reader.readString(RESPONSE_FIELDS[1])
      val endCursor = reader.readString(RESPONSE_FIELDS[2])
      val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[3])
      val hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[4])
      return PageInfoBis(
        __typename = __typename,
        startCursor = startCursor,
        endCursor = endCursor,
        hasNextPage = hasNextPage,
        hasPreviousPage = hasPreviousPage
      )
    }

    fun Mapper(): ResponseFieldMapper<PageInfoBis> = ResponseFieldMapper { reader ->
      PageInfoBis(reader)
    }
  }
}
