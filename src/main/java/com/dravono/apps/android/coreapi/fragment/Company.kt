/*
 * Reads and writes the Company fragment: a required __typename and an ID-scalar id, then eight
 * optional fields. These are strings, an Int, a list of string tags and a Core_CompanyUserStatus
 * enum. invoke reads RESPONSE_FIELDS in index order and converts the enum from its string form.
 * marshaller writes the same indices and turns the enum back into its raw string.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_CompanyUserStatus
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class Company(
  val __typename: String = "Core_Company",
  val id: String,
  val name: String?,
  val description: String?,
  val industry: String?,
  val websiteUrl: String?,
  val logoUrl: String?,
  val size: Int?,
  val tags: List<String>?,
  val userStatus: Core_CompanyUserStatus?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Company.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Company.id)
    writer.writeString(RESPONSE_FIELDS[2], this@Company.name)
    writer.writeString(RESPONSE_FIELDS[3], this@Company.description)
    writer.writeString(RESPONSE_FIELDS[4], this@Company.industry)
    writer.writeString(RESPONSE_FIELDS[5], this@Company.websiteUrl)
    writer.writeString(RESPONSE_FIELDS[6], this@Company.logoUrl)
    writer.writeInt(RESPONSE_FIELDS[7], this@Company.size)
    // A null tags list is passed to writeList as null. The forEach lambda runs only over a
    // non-null list, writing each tag as a string.
    writer.writeList(RESPONSE_FIELDS[8], this@Company.tags) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
    // The enum is sent as its rawValue string, the same form that invoke reads at index 9.
    writer.writeString(RESPONSE_FIELDS[9], this@Company.userStatus?.rawValue)
  }

  companion object {
    /**
     * Only indices 0 and 1 are non-optional. Index 9 is declared with forEnum, but invoke and
     * marshaller handle it as a string.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("industry", "industry", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forString("logoUrl", "logoUrl", null, true, null),
        ResponseField.forInt("size", "size", null, true, null),
        ResponseField.forList("tags", "tags", null, true, null),
        ResponseField.forEnum("userStatus", "userStatus", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment Company on Core_Company {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  description\n" +
        "  industry\n" +
        "  websiteUrl\n" +
        "  logoUrl\n" +
        "  size\n" +
        "  tags\n" +
        "  userStatus\n" +
        "}"

    operator fun invoke(reader: ResponseReader): Company {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val description = reader.readString(RESPONSE_FIELDS[3])
      val industry = reader.readString(RESPONSE_FIELDS[4])
      val websiteUrl = reader.readString(RESPONSE_FIELDS[5])
      val logoUrl = reader.readString(RESPONSE_FIELDS[6])
      val size = reader.readInt(RESPONSE_FIELDS[7])
      // tags may be null as a whole, but every item in a present list must be non-null, or it!!
      // throws. For example, ["b2b", "saas"] yields two tags, and a missing list yields null.
      val tags = reader.readList<String>(RESPONSE_FIELDS[8]) { reader ->
        reader.readString()
      }?.map { it!! }
      // A null string skips safeValueOf and leaves userStatus null. Otherwise the raw string is
      // passed to Core_CompanyUserStatus.safeValueOf.
      val userStatus = reader.readString(RESPONSE_FIELDS[9])?.let { Core_CompanyUserStatus.safeValueOf(it) }
      return Company(
        __typename = __typename,
        id = id,
        name = name,
        description = description,
        industry = industry,
        websiteUrl = websiteUrl,
        logoUrl = logoUrl,
        size = size,
        tags = tags,
        userStatus = userStatus
      )
    }

    fun Mapper(): ResponseFieldMapper<Company> = ResponseFieldMapper { reader ->
      Company(reader)
    }
  }
}
