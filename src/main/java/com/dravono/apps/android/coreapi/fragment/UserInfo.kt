/*
 * Carries the Core_UserInfo fragment: five required relationship flags and an optional presence
 * status. invoke(reader) reads each entry of RESPONSE_FIELDS in index order, and marshaller()
 * writes them back by the same indexes. Adding a field therefore means updating the array, both
 * methods and FRAGMENT_DEFINITION together. The presence status travels as its raw string and
 * becomes a Core_UserPresenceStatusEnum only on read.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_UserPresenceStatusEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class UserInfo(
  val __typename: String = "Core_UserInfo",
  val hasReceivedRequest: Boolean,
  val hasSentRequest: Boolean,
  val isConnected: Boolean,
  val isSelf: Boolean,
  val isUser: Boolean,
  val presenceStatus: Core_UserPresenceStatusEnum?
) {
  /**
   * Field order here follows RESPONSE_FIELDS indexes 0 to 6.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@UserInfo.__typename)
    writer.writeBoolean(RESPONSE_FIELDS[1], this@UserInfo.hasReceivedRequest)
    writer.writeBoolean(RESPONSE_FIELDS[2], this@UserInfo.hasSentRequest)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@UserInfo.isConnected)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@UserInfo.isSelf)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@UserInfo.isUser)
    // Writes the enum's rawValue as a string, or null when presenceStatus is null.
    writer.writeString(RESPONSE_FIELDS[6], this@UserInfo.presenceStatus?.rawValue)
  }

  companion object {
    /**
     * Only presenceStatus is marked nullable (true). The five booleans are declared non-null, and
     * invoke enforces that with !!.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasReceivedRequest", "hasReceivedRequest", null, false, null),
        ResponseField.forBoolean("hasSentRequest", "hasSentRequest", null, false, null),
        ResponseField.forBoolean("isConnected", "isConnected", null, false, null),
        ResponseField.forBoolean("isSelf", "isSelf", null, false, null),
        ResponseField.forBoolean("isUser", "isUser", null, false, null),
        ResponseField.forEnum("presenceStatus", "presenceStatus", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment UserInfo on Core_UserInfo {\n" +
        "  __typename\n" +
        "  hasReceivedRequest\n" +
        "  hasSentRequest\n" +
        "  isConnected\n" +
        "  isSelf\n" +
        "  isUser\n" +
        "  presenceStatus\n" +
        "}"

    operator fun invoke(reader: ResponseReader): UserInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Each flag uses !!, so a response with, say, "isSelf": null fails with NullPointerException
      // instead of defaulting to false.
      val hasReceivedRequest = reader.readBoolean(RESPONSE_FIELDS[1])!!
      val hasSentRequest = reader.readBoolean(RESPONSE_FIELDS[2])!!
      val isConnected = reader.readBoolean(RESPONSE_FIELDS[3])!!
      val isSelf = reader.readBoolean(RESPONSE_FIELDS[4])!!
      val isUser = reader.readBoolean(RESPONSE_FIELDS[5])!!
      // A null status skips the let and stays null; a non-null string is passed to safeValueOf for
      // conversion.
      val presenceStatus = reader.readString(RESPONSE_FIELDS[6])?.let { Core_UserPresenceStatusEnum.safeValueOf(it) }
      return UserInfo(
        __typename = __typename,
        hasReceivedRequest = hasReceivedRequest,
        hasSentRequest = hasSentRequest,
        isConnected = isConnected,
        isSelf = isSelf,
        isUser = isUser,
        presenceStatus = presenceStatus
      )
    }

    fun Mapper(): ResponseFieldMapper<UserInfo> = ResponseFieldMapper { reader ->
      UserInfo(reader)
    }
  }
}
