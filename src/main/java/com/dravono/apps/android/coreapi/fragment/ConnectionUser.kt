package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ConnectionUser(
  val __typename: String = "Core_ConnectionUser",
  val phoneNumbers: List<PhoneNumbers>?,
  val email: String?,
  val websiteUrl: String?,
  val addresses: List<Addresses>?,
  val fragments: Fragments
) {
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

  data class PhoneNumbers(
    val __typename: String = "Core_PhoneNumber",
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumbers.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumbers.formattedNumber)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PhoneNumbers {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        return PhoneNumbers(
          __typename = __typename,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumbers> = ResponseFieldMapper { reader ->
        PhoneNumbers(reader)
      }
    }
  }

  data class Addresses(
    val __typename: String = "Core_Address",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Addresses.__typename)
      this@Addresses.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val address: Address
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.address.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val address = reader.readFragment<Address>(RESPONSE_FIELDS[0]) { reader ->
            Address(reader)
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

      operator fun invoke(reader: ResponseReader): Addresses {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Addresses(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Addresses> = ResponseFieldMapper { reader ->
        Addresses(reader)
      }
    }
  }

  data class Fragments(
    val connection: Connection,
    val publicUser: PublicUser
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.connection.marshaller())
      writer.writeFragment(this@Fragments.publicUser.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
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
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("addresses", "addresses", null, true, null)
    )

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

    operator fun invoke(reader: ResponseReader): ConnectionUser {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val phoneNumbers = reader.readList<PhoneNumbers>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<PhoneNumbers> { reader ->
          PhoneNumbers(reader)
        }
      }?.map { it!! }
      val email = reader.readString(RESPONSE_FIELDS[2])
      val websiteUrl = reader.readString(RESPONSE_FIELDS[3])
      val addresses = reader.readList<Addresses>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<Addresses> { reader ->
          Addresses(reader)
        }
      }?.map { it!! }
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

    fun Mapper(): ResponseFieldMapper<ConnectionUser> = ResponseFieldMapper { reader ->
      ConnectionUser(reader)
    }
  }
}
