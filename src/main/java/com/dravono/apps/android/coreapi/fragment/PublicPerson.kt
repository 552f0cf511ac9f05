/*
 * Reads and writes a public person record from a GraphQL response: a required __typename, seven
 * nullable text fields, and optional nested userInfo and company objects. The companion's invoke
 * walks RESPONSE_FIELDS in index order and hands each nested object to UserInfo or Company. Each
 * of those reads its own __typename, then passes the same reader to a Fragments wrapper that
 * parses the shared fragment class. marshaller runs the same path in reverse, writing each field
 * by the same index and nesting the child marshallers. Array positions must therefore stay aligned
 * between the descriptors, the reads and the writes.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class PublicPerson(
  val __typename: String = "Core_PublicPersonInterface",
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val biography: String?,
  val photoUrl: String?,
  val photoThumbnail: String?,
  val userInfo: UserInfo?,
  val company: Company?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PublicPerson.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@PublicPerson.firstName)
    writer.writeString(RESPONSE_FIELDS[2], this@PublicPerson.lastName)
    writer.writeString(RESPONSE_FIELDS[3], this@PublicPerson.jobTitle)
    writer.writeString(RESPONSE_FIELDS[4], this@PublicPerson.organization)
    writer.writeString(RESPONSE_FIELDS[5], this@PublicPerson.biography)
    writer.writeString(RESPONSE_FIELDS[6], this@PublicPerson.photoUrl)
    writer.writeString(RESPONSE_FIELDS[7], this@PublicPerson.photoThumbnail)
    // A null child produces a null marshaller, and writeObject receives that for the optional
    // field.
    writer.writeObject(RESPONSE_FIELDS[8], this@PublicPerson.userInfo?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[9], this@PublicPerson.company?.marshaller())
  }

  /**
   * Holds the userInfo selection: its concrete __typename, plus the UserInfo fragment parsed from
   * that same object.
   */
  data class UserInfo(
    val __typename: String = "Core_UserInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserInfo.__typename)
      // The fragment marshaller writes into the same writer, so the fragment's fields sit beside
      // __typename in one object rather than in a deeper level.
      this@UserInfo.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val userInfo: com.dravono.apps.android.coreapi.fragment.UserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userInfo.marshaller())
      }

      companion object {
        /**
         * The fragment descriptor reuses the __typename key and attaches no type conditions.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a missing fragment into an immediate NullPointerException, so a built
          // Fragments never holds a null userInfo.
          val userInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.UserInfo>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.UserInfo(reader)
          }!!
          return Fragments(
            userInfo = userInfo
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

      operator fun invoke(reader: ResponseReader): UserInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from this same reader rather than from a nested one, so the fragment's
        // fields are expected inside the userInfo object itself.
        val fragments = Fragments(reader)
        return UserInfo(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<UserInfo> = ResponseFieldMapper { reader ->
        UserInfo(reader)
      }
    }
  }

  /**
   * Mirrors UserInfo for the company selection: a concrete __typename plus the Company fragment
   * read from the same object.
   */
  data class Company(
    val __typename: String = "Core_Company",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Company.__typename)
      this@Company.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val company: com.dravono.apps.android.coreapi.fragment.Company
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.company.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // As with UserInfo, a missing fragment fails here with !! instead of producing a Company
          // without data.
          val company = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Company>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Company(reader)
          }!!
          return Fragments(
            company = company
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

      operator fun invoke(reader: ResponseReader): Company {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The same reader is shared with Fragments, so the company object's own fields feed both
        // __typename and the fragment.
        val fragments = Fragments(reader)
        return Company(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Company> = ResponseFieldMapper { reader ->
        Company(reader)
      }
    }
  }

  companion object {
    /**
     * Indexes 0 to 9 follow the property order used by both invoke and marshaller, and only
     * __typename is non-optional. Entries 6 and 7 both query the schema field photoUrl with
     * different size arguments. The response name photoThumbnail, which is the alias in
     * FRAGMENT_DEFINITION, keeps the two results apart: the ORIGINAL image lands under photoUrl
     * and the SMALL one under photoThumbnail.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forString("biography", "biography", null, true, null),
        ResponseField.forString("photoUrl", "photoUrl", mapOf<String, Any>(
        "size" to "ORIGINAL"), true, null),
        ResponseField.forString("photoThumbnail", "photoUrl", mapOf<String, Any>(
        "size" to "SMALL"), true, null),
        ResponseField.forObject("userInfo", "userInfo", null, true, null),
        ResponseField.forObject("company", "company", null, true, null)
    )

    /**
     * Must stay in step with RESPONSE_FIELDS. It spreads ...UserInfo and ...Company by name inside
     * the nested selections and requests __typename beside each spread.
     */
    val FRAGMENT_DEFINITION: String = "fragment PublicPerson on Core_PublicPersonInterface {\n" +
        "  __typename\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  biography\n" +
        "  photoUrl(size: ORIGINAL)\n" +
        "  photoThumbnail: photoUrl(size: SMALL)\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "  company {\n" +
        "    __typename\n" +
        "    ...Company\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): PublicPerson {
      // Only __typename is forced non-null here, and every other text field keeps whatever null
      // the reader returns.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val firstName = reader.readString(RESPONSE_FIELDS[1])
      val lastName = reader.readString(RESPONSE_FIELDS[2])
      val jobTitle = reader.readString(RESPONSE_FIELDS[3])
      val organization = reader.readString(RESPONSE_FIELDS[4])
      val biography = reader.readString(RESPONSE_FIELDS[5])
      val photoUrl = reader.readString(RESPONSE_FIELDS[6])
      val photoThumbnail = reader.readString(RESPONSE_FIELDS[7])
      // readObject calls the lambda with a reader positioned on the nested object, which UserInfo
      // then shares with its Fragments.
      val userInfo = reader.readObject<UserInfo>(RESPONSE_FIELDS[8]) { reader ->
        UserInfo(reader)
      }
      val company = reader.readObject<Company>(RESPONSE_FIELDS[9]) { reader ->
        Company(reader)
      }
      return PublicPerson(
        __typename = __typename,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        biography = biography,
        photoUrl = photoUrl,
        photoThumbnail = photoThumbnail,
        userInfo = userInfo,
        company = company
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface, so callers can obtain a PublicPerson
     * through a mapper object.
     */
    fun Mapper(): ResponseFieldMapper<PublicPerson> = ResponseFieldMapper { reader ->
      PublicPerson(reader)
    }
  }
}
