/*
 * Holds a file's id, name, content type and download URL read from a GraphQL response, and writes
 * them back through marshaller. invoke and marshaller address the same RESPONSE_FIELDS entries by
 * index, and id is the only value that goes through a custom-scalar adapter.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.chatapi.type.CustomType
import kotlin.Array
import kotlin.String
import kotlin.Suppress

/**
 * Every property is non-null, and every RESPONSE_FIELDS entry is marked required, so an instance
 * always has all five values.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class FileFragment(
  val __typename: String = "File",
  val id: String,
  val name: String,
  val contentType: String,
  val downloadUrl: String
) : GraphqlFragment {
  /**
   * The cast to CustomTypeField for index 1 holds only because that entry is built with
   * forCustomType; the remaining values are written as plain strings.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FileFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FileFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@FileFragment.name)
    writer.writeString(RESPONSE_FIELDS[3], this@FileFragment.contentType)
    writer.writeString(RESPONSE_FIELDS[4], this@FileFragment.downloadUrl)
  }

  companion object {
    /**
     * id uses CustomType.ID, so its conversion depends on the adapter the reader and writer have
     * for that type.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("contentType", "contentType", null, false, null),
        ResponseField.forString("downloadUrl", "downloadUrl", null, false, null)
        )

    /**
     * The selection has no spreads, so this text is a complete fragment on File by itself.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment FileFragment on File {
        |  __typename
        |  id
        |  name
        |  contentType
        |  downloadUrl
        |}
        """.trimMargin()

    /**
     * Each of the five reads is followed by !!, so a response missing any field, for example a
     * null downloadUrl, throws a NullPointerException.
     */
    operator fun invoke(reader: ResponseReader): FileFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // The ID custom scalar is taken as a String, so the adapter for CustomType.ID must yield a
      // string.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = readString(RESPONSE_FIELDS[2])!!
      val contentType = readString(RESPONSE_FIELDS[3])!!
      val downloadUrl = readString(RESPONSE_FIELDS[4])!!
      FileFragment(
        __typename = __typename,
        id = id,
        name = name,
        contentType = contentType,
        downloadUrl = downloadUrl
      )
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<FileFragment> = ResponseFieldMapper { invoke(it) }
  }
}
