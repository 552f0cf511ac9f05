/*
 * Reads and writes a Core_EventBadgeView object as an immutable value with an optional badge type
 * and a required badge URL. The same RESPONSE_FIELDS indexes serve both directions.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_BadgeTypeEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class BadgeEventView(
  val __typename: String = "Core_EventBadgeView",
  val badgeType: Core_BadgeTypeEnum?,
  val badgeUrl: String
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BadgeEventView.__typename)
    // The enum is written as its rawValue, and a null badgeType writes null.
    writer.writeString(RESPONSE_FIELDS[1], this@BadgeEventView.badgeType?.rawValue)
    writer.writeString(RESPONSE_FIELDS[2], this@BadgeEventView.badgeUrl)
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("badgeType", "badgeType", null, true, null),
        ResponseField.forString("badgeUrl", "badgeUrl", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment BadgeEventView on Core_EventBadgeView {\n" +
        "  __typename\n" +
        "  badgeType\n" +
        "  badgeUrl\n" +
        "}"

    /**
     * A missing __typename or badgeUrl throws. A missing badgeType stays null, and a present one
     * is converted through Core_BadgeTypeEnum.safeValueOf.
     */
    operator fun invoke(reader: ResponseReader): BadgeEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val badgeType = reader.readString(RESPONSE_FIELDS[1])?.let { Core_BadgeTypeEnum.safeValueOf(it) }
      val badgeUrl = reader.readString(RESPONSE_FIELDS[2])!!
      return BadgeEventView(
        __typename = __typename,
        badgeType = badgeType,
        badgeUrl = badgeUrl
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface.
     */
    fun Mapper(): ResponseFieldMapper<BadgeEventView> = ResponseFieldMapper { reader ->
      BadgeEventView(reader)
    }
  }
}
