/*
 * Converts a Core_Address object between a response reader and an immutable value: the type name
 * plus seven optional fields, one of them an enum. invoke reads the fields, and marshaller writes
 * them, in RESPONSE_FIELDS index order. So the array, both methods and FRAGMENT_DEFINITION have to
 * change together.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_AddressEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class Address(
  val __typename: String = "Core_Address",
  val street: String?,
  val city: String?,
  val type: Core_AddressEnum?,
  val zipCode: String?,
  val state: String?,
  val country: String?,
  val place: String?
) {
  /**
   * The enum is written as its rawValue string, and a null type writes null. This is the inverse
   * of how invoke turns the string back into Core_AddressEnum.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Address.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@Address.street)
    writer.writeString(RESPONSE_FIELDS[2], this@Address.city)
    writer.writeString(RESPONSE_FIELDS[3], this@Address.type?.rawValue)
    writer.writeString(RESPONSE_FIELDS[4], this@Address.zipCode)
    writer.writeString(RESPONSE_FIELDS[5], this@Address.state)
    writer.writeString(RESPONSE_FIELDS[6], this@Address.country)
    writer.writeString(RESPONSE_FIELDS[7], this@Address.place)
  }

  companion object {
    /**
     * Only __typename is declared non-null. The type entry is declared with forEnum but is read
     * and written as a string.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("street", "street", null, true, null),
        ResponseField.forString("city", "city", null, true, null),
        ResponseField.forEnum("type", "type", null, true, null),
        ResponseField.forString("zipCode", "zipCode", null, true, null),
        ResponseField.forString("state", "state", null, true, null),
        ResponseField.forString("country", "country", null, true, null),
        ResponseField.forString("place", "place", null, true, null)
    )

    /**
     * The query text; it requests exactly the eight fields listed in RESPONSE_FIELDS, in the same
     * order.
     */
    val FRAGMENT_DEFINITION: String = "fragment Address on Core_Address {\n" +
        "  __typename\n" +
        "  street\n" +
        "  city\n" +
        "  type\n" +
        "  zipCode\n" +
        "  state\n" +
        "  country\n" +
        "  place\n" +
        "}"

    /**
     * Throws only when __typename is absent, and every other missing field becomes null. A present
     * type string is converted through Core_AddressEnum.safeValueOf, and a null one stays null
     * without calling it.
     */
    operator fun invoke(reader: ResponseReader): Address {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val street = reader.readString(RESPONSE_FIELDS[1])
      val city = reader.readString(RESPONSE_FIELDS[2])
      val type = reader.readString(RESPONSE_FIELDS[3])?.let { Core_AddressEnum.safeValueOf(it) }
      val zipCode = reader.readString(RESPONSE_FIELDS[4])
      val state = reader.readString(RESPONSE_FIELDS[5])
      val country = reader.readString(RESPONSE_FIELDS[6])
      val place = reader.readString(RESPONSE_FIELDS[7])
      return Address(
        __typename = __typename,
        street = street,
        city = city,
        type = type,
        zipCode = zipCode,
        state = state,
        country = country,
        place = place
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface.
     */
    fun Mapper(): ResponseFieldMapper<Address> = ResponseFieldMapper { reader ->
      Address(reader)
    }
  }
}
