/*
 * Holds the identity and profile strings of an ExternalUser read from a GraphQL response, and
 * writes them back through marshaller. The companion's invoke reads eight string fields by index
 * from RESPONSE_FIELDS, and marshaller writes them back under the same indices, so the array order
 * binds both directions. Only __typename and id must be present; the other six may be null.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import kotlin.Array
import kotlin.String
import kotlin.Suppress

/**
 * The six profile properties, from firstName to displayName, are nullable because their
 * RESPONSE_FIELDS entries are optional. The data class compares instances by all eight values.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class ExternalUser(
  val __typename: String = "ExternalUser",
  val id: String,
  val firstName: String?,
  val lastName: String?,
  val jobTitle: String?,
  val organization: String?,
  val pictureUrl: String?,
  val displayName: String?
) : GraphqlFragment {
  /**
   * The indices here line up one-to-one with the reads in invoke. For example, index 6 is
   * pictureUrl in both places, so reordering the array without updating either side would swap
   * values.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExternalUser.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@ExternalUser.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ExternalUser.firstName)
    writer.writeString(RESPONSE_FIELDS[3], this@ExternalUser.lastName)
    writer.writeString(RESPONSE_FIELDS[4], this@ExternalUser.jobTitle)
    writer.writeString(RESPONSE_FIELDS[5], this@ExternalUser.organization)
    writer.writeString(RESPONSE_FIELDS[6], this@ExternalUser.pictureUrl)
    writer.writeString(RESPONSE_FIELDS[7], this@ExternalUser.displayName)
  }

  companion object {
    /**
     * Every entry is a plain string field with no arguments. Entries 0 and 1 are required and
     * entries 2 to 7 are optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("firstName", "firstName", null, true, null),
        ResponseField.forString("lastName", "lastName", null, true, null),
        ResponseField.forString("jobTitle", "jobTitle", null, true, null),
        ResponseField.forString("organization", "organization", null, true, null),
        ResponseField.forString("pictureUrl", "pictureUrl", null, true, null),
        ResponseField.forString("displayName", "displayName", null, true, null)
        )

    /**
     * The fragment is named the same as the type it applies to, ExternalUser. The selection is
     * flat, so it is a complete fragment by itself.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ExternalUser on ExternalUser {
        |  __typename
        |  id
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  pictureUrl
        |  displayName
        |}
        """.trimMargin()

    /**
     * Throws a NullPointerException if __typename or id is null. Each profile field becomes null
     * when the response leaves it null, for example a user with only a displayName yields null
     * firstName and lastName.
     */
    operator fun invoke(reader: ResponseReader): ExternalUser = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readString(RESPONSE_FIELDS[1])!!
      val firstName = readString(RESPONSE_FIELDS[2])
      val lastName = readString(RESPONSE_FIELDS[3])
      val jobTitle = readString(RESPONSE_FIELDS[4])
      val organization = readString(RESPONSE_FIELDS[5])
      val pictureUrl = readString(RESPONSE_FIELDS[6])
      val displayName = readString(RESPONSE_FIELDS[7])
      ExternalUser(
        __typename = __typename,
        id = id,
        firstName = firstName,
        lastName = lastName,
        jobTitle = jobTitle,
        organization = organization,
        pictureUrl = pictureUrl,
        displayName = displayName
      )
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ExternalUser> = ResponseFieldMapper { invoke(it) }
  }
}
