/*
 * Converts the GraphQL fragment BasicPersonInfo between a response reader and an immutable Kotlin
 * value, and writes that value back out through a marshaller. The companion's invoke reads each
 * entry of RESPONSE_FIELDS in array order, then moves into the userInfo object. There, UserInfo
 * reads its own __typename and passes the same reader to Fragments, which builds the spread
 * UserInfo fragment. marshaller walks the same tree in the same order, so each field's index must
 * be the same in the reader and the writer. Each Mapper only wraps invoke for callers that expect
 * a ResponseFieldMapper.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class BasicPersonInfo(
  val __typename: String = "Core_PublicPersonInterface",
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val photoUrl: String?,
  val photoThumbnail: String?,
  val userStatus: String?,
  val userInfo: UserInfo
) {
  /**
   * Writes the nine fields in RESPONSE_FIELDS order. userInfo is written as a nested object
   * through its own marshaller, and the nullable strings are passed as they are.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BasicPersonInfo.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@BasicPersonInfo.firstName)
    writer.writeString(RESPONSE_FIELDS[2], this@BasicPersonInfo.lastName)
    writer.writeString(RESPONSE_FIELDS[3], this@BasicPersonInfo.jobTitle)
    writer.writeString(RESPONSE_FIELDS[4], this@BasicPersonInfo.organization)
    writer.writeString(RESPONSE_FIELDS[5], this@BasicPersonInfo.photoUrl)
    writer.writeString(RESPONSE_FIELDS[6], this@BasicPersonInfo.photoThumbnail)
    writer.writeString(RESPONSE_FIELDS[7], this@BasicPersonInfo.userStatus)
    writer.writeObject(RESPONSE_FIELDS[8], this@BasicPersonInfo.userInfo.marshaller())
  }

  /**
   * Wrapper for the userInfo selection. It carries only __typename itself; all other fields come
   * from the UserInfo fragment held in fragments.
   */
  data class UserInfo(
    val __typename: String = "Core_UserInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserInfo.__typename)
      // The fragment's fields belong to the same object as __typename, so its marshaller writes
      // into this writer and not into a nested one.
      this@UserInfo.fragments.marshaller().marshal(writer)
    }

    /**
     * The fully qualified type name is needed here. Inside this nested class, a bare UserInfo
     * would resolve to the enclosing BasicPersonInfo.UserInfo, not to the package-level fragment
     * class.
     */
    data class Fragments(
      val userInfo: com.dravono.apps.android.coreapi.fragment.UserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Reads the fragment from the current object, not from a child. The !! turns a null
          // result from the reader into a NullPointerException, so a Fragments is never built
          // without its UserInfo.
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
        // __typename is declared non-optional, so a missing value fails here with a
        // NullPointerException instead of falling back to the constructor default.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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

  companion object {
    /**
     * invoke and marshaller both depend on this index order: index 0 is __typename and index 8 is
     * userInfo. The fourth argument marks a field optional, matching which properties are
     * nullable. photoUrl and photoThumbnail both query the server field photoUrl, with size
     * ORIGINAL and SMALL. photoThumbnail is the response alias that keeps the two results apart.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forString("photoUrl", "photoUrl", mapOf<String, Any>(
        "size" to "ORIGINAL"), true, null),
        ResponseField.forString("photoThumbnail", "photoUrl", mapOf<String, Any>(
        "size" to "SMALL"), true, null),
        ResponseField.forString("userStatus", "userStatus", null, true, null),
        ResponseField.forObject("userInfo", "userInfo", null, false, null)
    )

    /**
     * GraphQL source of the fragment. Its fields and aliases mirror RESPONSE_FIELDS. Because of
     * the ...UserInfo spread, any document that uses this text must also contain the UserInfo
     * fragment definition.
     */
    val FRAGMENT_DEFINITION: String = "fragment BasicPersonInfo on Core_PublicPersonInterface {\n" +
        "  __typename\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  photoUrl(size: ORIGINAL)\n" +
        "  photoThumbnail: photoUrl(size: SMALL)\n" +
        "  userStatus\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): BasicPersonInfo {
      // Only __typename and userInfo are forced non-null. The seven other strings may be null and
      // are passed through unchanged.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val firstName = reader.readString(RESPONSE_FIELDS[1])
      val lastName = reader.readString(RESPONSE_FIELDS[2])
      val jobTitle = reader.readString(RESPONSE_FIELDS[3])
      val organization = reader.readString(RESPONSE_FIELDS[4])
      val photoUrl = reader.readString(RESPONSE_FIELDS[5])
      val photoThumbnail = reader.readString(RESPONSE_FIELDS[6])
      val userStatus = reader.readString(RESPONSE_FIELDS[7])
      // userInfo is a required object. The lambda builds UserInfo from the child reader, and a
      // null object makes !! throw.
      val userInfo = reader.readObject<UserInfo>(RESPONSE_FIELDS[8]) { reader ->
        UserInfo(reader)
      }!!
      return BasicPersonInfo(
        __typename = __typename,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        photoUrl = photoUrl,
        photoThumbnail = photoThumbnail,
        userStatus = userStatus,
        userInfo = userInfo
      )
    }

    fun Mapper(): ResponseFieldMapper<BasicPersonInfo> = ResponseFieldMapper { reader ->
      BasicPersonInfo(reader)
    }
  }
}
