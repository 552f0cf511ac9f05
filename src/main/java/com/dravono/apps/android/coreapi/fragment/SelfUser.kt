/*
 * Maps the SelfUser GraphQL fragment on Core_SelfUser between Apollo response readers and writers
 * and immutable Kotlin data classes. Reading starts in the companion invoke(reader). It pulls
 * scalar fields by index from RESPONSE_FIELDS and builds each PhoneNumber and Address list item
 * through that class's own invoke. It then reads the PublicUser spread into Fragments.
 * marshaller() runs the reverse path, writing the same fields at the same indices and then handing
 * the writer to the fragment marshallers. Each nested class has its own private RESPONSE_FIELDS,
 * so an index inside a nested marshaller or reader refers to that class's array, not to the outer
 * one.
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
 * __typename defaults to Core_SelfUser, the type the fragment is declared on, and is replaced by
 * whatever the response carries when read. The two lists stay null when the server omits them,
 * while fragments is always required.
 */
data class SelfUser(
  val __typename: String = "Core_SelfUser",
  val phoneNumbers: List<PhoneNumber>?,
  val email: String?,
  val websiteUrl: String?,
  val addresses: List<Address>?,
  val fragments: Fragments
) {
  /**
   * Writes __typename, phone numbers, email, website and addresses at indices 0 to 4. Last,
   * Fragments writes the PublicUser spread into this same writer, so its fields land on the same
   * output object rather than under a nested key.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SelfUser.__typename)
    // A null list is passed on as null. For a present list, each PhoneNumber is written as an
    // object through its own marshaller, keeping list order.
    writer.writeList(RESPONSE_FIELDS[1], this@SelfUser.phoneNumbers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[2], this@SelfUser.email)
    writer.writeString(RESPONSE_FIELDS[3], this@SelfUser.websiteUrl)
    writer.writeList(RESPONSE_FIELDS[4], this@SelfUser.addresses) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    this@SelfUser.fragments.marshaller().marshal(writer)
  }

  /**
   * type is held as the enum. It becomes its raw string only when written, and comes back through
   * safeValueOf when read.
   */
  data class PhoneNumber(
    val __typename: String = "Core_PhoneNumber",
    val type: Core_PhoneNumberEnum?,
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumber.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumber.type?.rawValue)
      writer.writeString(RESPONSE_FIELDS[2], this@PhoneNumber.formattedNumber)
    }

    companion object {
      /**
       * Only index 0, __typename, is non-optional. type and formattedNumber carry the optional
       * flag, matching their nullable properties.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      /**
       * The !! on __typename throws a NullPointerException if the response lacks it. A null type
       * string skips safeValueOf and yields a null enum.
       */
      operator fun invoke(reader: ResponseReader): PhoneNumber {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val type = reader.readString(RESPONSE_FIELDS[1])?.let { Core_PhoneNumberEnum.safeValueOf(it) }
        val formattedNumber = reader.readString(RESPONSE_FIELDS[2])
        return PhoneNumber(
          __typename = __typename,
          type = type,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumber> = ResponseFieldMapper { reader ->
        PhoneNumber(reader)
      }
    }
  }

  /**
   * Carries only __typename plus the Address fragment spread. This nested class shadows the
   * top-level Address fragment class, which is why Fragments names that class by its full package
   * path.
   */
  data class Address(
    val __typename: String = "Core_Address",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Address.__typename)
      this@Address.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val address: com.dravono.apps.android.coreapi.fragment.Address
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.address.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! makes the Address spread mandatory: if the reader returns null for it, reading
          // fails with a NullPointerException instead of producing an Address without data.
          val address = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Address>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Address(reader)
          }!!
          return Fragments(
            address = address
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename and the fragment wrapper are read from the same reader, so the spread's fields
       * come from the same response object as the type name.
       */
      operator fun invoke(reader: ResponseReader): Address {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Address(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Address> = ResponseFieldMapper { reader ->
        Address(reader)
      }
    }
  }

  data class Fragments(
    val publicUser: PublicUser
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.publicUser.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      /**
       * Reads the PublicUser spread off the same reader as SelfUser's own fields. A null result
       * throws through !!, so every SelfUser carries a PublicUser.
       */
      operator fun invoke(reader: ResponseReader): Fragments {
        val publicUser = reader.readFragment<PublicUser>(RESPONSE_FIELDS[0]) { reader ->
          PublicUser(reader)
        }!!
        return Fragments(
          publicUser = publicUser
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("addresses", "addresses", null, true, null)
    )

    /**
     * GraphQL text for this fragment. Its field selection matches RESPONSE_FIELDS plus the two
     * spreads. GraphQL requires every spread fragment to be defined, so a document using this text
     * must also define Address and PublicUser.
     */
    val FRAGMENT_DEFINITION: String = "fragment SelfUser on Core_SelfUser {\n" +
        "  __typename\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    type\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  email\n" +
        "  websiteUrl\n" +
        "  addresses {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  ...PublicUser\n" +
        "}"

    operator fun invoke(reader: ResponseReader): SelfUser {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A missing list reads as null, which ?.map keeps as null, and an empty list stays empty.
      // Inside a present list, a null item makes it!! throw, so [phone, null] fails to read.
      val phoneNumbers = reader.readList<PhoneNumber>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<PhoneNumber> { reader ->
          PhoneNumber(reader)
        }
      }?.map { it!! }
      val email = reader.readString(RESPONSE_FIELDS[2])
      val websiteUrl = reader.readString(RESPONSE_FIELDS[3])
      val addresses = reader.readList<Address>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<Address> { reader ->
          Address(reader)
        }
      }?.map { it!! }
      // The PublicUser wrapper is read after every plain field, from the same reader.
      val fragments = Fragments(reader)
      return SelfUser(
        __typename = __typename,
        phoneNumbers = phoneNumbers,
        email = email,
        websiteUrl = websiteUrl,
        addresses = addresses,
        fragments = fragments
      )
    }

    /**
     * Factory for an Apollo ResponseFieldMapper that delegates straight to invoke(reader).
     */
    fun Mapper(): ResponseFieldMapper<SelfUser> = ResponseFieldMapper { reader ->
      SelfUser(reader)
    }
  }
}
