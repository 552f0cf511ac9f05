/*
 * Maps a GraphQL fragment on Core_PersonInterface to a flat data class of optional contact fields
 * plus an optional list of phone numbers, and writes it back. The companion invoke(reader) reads
 * the eight fields in RESPONSE_FIELDS order, parsing each phone entry through PhoneNumber(reader).
 * marshaller() writes them through the same indexes. PhoneNumber carries its type as an enum
 * converted from and to its raw string.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Every field except __typename is nullable, matching the optional flags in RESPONSE_FIELDS, so a
 * response that only names the type still parses.
 */
data class OCRPersonInfoFragment(
  val __typename: String = "Core_PersonInterface",
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val email: String?,
  val websiteUrl: String?,
  val phoneNumbers: List<PhoneNumber>?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@OCRPersonInfoFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@OCRPersonInfoFragment.firstName)
    writer.writeString(RESPONSE_FIELDS[2], this@OCRPersonInfoFragment.lastName)
    writer.writeString(RESPONSE_FIELDS[3], this@OCRPersonInfoFragment.jobTitle)
    writer.writeString(RESPONSE_FIELDS[4], this@OCRPersonInfoFragment.organization)
    writer.writeString(RESPONSE_FIELDS[5], this@OCRPersonInfoFragment.email)
    writer.writeString(RESPONSE_FIELDS[6], this@OCRPersonInfoFragment.websiteUrl)
    // A null phoneNumbers list skips the loop; each present entry is written as a nested object
    // through its own marshaller.
    writer.writeList(RESPONSE_FIELDS[7], this@OCRPersonInfoFragment.phoneNumbers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * number is an Int while formattedNumber and countryCode are strings; each is read and written
   * as a separate field, and nothing derives one from another.
   */
  data class PhoneNumber(
    val __typename: String = "Core_PhoneNumber",
    val type: Core_PhoneNumberEnum?,
    val number: Int?,
    val formattedNumber: String?,
    val countryCode: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumber.__typename)
      // The enum goes out as its rawValue string, the same form invoke reads before converting
      // with Core_PhoneNumberEnum.safeValueOf; a null type writes null.
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumber.type?.rawValue)
      writer.writeInt(RESPONSE_FIELDS[2], this@PhoneNumber.number)
      writer.writeString(RESPONSE_FIELDS[3], this@PhoneNumber.formattedNumber)
      writer.writeString(RESPONSE_FIELDS[4], this@PhoneNumber.countryCode)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forInt("number", "number", null, true, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null),
          ResponseField.forString("countryCode", "countryCode", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PhoneNumber {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The string is converted only when present, so a missing type stays null and safeValueOf
        // is never called with null.
        val type = reader.readString(RESPONSE_FIELDS[1])?.let { Core_PhoneNumberEnum.safeValueOf(it) }
        val number = reader.readInt(RESPONSE_FIELDS[2])
        val formattedNumber = reader.readString(RESPONSE_FIELDS[3])
        val countryCode = reader.readString(RESPONSE_FIELDS[4])
        return PhoneNumber(
          __typename = __typename,
          type = type,
          number = number,
          formattedNumber = formattedNumber,
          countryCode = countryCode
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumber> = ResponseFieldMapper { reader ->
        PhoneNumber(reader)
      }
    }
  }

  companion object {
    /**
     * Both invoke and marshaller use these eight positions as literal indexes, so changing the
     * order means changing both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment OCRPersonInfoFragment on Core_PersonInterface {\n" +
        "  __typename\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  email\n" +
        "  websiteUrl\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    type\n" +
        "    number\n" +
        "    formattedNumber\n" +
        "    countryCode\n" +
        "  }\n" +
        "}"

    /**
     * For example, a response with only firstName and one phone entry holding type and number
     * yields an instance whose other contact fields are null. Its single PhoneNumber has a null
     * formattedNumber and countryCode.
     */
    operator fun invoke(reader: ResponseReader): OCRPersonInfoFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val firstName = reader.readString(RESPONSE_FIELDS[1])
      val lastName = reader.readString(RESPONSE_FIELDS[2])
      val jobTitle = reader.readString(RESPONSE_FIELDS[3])
      val organization = reader.readString(RESPONSE_FIELDS[4])
      val email = reader.readString(RESPONSE_FIELDS[5])
      val websiteUrl = reader.readString(RESPONSE_FIELDS[6])
      // A present list with a null entry throws on it!!, while an absent list stays null and an
      // empty one stays empty.
      val phoneNumbers = reader.readList<PhoneNumber>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<PhoneNumber> { reader ->
          PhoneNumber(reader)
        }
      }?.map { it!! }
      return OCRPersonInfoFragment(
        __typename = __typename,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        email = email,
        websiteUrl = websiteUrl,
        phoneNumbers = phoneNumbers
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface for callers that take a mapper rather
     * than a reader function.
     */
    fun Mapper(): ResponseFieldMapper<OCRPersonInfoFragment> = ResponseFieldMapper { reader ->
      OCRPersonInfoFragment(reader)
    }
  }
}
