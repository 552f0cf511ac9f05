/*
 * Converts the EventView fragment, a view's id, name, colour and two image URLs, between an Apollo
 * reader and writer. The companion's invoke reads fields by index from RESPONSE_FIELDS,
 * marshaller() writes them back in the same order, and Mapper() wraps invoke.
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
 * __typename defaults to the interface name, but invoke always replaces it with the value read
 * from the response.
 */
data class EventView(
  val __typename: String = "Core_EventViewInterface",
  val id: String,
  val name: String?,
  val color: String?,
  val iconUrl: String?,
  val backgroundImageUrl: String?
) {
  /**
   * The write order follows the table indices 0 to 5; id goes through writeCustom as the custom ID
   * scalar.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EventView.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@EventView.id)
    writer.writeString(RESPONSE_FIELDS[2], this@EventView.name)
    writer.writeString(RESPONSE_FIELDS[3], this@EventView.color)
    writer.writeString(RESPONSE_FIELDS[4], this@EventView.iconUrl)
    writer.writeString(RESPONSE_FIELDS[5], this@EventView.backgroundImageUrl)
  }

  companion object {
    /**
     * Only __typename and id are non-optional; both are read with !! in invoke.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("color", "color", null, true, null),
        ResponseField.forString("iconUrl", "iconUrl", null, true, null),
        ResponseField.forString("backgroundImageUrl", "backgroundImageUrl", null, true, null)
    )

    /**
     * The selections must match the six table entries in name and order.
     */
    val FRAGMENT_DEFINITION: String = "fragment EventView on Core_EventViewInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  color\n" +
        "  iconUrl\n" +
        "  backgroundImageUrl\n" +
        "}"

    /**
     * Throws if __typename or id is missing; the four display fields become null when absent.
     */
    operator fun invoke(reader: ResponseReader): EventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val color = reader.readString(RESPONSE_FIELDS[3])
      val iconUrl = reader.readString(RESPONSE_FIELDS[4])
      val backgroundImageUrl = reader.readString(RESPONSE_FIELDS[5])
      return EventView(
        __typename = __typename,
        id = id,
        name = name,
        color = color,
        iconUrl = iconUrl,
        backgroundImageUrl = backgroundImageUrl
      )
    }

    /**
     * Lets Apollo build an EventView from a reader by delegating to invoke.
     */
    fun Mapper(): ResponseFieldMapper<EventView> = ResponseFieldMapper { reader ->
      EventView(reader)
    }
  }
}
