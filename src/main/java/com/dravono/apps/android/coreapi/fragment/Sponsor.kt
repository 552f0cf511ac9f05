/*
 * Maps the Sponsor fragment declared on Core_SponsorInterface to a data class with a required id
 * and an optional name, logo URL and mode. invoke reads RESPONSE_FIELDS in index order, taking id
 * as an ID custom scalar and mode as a string converted with safeValueOf. marshaller() writes the
 * same indices back, turning mode into its rawValue.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_SponsorModeEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class Sponsor(
  val __typename: String = "Core_SponsorInterface",
  val id: String,
  val name: String?,
  val logoUrl: String?,
  val mode: Core_SponsorModeEnum?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Sponsor.__typename)
    // The cast relies on index 1 being built with forCustomType. Moving entries in RESPONSE_FIELDS
    // without updating it would make the cast fail.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Sponsor.id)
    writer.writeString(RESPONSE_FIELDS[2], this@Sponsor.name)
    writer.writeString(RESPONSE_FIELDS[3], this@Sponsor.logoUrl)
    // A null mode is written as null; otherwise its raw string is written.
    writer.writeString(RESPONSE_FIELDS[4], this@Sponsor.mode?.rawValue)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("logoUrl", "logoUrl", null, true, null),
        ResponseField.forEnum("mode", "mode", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment Sponsor on Core_SponsorInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  logoUrl\n" +
        "  mode\n" +
        "}"

    operator fun invoke(reader: ResponseReader): Sponsor {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Only __typename and id are required: either one missing makes !! throw. name, logoUrl and
      // mode stay null when absent.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val logoUrl = reader.readString(RESPONSE_FIELDS[3])
      val mode = reader.readString(RESPONSE_FIELDS[4])?.let { Core_SponsorModeEnum.safeValueOf(it) }
      return Sponsor(
        __typename = __typename,
        id = id,
        name = name,
        logoUrl = logoUrl,
        mode = mode
      )
    }

    fun Mapper(): ResponseFieldMapper<Sponsor> = ResponseFieldMapper { reader ->
      Sponsor(reader)
    }
  }
}
