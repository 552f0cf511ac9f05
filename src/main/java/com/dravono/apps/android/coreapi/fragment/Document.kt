/*
 * Converts Core_Document query results between Apollo's ResponseReader and ResponseFieldMarshaller
 * and a flat data class of scalar fields. The companion invoke reads each RESPONSE_FIELDS entry by
 * index, and marshaller() writes them back by the same indexes, so the array order is the contract
 * both sides share.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_DocumentTypeEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class Document(
  val __typename: String = "Core_Document",
  val id: String,
  val name: String?,
  val url: String?,
  val description: String?,
  val type: Core_DocumentTypeEnum?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Document.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Document.id)
    writer.writeString(RESPONSE_FIELDS[2], this@Document.name)
    writer.writeString(RESPONSE_FIELDS[3], this@Document.url)
    writer.writeString(RESPONSE_FIELDS[4], this@Document.description)
    // The enum is written as its rawValue string, and a null type writes null.
    writer.writeString(RESPONSE_FIELDS[5], this@Document.type?.rawValue)
  }

  companion object {
    /**
     * type is declared with forEnum but read back with readString and then converted, so the
     * response carries the enum as its raw string.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("url", "url", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forEnum("type", "type", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment Document on Core_Document {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  url\n" +
        "  description\n" +
        "  type\n" +
        "}"

    operator fun invoke(reader: ResponseReader): Document {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Only __typename and id are required, and !! throws if either is missing. name, url,
      // description and type may be null.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val url = reader.readString(RESPONSE_FIELDS[3])
      val description = reader.readString(RESPONSE_FIELDS[4])
      // safeValueOf runs only when a string came back, so a missing type stays null without
      // calling it.
      val type = reader.readString(RESPONSE_FIELDS[5])?.let { Core_DocumentTypeEnum.safeValueOf(it) }
      return Document(
        __typename = __typename,
        id = id,
        name = name,
        url = url,
        description = description,
        type = type
      )
    }

    /**
     * Lets callers pass this parser wherever a ResponseFieldMapper is expected.
     */
    fun Mapper(): ResponseFieldMapper<Document> = ResponseFieldMapper { reader ->
      Document(reader)
    }
  }
}
