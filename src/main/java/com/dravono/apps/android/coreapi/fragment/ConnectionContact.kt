/*
 * Turns a Core_ConnectionContact object from a GraphQL response into a ConnectionContact value,
 * and can write that value back out. Each class's companion keeps a RESPONSE_FIELDS table.
 * invoke(reader) reads the fields in table order, and marshaller() writes them again by the same
 * indices, so the table, both methods and FRAGMENT_DEFINITION must change together. List items
 * (SocialNetwork, PhoneNumber, Address) are read as nested objects. The SocialNetwork and Address
 * wrappers, like the top-level Fragments holder, parse their shared fragments from the same object
 * once its own fields are read. Required values are enforced with !!, so a missing one throws
 * NullPointerException during parsing.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_PhoneNumberEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * __typename has a default, but invoke passes in the value read from the response. Apart from
 * __typename, id is the only required scalar, and fragments is required too. Every other scalar
 * and list may be null. A non-null list never holds null items, because invoke rejects them.
 */
data class ConnectionContact(
  val __typename: String = "Core_ConnectionContact",
  val id: String,
  val biography: String?,
  val labels: List<String>?,
  val socialNetworks: List<SocialNetwork>?,
  val phoneNumbers: List<PhoneNumber>?,
  val email: String?,
  val websiteUrl: String?,
  val addresses: List<Address>?,
  val scannedCardUrl: String?,
  val fragments: Fragments
) {
  /**
   * Fields are written in RESPONSE_FIELDS order, and index N here must name the same field as
   * entry N in the companion table, for example 6 for email and 9 for scannedCardUrl. The spread
   * fragments are written last, through Fragments, onto the same writer. Their fields therefore
   * land on this object and not in a nested one.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ConnectionContact.__typename)
    // id is declared as a CustomType.ID field, so its entry has to be cast to CustomTypeField and
    // written with writeCustom rather than writeString.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ConnectionContact.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ConnectionContact.biography)
    // The lambda gets the list, which is null when the property is null, and writes each element
    // through listItemWriter. String items are written directly, and object items through their
    // own marshaller().
    writer.writeList(RESPONSE_FIELDS[3], this@ConnectionContact.labels) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
    writer.writeList(RESPONSE_FIELDS[4], this@ConnectionContact.socialNetworks) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[5], this@ConnectionContact.phoneNumbers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[6], this@ConnectionContact.email)
    writer.writeString(RESPONSE_FIELDS[7], this@ConnectionContact.websiteUrl)
    writer.writeList(RESPONSE_FIELDS[8], this@ConnectionContact.addresses) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[9], this@ConnectionContact.scannedCardUrl)
    this@ConnectionContact.fragments.marshaller().marshal(writer)
  }

  /**
   * Wrapper for one socialNetworks item. Only __typename is read here, and all other data comes
   * from the SocialNetwork fragment held in Fragments. This nested class has the same name as the
   * top-level fragment class, so that class is named by its full package path below.
   */
  data class SocialNetwork(
    val __typename: String = "Core_SocialNetwork",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SocialNetwork.__typename)
      this@SocialNetwork.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val socialNetwork: com.dravono.apps.android.coreapi.fragment.SocialNetwork
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.socialNetwork.marshaller())
      }

      companion object {
        /**
         * There is a single entry with no condition, so the fragment is read for every social
         * network object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment parses the same object the reader is already on, not a child field. If it
          // returns null, !! throws.
          val socialNetwork = reader.readFragment<com.dravono.apps.android.coreapi.fragment.SocialNetwork>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.SocialNetwork(reader)
          }!!
          return Fragments(
            socialNetwork = socialNetwork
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
       * __typename is read first, and then Fragments is built from the same reader, so both come
       * from one list element.
       */
      operator fun invoke(reader: ResponseReader): SocialNetwork {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return SocialNetwork(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<SocialNetwork> = ResponseFieldMapper { reader ->
        SocialNetwork(reader)
      }
    }
  }

  /**
   * Phone entries select their fields inline rather than through a fragment. Every field except
   * __typename is nullable.
   */
  data class PhoneNumber(
    val __typename: String = "Core_PhoneNumber",
    val formattedNumber: String?,
    val type: Core_PhoneNumberEnum?,
    val number: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumber.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumber.formattedNumber)
      // type is written as its rawValue string, mirroring how invoke reads it back as a string. A
      // null type writes null.
      writer.writeString(RESPONSE_FIELDS[2], this@PhoneNumber.type?.rawValue)
      writer.writeInt(RESPONSE_FIELDS[3], this@PhoneNumber.number)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forInt("number", "number", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PhoneNumber {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        // The enum arrives as a string. A null string stays null, and any other string is passed
        // to Core_PhoneNumberEnum.safeValueOf.
        val type = reader.readString(RESPONSE_FIELDS[2])?.let { Core_PhoneNumberEnum.safeValueOf(it) }
        val number = reader.readInt(RESPONSE_FIELDS[3])
        return PhoneNumber(
          __typename = __typename,
          formattedNumber = formattedNumber,
          type = type,
          number = number
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumber> = ResponseFieldMapper { reader ->
        PhoneNumber(reader)
      }
    }
  }

  /**
   * Wrapper for one addresses item, built the same way as SocialNetwork: __typename here, and all
   * other fields from the top-level Address fragment, which is named by its full package path
   * because this class shadows it.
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
          // The !! makes the Address fragment required for every address object in the list.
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
   * Holds the Connection and PublicPerson spreads that apply to the contact itself. Both are
   * parsed from the contact's own object, so any field they share is read from the same JSON
   * object.
   */
  data class Fragments(
    val connection: Connection,
    val publicPerson: PublicPerson
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.connection.marshaller())
      writer.writeFragment(this@Fragments.publicPerson.marshaller())
    }

    companion object {
      /**
       * There are two identical entries with no condition, one for each fragment. Each
       * readFragment call uses its own index, so both fragments are read for every contact.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // A null result from either readFragment throws through !!, so both fragments are
        // required.
        val connection = reader.readFragment<Connection>(RESPONSE_FIELDS[0]) { reader ->
          Connection(reader)
        }!!
        val publicPerson = reader.readFragment<PublicPerson>(RESPONSE_FIELDS[1]) { reader ->
          PublicPerson(reader)
        }!!
        return Fragments(
          connection = connection,
          publicPerson = publicPerson
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * Indices 0 to 9 are shared by invoke and marshaller. Entry 1 maps responseName id to server
     * field _id, matching the alias id: _id in FRAGMENT_DEFINITION. The fifth argument is the
     * optional flag, which is false only for __typename and id.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("biography", "biography", null, true, null),
        ResponseField.forList("labels", "labels", null, true, null),
        ResponseField.forList("socialNetworks", "socialNetworks", null, true, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("addresses", "addresses", null, true, null),
        ResponseField.forString("scannedCardUrl", "scannedCardUrl", null, true, null)
    )

    /**
     * Query text for this fragment. It spreads SocialNetwork, Address, Connection and
     * PublicPerson, so any operation that sends it must also carry those fragment definitions. Its
     * selections must stay in step with RESPONSE_FIELDS and the nested classes.
     */
    val FRAGMENT_DEFINITION: String = "fragment ConnectionContact on Core_ConnectionContact {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  biography\n" +
        "  labels\n" +
        "  socialNetworks {\n" +
        "    __typename\n" +
        "    ...SocialNetwork\n" +
        "  }\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "    type\n" +
        "    number\n" +
        "  }\n" +
        "  email\n" +
        "  websiteUrl\n" +
        "  addresses {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  scannedCardUrl\n" +
        "  ...Connection\n" +
        "  ...PublicPerson\n" +
        "}"

    /**
     * Reads each scalar and list in table order, then the spread fragments through
     * Fragments(reader). Example: labels ["a", null] fails at map { it!! } with
     * NullPointerException, while labels null gives a null property and not an empty list.
     */
    operator fun invoke(reader: ResponseReader): ConnectionContact {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val biography = reader.readString(RESPONSE_FIELDS[2])
      // readList returns null for a null field. map { it!! } then turns List<String?> into
      // List<String> and throws if any item is null.
      val labels = reader.readList<String>(RESPONSE_FIELDS[3]) { reader ->
        reader.readString()
      }?.map { it!! }
      // Each item is read as a nested object and parsed by SocialNetwork(reader). The same pattern
      // follows for phoneNumbers and addresses.
      val socialNetworks = reader.readList<SocialNetwork>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<SocialNetwork> { reader ->
          SocialNetwork(reader)
        }
      }?.map { it!! }
      val phoneNumbers = reader.readList<PhoneNumber>(RESPONSE_FIELDS[5]) { reader ->
        reader.readObject<PhoneNumber> { reader ->
          PhoneNumber(reader)
        }
      }?.map { it!! }
      val email = reader.readString(RESPONSE_FIELDS[6])
      val websiteUrl = reader.readString(RESPONSE_FIELDS[7])
      val addresses = reader.readList<Address>(RESPONSE_FIELDS[8]) { reader ->
        reader.readObject<Address> { reader ->
          Address(reader)
        }
      }?.map { it!! }
      val scannedCardUrl = reader.readString(RESPONSE_FIELDS[9])
      val fragments = Fragments(reader)
      return ConnectionContact(
        __typename = __typename,
        id = id,
        biography = biography,
        labels = labels,
        socialNetworks = socialNetworks,
        phoneNumbers = phoneNumbers,
        email = email,
        websiteUrl = websiteUrl,
        addresses = addresses,
        scannedCardUrl = scannedCardUrl,
        fragments = fragments
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper for callers that take a mapper instead of calling
     * invoke directly.
     */
    fun Mapper(): ResponseFieldMapper<ConnectionContact> = ResponseFieldMapper { reader ->
      ConnectionContact(reader)
    }
  }
}
