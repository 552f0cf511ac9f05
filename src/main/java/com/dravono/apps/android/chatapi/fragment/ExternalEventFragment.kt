/*
 * Carries the id, display name and picture URL of an Event read from a GraphQL response, and
 * writes them back through marshaller. Both directions address the four RESPONSE_FIELDS entries by
 * index, so reordering that array affects reading and writing together.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import kotlin.Array
import kotlin.String
import kotlin.Suppress

/**
 * Only __typename, which defaults to "Event", and id are required; the other two properties mirror
 * the optional entries in RESPONSE_FIELDS.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class ExternalEventFragment(
  val __typename: String = "Event",
  val id: String,
  val displayName: String?,
  val pictureUrl: String?
) : GraphqlFragment {
  /**
   * Values are written under the descriptors at matching indices, and null optional strings are
   * passed through as null.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExternalEventFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ExternalEventFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ExternalEventFragment.displayName)
    writer.writeString(RESPONSE_FIELDS[3], this@ExternalEventFragment.pictureUrl)
  }

  companion object {
    /**
     * All four entries are plain string fields, and only the last two are marked optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("displayName", "displayName", null, true, null),
        ResponseField.forString("pictureUrl", "pictureUrl", null, true, null)
        )

    /**
     * The selection is flat, with no spreads, so this text is a complete fragment on Event by
     * itself.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ExternalEventFragment on Event {
        |  __typename
        |  id
        |  displayName
        |  pictureUrl
        |}
        """.trimMargin()

    /**
     * The !! on __typename and id rejects a response missing either of them; a missing displayName
     * or pictureUrl stays null.
     */
    operator fun invoke(reader: ResponseReader): ExternalEventFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readString(RESPONSE_FIELDS[1])!!
      val displayName = readString(RESPONSE_FIELDS[2])
      val pictureUrl = readString(RESPONSE_FIELDS[3])
      ExternalEventFragment(
        __typename = __typename,
        id = id,
        displayName = displayName,
        pictureUrl = pictureUrl
      )
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ExternalEventFragment> = ResponseFieldMapper { invoke(it) }
  }
}
