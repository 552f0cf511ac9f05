/*
 * Converts the EventPerson GraphQL fragment, a person's profile fields with optional landline,
 * mobile and address objects, between Apollo readers and writers. Each class's companion holds a
 * RESPONSE_FIELDS table, an invoke(reader) that reads fields by index into it, and a Mapper()
 * wrapper. marshaller() writes the same indices back. The nested phone classes are read through
 * readObject. Address reads only its own __typename and then hands the same reader to its
 * Fragments holder, which parses the shared Address fragment. Field order in each table, the
 * invoke reads, the marshaller writes and FRAGMENT_DEFINITION must stay aligned.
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
 * Every property except __typename is nullable, and invoke applies !! only to __typename, so a
 * response may omit any other field.
 */
data class EventPerson(
  val __typename: String = "Core_EventPerson",
  val hasPendingChanges: Boolean?,
  val photoUrl: String?,
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val biography: String?,
  val landlinePhone: LandlinePhone?,
  val mobilePhone: MobilePhone?,
  val address: Address?,
  val websiteUrl: String?,
  val email: String?
) {
  /**
   * Writes all thirteen entries in table order; nested objects are passed as their own
   * marshallers, or as null when the property is null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EventPerson.__typename)
    // hasPendingChanges is a nullable Boolean and is written as-is, including null.
    writer.writeBoolean(RESPONSE_FIELDS[1], this@EventPerson.hasPendingChanges)
    writer.writeString(RESPONSE_FIELDS[2], this@EventPerson.photoUrl)
    writer.writeString(RESPONSE_FIELDS[3], this@EventPerson.firstName)
    writer.writeString(RESPONSE_FIELDS[4], this@EventPerson.lastName)
    writer.writeString(RESPONSE_FIELDS[5], this@EventPerson.jobTitle)
    writer.writeString(RESPONSE_FIELDS[6], this@EventPerson.organization)
    writer.writeString(RESPONSE_FIELDS[7], this@EventPerson.biography)
    // The landline, mobile and address objects share this pattern: the safe call yields a null
    // marshaller when the property is absent.
    writer.writeObject(RESPONSE_FIELDS[8], this@EventPerson.landlinePhone?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[9], this@EventPerson.mobilePhone?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[10], this@EventPerson.address?.marshaller())
    writer.writeString(RESPONSE_FIELDS[11], this@EventPerson.websiteUrl)
    writer.writeString(RESPONSE_FIELDS[12], this@EventPerson.email)
  }

  /**
   * A phone object holding only a formatted number string; invoke requires __typename and leaves
   * formattedNumber null when it is missing.
   */
  data class LandlinePhone(
    val __typename: String = "Core_LandlinePhone",
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LandlinePhone.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LandlinePhone.formattedNumber)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      /**
       * Reads two fields by index; the !! makes a missing __typename throw instead of falling back
       * to the default value.
       */
      operator fun invoke(reader: ResponseReader): LandlinePhone {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        return LandlinePhone(
          __typename = __typename,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<LandlinePhone> = ResponseFieldMapper { reader ->
        LandlinePhone(reader)
      }
    }
  }

  /**
   * Same shape and rules as LandlinePhone, under a separate type name.
   */
  data class MobilePhone(
    val __typename: String = "Core_MobilePhone",
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@MobilePhone.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@MobilePhone.formattedNumber)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): MobilePhone {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        return MobilePhone(
          __typename = __typename,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<MobilePhone> = ResponseFieldMapper { reader ->
        MobilePhone(reader)
      }
    }
  }

  /**
   * Wraps the shared Address fragment: this class holds only __typename, and the fields of the
   * address itself live in fragments.address.
   */
  data class Address(
    val __typename: String = "Core_Address",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Address.__typename)
      // The fragment's marshaller is run against this same writer, not a nested one, so its fields
      // land in the same address object next to __typename.
      this@Address.fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the fully-qualified fragment Address, which is a different class from this nested
     * Address wrapper even though the names match.
     */
    data class Fragments(
      val address: com.dravono.apps.android.coreapi.fragment.Address
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.address.marshaller())
      }

      companion object {
        /**
         * A fragment entry with no type conditions, so the spread applies to every address object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reads the fragment from the same reader as the enclosing address; the !! asserts that
          // the fragment always yields a value.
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
      /**
       * Only __typename is listed because the remaining fields come from the Address fragment
       * through Fragments.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Address {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reuses the reader that is already on the address object, so the fragment sees the same
        // fields; it is not a child object.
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

  companion object {
    /**
     * Thirteen entries indexed 0 to 12; all except __typename are marked optional, which matches
     * the nullable properties.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hasPendingChanges", "hasPendingChanges", null, true, null),
        ResponseField.forString("photoUrl", "photoUrl", null, true, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forString("biography", "biography", null, true, null),
        ResponseField.forObject("landlinePhone", "landlinePhone", null, true, null),
        ResponseField.forObject("mobilePhone", "mobilePhone", null, true, null),
        ResponseField.forObject("address", "address", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forString("email", "email", null, true, null)
    )

    /**
     * The "...Address" spread refers to a separately defined fragment whose text is not included
     * in this string.
     */
    val FRAGMENT_DEFINITION: String = "fragment EventPerson on Core_EventPerson {\n" +
        "  __typename\n" +
        "  hasPendingChanges\n" +
        "  photoUrl\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  biography\n" +
        "  landlinePhone {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  mobilePhone {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  address {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  websiteUrl\n" +
        "  email\n" +
        "}"

    /**
     * Reads fields in table order; only __typename is required, and a missing value for any other
     * field becomes null.
     */
    operator fun invoke(reader: ResponseReader): EventPerson {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val hasPendingChanges = reader.readBoolean(RESPONSE_FIELDS[1])
      val photoUrl = reader.readString(RESPONSE_FIELDS[2])
      val firstName = reader.readString(RESPONSE_FIELDS[3])
      val lastName = reader.readString(RESPONSE_FIELDS[4])
      val jobTitle = reader.readString(RESPONSE_FIELDS[5])
      val organization = reader.readString(RESPONSE_FIELDS[6])
      val biography = reader.readString(RESPONSE_FIELDS[7])
      // readObject steps into the nested object and passes a child reader to the matching
      // companion invoke; an absent object gives null.
      val landlinePhone = reader.readObject<LandlinePhone>(RESPONSE_FIELDS[8]) { reader ->
        LandlinePhone(reader)
      }
      val mobilePhone = reader.readObject<MobilePhone>(RESPONSE_FIELDS[9]) { reader ->
        MobilePhone(reader)
      }
      // Address parsing continues into Fragments, so the nested fragment is read with the same
      // child reader.
      val address = reader.readObject<Address>(RESPONSE_FIELDS[10]) { reader ->
        Address(reader)
      }
      val websiteUrl = reader.readString(RESPONSE_FIELDS[11])
      val email = reader.readString(RESPONSE_FIELDS[12])
      return EventPerson(
        __typename = __typename,
        hasPendingChanges = hasPendingChanges,
        photoUrl = photoUrl,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        biography = biography,
        landlinePhone = landlinePhone,
        mobilePhone = mobilePhone,
        address = address,
        websiteUrl = websiteUrl,
        email = email
      )
    }

    /**
     * Lets Apollo build an EventPerson from a reader by delegating to invoke.
     */
    fun Mapper(): ResponseFieldMapper<EventPerson> = ResponseFieldMapper { reader ->
      EventPerson(reader)
    }
  }
}
