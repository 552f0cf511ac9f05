/*
 * Maps the SocialNetwork fragment on Core_SocialNetwork, a profile string plus a network type
 * enum, between Apollo response readers and writers. invoke reads the three RESPONSE_FIELDS
 * entries in order, and marshaller() writes them back at the same indices, converting the enum to
 * and from its raw string.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_SocialNetworkEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class SocialNetwork(
  val __typename: String = "Core_SocialNetwork",
  val profile: String?,
  val type: Core_SocialNetworkEnum?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SocialNetwork.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@SocialNetwork.profile)
    // Writes the enum's rawValue string. A null type writes null.
    writer.writeString(RESPONSE_FIELDS[2], this@SocialNetwork.type?.rawValue)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("profile", "profile", null, true, null),
        ResponseField.forEnum("type", "type", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment SocialNetwork on Core_SocialNetwork {\n" +
        "  __typename\n" +
        "  profile\n" +
        "  type\n" +
        "}"

    /**
     * Only __typename is required; a missing one throws through !!, while profile and type may be
     * absent.
     */
    operator fun invoke(reader: ResponseReader): SocialNetwork {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val profile = reader.readString(RESPONSE_FIELDS[1])
      // type arrives as a string and goes through safeValueOf only when present, so a missing type
      // stays null.
      val type = reader.readString(RESPONSE_FIELDS[2])?.let { Core_SocialNetworkEnum.safeValueOf(it) }
      return SocialNetwork(
        __typename = __typename,
        profile = profile,
        type = type
      )
    }

    fun Mapper(): ResponseFieldMapper<SocialNetwork> = ResponseFieldMapper { reader ->
      SocialNetwork(reader)
    }
  }
}
