/*
 * Turns a Core_ConnectionUser object from a GraphQL response into a ConnectionUser value, and can
 * write it back out. The fields read here are phone numbers (formatted text only), email, website
 * and addresses. The Connection and PublicUser fragments are read from the same object through
 * Fragments. Each companion's RESPONSE_FIELDS order ties invoke, marshaller and
 * FRAGMENT_DEFINITION together, and required values are enforced with !!, so a missing one throws
 * during parsing.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * No id is selected directly on this type. Only __typename and fragments are required, and the
 * lists and strings may be null.
 */
data class ConnectionUser(
  val __typename: String = "Core_ConnectionUser",
  val phoneNumbers: List<PhoneNumber>?,
  val email: String?,
  val websiteUrl: String?,
  val addresses: List<Address>?,
  val fragments: Fragments
) {
  /**
   * Writes indices 0 to 4 in table order, then writes the Connection and PublicUser fields onto
   * the same writer, so they merge into this object.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ConnectionUser.__typename)
    writer.writeList(RESPONSE_FIELDS[1], this@ConnectionUser.phoneNumbers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[2], this@ConnectionUser.email)
    writer.writeString(RESPONSE_FIELDS[3], this@ConnectionUser.websiteUrl)
    writer.writeList(RESPONSE_FIELDS[4], this@ConnectionUser.addresses) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    this@ConnectionUser.fragments.marshaller().marshal(writer)
  }

  /**
   * This PhoneNumber selects only formattedNumber. It is a separate class from
   * ConnectionContact.PhoneNumber, so values of the two are not interchangeable.
   */
  data class PhoneNumber(
    val __typename: String = "Core_PhoneNumber",
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumber.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumber.formattedNumber)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      /**
       * Reads the required __typename, then the nullable formattedNumber.
       */
      operator fun invoke(reader: ResponseReader): PhoneNumber {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        return PhoneNumber(
          __typename = __typename,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumber> = ResponseFieldMapper { reader ->
        PhoneNumber(reader)
      }
    }
  }

  /**
   * Wrapper for one addresses item. __typename is read here, and all other data comes from the
   * top-level Address fragment.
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
          // The full package name is needed because the nested Address class shadows the top-level
          // fragment class of the same name.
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

  /**
   * Holds the Connection and PublicUser spreads. Both are required, and both are parsed from the
   * user's own object.
   */
  data class Fragments(
    val connection: Connection,
    val publicUser: PublicUser
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.connection.marshaller())
      writer.writeFragment(this@Fragments.publicUser.marshaller())
    }

    companion object {
      /**
       * There are two identical entries with no condition, one for each readFragment call, so both
       * fragments are read for every user.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // If either fragment comes back null, !! throws and the whole ConnectionUser fails to
        // parse.
        val connection = reader.readFragment<Connection>(RESPONSE_FIELDS[0]) { reader ->
          Connection(reader)
        }!!
        val publicUser = reader.readFragment<PublicUser>(RESPONSE_FIELDS[1]) { reader ->
          PublicUser(reader)
        }!!
        return Fragments(
          connection = connection,
          publicUser = publicUser
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * Five entries whose indices invoke and marshaller share. Both lists, at indices 1 and 4, are
     * optional, so a null list gives a null property.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("addresses", "addresses", null, true, null)
    )

    /**
     * Query text for this fragment. It spreads Address, Connection and PublicUser, whose
     * definitions must travel with it, and its phoneNumbers selection matches the two-field
     * PhoneNumber class.
     */
    val FRAGMENT_DEFINITION: String = "fragment ConnectionUser on Core_ConnectionUser {\n" +
        "  __typename\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  email\n" +
        "  websiteUrl\n" +
        "  addresses {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  ...Connection\n" +
        "  ...PublicUser\n" +
        "}"

    /**
     * Reads in table order, then builds Fragments. Example: phoneNumbers [{__typename:
     * "Core_PhoneNumber", formattedNumber: null}] gives one PhoneNumber with a null
     * formattedNumber, while a null item in the list throws at map { it!! }.
     */
    operator fun invoke(reader: ResponseReader): ConnectionUser {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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
      // Fragments is read last, from the same reader, after every field of this object has been
      // read.
      val fragments = Fragments(reader)
      return ConnectionUser(
        __typename = __typename,
        phoneNumbers = phoneNumbers,
        email = email,
        websiteUrl = websiteUrl,
        addresses = addresses,
        fragments = fragments
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ConnectionUser> = ResponseFieldMapper { reader ->
      ConnectionUser(reader)
    }
  }
}
