/*
 * Turns an Auth_Session response into nested immutable values: the session and its id, an optional
 * user, and that user's optional list of email entries. Each level has its own companion holding a
 * RESPONSE_FIELDS array, an invoke that reads by index and a marshaller that writes the same
 * indexes back. Parsing therefore recurses from Auth_Session into User into each Email, and
 * writing recurses the same way. FRAGMENT_DEFINITION spells out that nesting as query text.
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
data class Auth_Session(
  val __typename: String = "Auth_Session",
  val id: String,
  val user: User?
) {
  /**
   * A null user writes a null object. Otherwise User's marshaller writes the nested fields,
   * including the email list.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Auth_Session.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Auth_Session.id)
    writer.writeObject(RESPONSE_FIELDS[2], this@Auth_Session.user?.marshaller())
  }

  /**
   * The default type name is Core_UserUnion. id is required, while hasPassword and emails may be
   * absent.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val id: String,
    val hasPassword: Boolean?,
    val emails: List<Email>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@User.id)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@User.hasPassword)
      // Each email is written as its own object through the list item writer. When emails is null,
      // the loop body never runs.
      writer.writeList(RESPONSE_FIELDS[3], this@User.emails) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    /**
     * One email entry; address and isPrimary are both optional.
     */
    data class Email(
      val __typename: String = "Core_Emails",
      val address: String?,
      val isPrimary: Boolean?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Email.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Email.address)
        writer.writeBoolean(RESPONSE_FIELDS[2], this@Email.isPrimary)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("address", "address", null, true, null),
            ResponseField.forBoolean("isPrimary", "isPrimary", null, true, null)
        )

        /**
         * Throws if __typename is missing; address and isPrimary may come back null.
         */
        operator fun invoke(reader: ResponseReader): Email {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val address = reader.readString(RESPONSE_FIELDS[1])
          val isPrimary = reader.readBoolean(RESPONSE_FIELDS[2])
          return Email(
            __typename = __typename,
            address = address,
            isPrimary = isPrimary
          )
        }

        fun Mapper(): ResponseFieldMapper<Email> = ResponseFieldMapper { reader ->
          Email(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forBoolean("hasPassword", "hasPassword", null, true, null),
          ResponseField.forList("emails", "emails", null, true, null)
      )

      /**
       * Reads the emails list item by item with Email's reader. A missing list stays null, but map
       * with it!! throws if any single entry is null. So a list such as [email, null] makes the
       * whole user fail to parse.
       */
      operator fun invoke(reader: ResponseReader): User {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val hasPassword = reader.readBoolean(RESPONSE_FIELDS[2])
        val emails = reader.readList<Email>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Email> { reader ->
            Email(reader)
          }
        }?.map { it!! }
        return User(
          __typename = __typename,
          id = id,
          hasPassword = hasPassword,
          emails = emails
        )
      }

      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { reader ->
        User(reader)
      }
    }
  }

  companion object {
    /**
     * Index 2 is a nullable object, so a session without a user parses to user = null instead of
     * failing.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forObject("user", "user", null, true, null)
    )

    /**
     * The query text for the session, its user and the user's emails, with __typename requested at
     * each level.
     */
    val FRAGMENT_DEFINITION: String = "fragment Auth_Session on Auth_Session {\n" +
        "  __typename\n" +
        "  id\n" +
        "  user {\n" +
        "    __typename\n" +
        "    id\n" +
        "    hasPassword\n" +
        "    emails {\n" +
        "      __typename\n" +
        "      address\n" +
        "      isPrimary\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * __typename and id must be present or the read throws. User is built only when the response
     * holds a user object.
     */
    operator fun invoke(reader: ResponseReader): Auth_Session {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
        User(reader)
      }
      return Auth_Session(
        __typename = __typename,
        id = id,
        user = user
      )
    }

    fun Mapper(): ResponseFieldMapper<Auth_Session> = ResponseFieldMapper { reader ->
      Auth_Session(reader)
    }
  }
}
