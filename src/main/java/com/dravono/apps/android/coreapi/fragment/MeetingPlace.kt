/*
 * Converts the flat MeetingPlace fragment between response data and an immutable data class. The
 * fragment holds an id, a name, an optional group, optional capacity and remaining-place counts,
 * and a virtual flag. The companion invoke reads each field by its position in RESPONSE_FIELDS,
 * and marshaller() writes each field back at the same position, so the array order links the two.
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
 * id, name and isVirtual are required. group, capacity and remainingPlaces are nullable both here
 * and in RESPONSE_FIELDS, so invoke passes their nulls through unchanged.
 */
data class MeetingPlace(
  val __typename: String = "Core_MeetingPlace",
  val id: String,
  val name: String,
  val group: String?,
  val capacity: Int?,
  val remainingPlaces: Int?,
  val isVirtual: Boolean
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MeetingPlace.__typename)
    // The cast works because index 1 is built with forCustomType. Putting a different kind of
    // field in that slot would make the cast throw a ClassCastException at runtime.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@MeetingPlace.id)
    writer.writeString(RESPONSE_FIELDS[2], this@MeetingPlace.name)
    writer.writeString(RESPONSE_FIELDS[3], this@MeetingPlace.group)
    writer.writeInt(RESPONSE_FIELDS[4], this@MeetingPlace.capacity)
    writer.writeInt(RESPONSE_FIELDS[5], this@MeetingPlace.remainingPlaces)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@MeetingPlace.isVirtual)
  }

  companion object {
    /**
     * The boolean in each entry marks the field as optional: it is true for group, capacity and
     * remainingPlaces and false for the rest. id uses the ID custom type, and this class reads and
     * writes it as a String.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("group", "group", null, true, null),
        ResponseField.forInt("capacity", "capacity", null, true, null),
        ResponseField.forInt("remainingPlaces", "remainingPlaces", null, true, null),
        ResponseField.forBoolean("isVirtual", "isVirtual", null, false, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment MeetingPlace on Core_MeetingPlace {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  group\n" +
        "  capacity\n" +
        "  remainingPlaces\n" +
        "  isVirtual\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MeetingPlace {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A null in any required field (__typename, id, name or isVirtual) throws a
      // NullPointerException through !!, so a partly filled MeetingPlace is never returned.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])!!
      val group = reader.readString(RESPONSE_FIELDS[3])
      val capacity = reader.readInt(RESPONSE_FIELDS[4])
      val remainingPlaces = reader.readInt(RESPONSE_FIELDS[5])
      val isVirtual = reader.readBoolean(RESPONSE_FIELDS[6])!!
      return MeetingPlace(
        __typename = __typename,
        id = id,
        name = name,
        group = group,
        capacity = capacity,
        remainingPlaces = remainingPlaces,
        isVirtual = isVirtual
      )
    }

    /**
     * Adapter for callers that expect a ResponseFieldMapper. It delegates to invoke.
     */
    fun Mapper(): ResponseFieldMapper<MeetingPlace> = ResponseFieldMapper { reader ->
      MeetingPlace(reader)
    }
  }
}
