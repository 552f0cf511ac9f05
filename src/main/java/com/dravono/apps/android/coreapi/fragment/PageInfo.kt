/*
 * Converts the PageInfo fragment on Core_PageInfoType to and from Apollo responses. The companion
 * invoke reads each field by its RESPONSE_FIELDS index, and marshaller writes the fields back at
 * the same indices.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class PageInfo(
  val __typename: String = "Core_PageInfoType",
  val totalEdges: Int,
  val nextCursor: String?,
  val hasNextPage: Boolean?,
  val hasPreviousPage: Boolean?
) {
  /**
   * Passes the nullable values straight to the writer, in the same index order that invoke reads
   * them.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
    writer.writeInt(RESPONSE_FIELDS[1], this@PageInfo.totalEdges)
    writer.writeString(RESPONSE_FIELDS[2], this@PageInfo.nextCursor)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@PageInfo.hasNextPage)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@PageInfo.hasPreviousPage)
  }

  companion object {
    val FRAGMENT_DEFINITION: String =
        "fragment PageInfo on Core_PageInfoType {\n  __typename\n  totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}"

    /**
     * The nullability flags here match the constructor: __typename and totalEdges are required,
     * while the cursor and both page flags may be null.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalEdges", "totalEdges", null, false, null),
          ResponseField.forString("nextCursor", "nextCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, true, null),
          ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, true, null)
        )

    /**
     * Only __typename and totalEdges use !!, so a null in either throws. The other three fields
     * pass nulls through unchanged. For example, a response with totalEdges 0 and every other
     * field null yields PageInfo(totalEdges = 0, nextCursor = null, hasNextPage = null,
     * hasPreviousPage = null).
     */
    operator fun invoke(`reader`: ResponseReader): PageInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!

      val totalEdges = reader.readInt(RESPONSE_FIELDS[1])!!

      val nextCursor = reader.readString(RESPONSE_FIELDS[2])

      val hasNextPage = reader.readBoolean(RESPONSE_FIELDS[3])

      val hasPreviousPage = reader.readBoolean(RESPONSE_FIELDS[4])

      return PageInfo(
        __typename = __typename,
        totalEdges = totalEdges,
        nextCursor = nextCursor,
        hasNextPage = hasNextPage,
        hasPreviousPage = hasPreviousPage
      )
    }

    /**
     * Wraps invoke so that code expecting a ResponseFieldMapper can parse PageInfo.
     */
    fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper {
        reader: ResponseReader -> invoke(reader)
      }
  }
}
