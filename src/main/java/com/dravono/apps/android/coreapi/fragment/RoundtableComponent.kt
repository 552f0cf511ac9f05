/*
 * Holds the availability window and the join, audio and moderation flags of a
 * Core_RoundtableComponent, parsed from and written back to an Apollo response. invoke reads each
 * value and marshaller writes each value by its index in RESPONSE_FIELDS, so that array, both
 * methods and FRAGMENT_DEFINITION must list fields in the same order. Only __typename is required;
 * a missing value for any other field becomes null.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The Boolean flags are nullable. A field that the response leaves null stays null here rather
 * than turning into false, so callers have to choose how to treat the unknown case.
 */
data class RoundtableComponent(
  val __typename: String = "Core_RoundtableComponent",
  val availableAt: String?,
  val availableUntil: String?,
  val canJoin: Boolean?,
  val audioOnly: Boolean?,
  val canModerate: Boolean?,
  val moderatedStage: Boolean?,
  val videoBackgroundImageUrl: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@RoundtableComponent.__typename)
    // Indexes 1 and 2 are the only custom-type entries, which is why only these two writes, and
    // the matching reads, cast to CustomTypeField.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@RoundtableComponent.availableAt)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@RoundtableComponent.availableUntil)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@RoundtableComponent.canJoin)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@RoundtableComponent.audioOnly)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@RoundtableComponent.canModerate)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@RoundtableComponent.moderatedStage)
    writer.writeString(RESPONSE_FIELDS[7], this@RoundtableComponent.videoBackgroundImageUrl)
  }

  companion object {
    /**
     * Index order: 0 __typename, 1 availableAt, 2 availableUntil, 3–6 the four flags, 7
     * videoBackgroundImageUrl. Moving an entry shifts every later index used by marshaller and
     * invoke.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("availableAt", "availableAt", null, true, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("canJoin", "canJoin", null, true, null),
        ResponseField.forBoolean("audioOnly", "audioOnly", null, true, null),
        ResponseField.forBoolean("canModerate", "canModerate", null, true, null),
        ResponseField.forBoolean("moderatedStage", "moderatedStage", null, true, null),
        ResponseField.forString("videoBackgroundImageUrl", "videoBackgroundImageUrl", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment RoundtableComponent on Core_RoundtableComponent {\n" +
        "  __typename\n" +
        "  availableAt\n" +
        "  availableUntil\n" +
        "  canJoin\n" +
        "  audioOnly\n" +
        "  canModerate\n" +
        "  moderatedStage\n" +
        "  videoBackgroundImageUrl\n" +
        "}"

    operator fun invoke(reader: ResponseReader): RoundtableComponent {
      // The !! throws NullPointerException when __typename is missing. All other reads accept
      // null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Both time fields pass through the adapter for CustomType.CORE_DATETIME but are kept as
      // String values.
      val availableAt = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
      val availableUntil = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      val canJoin = reader.readBoolean(RESPONSE_FIELDS[3])
      val audioOnly = reader.readBoolean(RESPONSE_FIELDS[4])
      val canModerate = reader.readBoolean(RESPONSE_FIELDS[5])
      val moderatedStage = reader.readBoolean(RESPONSE_FIELDS[6])
      val videoBackgroundImageUrl = reader.readString(RESPONSE_FIELDS[7])
      return RoundtableComponent(
        __typename = __typename,
        availableAt = availableAt,
        availableUntil = availableUntil,
        canJoin = canJoin,
        audioOnly = audioOnly,
        canModerate = canModerate,
        moderatedStage = moderatedStage,
        videoBackgroundImageUrl = videoBackgroundImageUrl
      )
    }

    /**
     * Wraps invoke so that callers that need a ResponseFieldMapper can parse this fragment.
     */
    fun Mapper(): ResponseFieldMapper<RoundtableComponent> = ResponseFieldMapper { reader ->
      RoundtableComponent(reader)
    }
  }
}
