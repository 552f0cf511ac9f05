/*
 * Defines one GraphQL query that takes a single channel id and fetches the owned channels matching
 * it, with each channel's members and each member's user. Calling code builds it with a channel
 * id. The Apollo runtime reads `variables()`, `queryDocument()` and `operationId()` to build the
 * request body, then calls `responseFieldMapper()` to turn the JSON reply into `Data`. Parsing
 * goes down the tree: `Data`, then `OwnedChannel`, then `ChannelUser`, then `User`, then
 * `Fragments`, with each level reading its own `RESPONSE_FIELDS` through the reader it is given.
 * Each `marshaller()` writes the same fields back in the same order.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.chatapi.fragment.UserFragment
import com.dravono.apps.android.chatapi.type.CustomType
import org.threeten.bp.ZonedDateTime
import java.io.IOException

/**
 * Equality and hashing use only `channelId`, because `variables` is declared in the body and not
 * in the constructor. So two queries for the same channel compare equal.
 */
data class OwnedChannelDetailsQuery(
  val channelId: String
) : Query<OwnedChannelDetailsQuery.Data, OwnedChannelDetailsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Writes `channelId` through the `UUID` custom-type adapter, so the scalar adapters in use
    // must be able to handle a String for `UUID`.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("channelId", CustomType.UUID, channelId)
    }

    // Holds the raw String value under the same key the query document declares as `$channelId`.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["channelId"] = channelId
    }
  }

  /**
   * Falls back to the default scalar adapters, so any custom `UUID` or `DATETIME` mapping
   * registered elsewhere is not used on this path.
   */
  override fun composeRequestBody(): okio.ByteString =
      composeRequestBody(ScalarTypeAdapters.DEFAULT)

  /**
   * Defaults to `autoPersistQueries = false` and `withQueryDocument = true`, so the full minified
   * document is sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): okio.ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * With `autoPersistQueries` true, the composer can send `OPERATION_ID` in place of or alongside
   * the document, as `withQueryDocument` decides.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): okio.ByteString = OperationRequestBodyComposer.compose(this,
      autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data and the wrapped result are the same type here, so wrapping returns its input unchanged,
   * including null.
   */
  override fun wrapData(data: Data?): Data? = data

  @Throws(IOException::class)
  override fun parse(source: okio.BufferedSource): Response<Data> = parse(source,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(
    source: okio.BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: okio.ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh `okio.Buffer` so that the `BufferedSource` overload does the
   * real parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: okio.ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(okio.Buffer().write(byteString), scalarTypeAdapters)

  override fun operationId(): String = OPERATION_ID

  override fun variables(): Operation.Variables = variables

  /**
   * Same mapping as `Data.Mapper()`: the root reader goes straight into `Data.invoke`.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> =
      ResponseFieldMapper.invoke { responseReader -> Data.invoke(responseReader) }

  data class Data(
    val ownedChannels: List<OwnedChannel>
  ) : Operation.Data {


    /**
     * A null list is skipped by `value?.forEach`, but `ownedChannels` is non-null, so every item
     * is written as a nested object.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], ownedChannels) { value, listItemWriter -> value?.forEach {
          value -> listItemWriter.writeObject(value.marshaller()) } }
    }

    companion object {
      /**
       * The `ids` argument is a one-element list whose element refers to the `channelId` variable.
       * The field is marked non-nullable, so the reader expects it to be present.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forList(
        "ownedChannels", "ownedChannels", mapOf<String, Any>("ids" to listOf(mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "channelId"
      ))), false, null))

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data.invoke(responseReader) }

      /**
       * The first `!!` throws if `ownedChannels` is null or missing, and `map { it!! }` throws on
       * any null element. An empty JSON array gives an empty list.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(ownedChannels = reader.readList<OwnedChannel>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<OwnedChannel> { reader ->
            OwnedChannel.invoke(reader)
          }
        }!!.map { it!! })
      }
    }
  }

  data class OwnedChannel(
    val __typename: String = "Channel",
    val id: String,
    val name: String?,
    val description: String?,
    val channelUsers: List<ChannelUser>
  ) {


    /**
     * Write order follows `RESPONSE_FIELDS` indexes 0 to 4, which must stay matched with the field
     * array and with `invoke` below.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The cast is needed because `writeCustom` takes a `CustomTypeField`. Index 1 is built with
      // `forCustomType`, so the cast holds.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], name)
      writer.writeString(RESPONSE_FIELDS[3], description)
      writer.writeList(RESPONSE_FIELDS[4], channelUsers) { value, listItemWriter -> value?.forEach {
          value -> listItemWriter.writeObject(value.marshaller()) } }
    }

    companion object {
      /**
       * Index 1 maps the `UUID` scalar onto the Kotlin String `id`. `name` and `description` are
       * the only optional entries (the `true` flag), matching their nullable properties.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forList("channelUsers", "channelUsers", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<OwnedChannel> = ResponseFieldMapper.invoke { responseReader ->
        OwnedChannel.invoke(responseReader) }

      /**
       * `name` and `description` skip `!!`, so null JSON values pass through. Every other field
       * throws a `NullPointerException` when it is absent or null.
       */
      operator fun invoke(reader: ResponseReader): OwnedChannel {
        return OwnedChannel(__typename = reader.readString(RESPONSE_FIELDS[0])!!, id =
            reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[1] as
            ResponseField.CustomTypeField)!!, name = reader.readString(RESPONSE_FIELDS[2]),
            description = reader.readString(RESPONSE_FIELDS[3]), channelUsers =
            reader.readList<ChannelUser>(RESPONSE_FIELDS[4]) { reader ->
            reader.readObject<ChannelUser> { reader ->
            ChannelUser.invoke(reader)
            } }!!.map { it!! })
      }
    }
  }

  data class ChannelUser(
    val __typename: String = "ChannelUser",
    val id: String,
    val channelId: String,
    val createdAt: ZonedDateTime,
    val updatedAt: ZonedDateTime,
    val hasLeaved: Boolean,
    val isChannelAdmin: Boolean,
    val notSeenMessageCount: Int,
    val channelDisplayName: String,
    val user: User
  ) {


    /**
     * Written in the same index order as read, 0 through 9, with the nested user written as an
     * object through its own marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Index 1 is declared `CustomType.ID` while index 2 is `CustomType.UUID`, so the two String
      // properties go through different adapters.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, channelId)
      // createdAt and updatedAt go through the DATETIME adapter, which must produce ZonedDateTime values.
      writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, createdAt)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, updatedAt)
      // Booleans and the Int count go through plain writers, with no custom adapter involved.
      writer.writeBoolean(RESPONSE_FIELDS[5], hasLeaved)
      writer.writeBoolean(RESPONSE_FIELDS[6], isChannelAdmin)
      writer.writeInt(RESPONSE_FIELDS[7], notSeenMessageCount)
      writer.writeString(RESPONSE_FIELDS[8], channelDisplayName)
      // Delegates to `User.marshaller()`, which writes `__typename` and then the fragment fields
      // into the nested object.
      writer.writeObject(RESPONSE_FIELDS[9], user.marshaller())
    }

    companion object {
      /**
       * Every entry here is non-nullable (the `false` flag), so each matching read in `invoke` is
       * followed by `!!`.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("channelId", "channelId", null, false, CustomType.UUID,
            null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false,
            CustomType.DATETIME, null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, false,
            CustomType.DATETIME, null),
        ResponseField.forBoolean("hasLeaved", "hasLeaved", null, false, null),
        ResponseField.forBoolean("isChannelAdmin", "isChannelAdmin", null, false, null),
        ResponseField.forInt("notSeenMessageCount", "notSeenMessageCount", null, false,
            null),
        ResponseField.forString("channelDisplayName", "channelDisplayName", null, false,
            null),
        ResponseField.forObject("user", "user", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<ChannelUser> = ResponseFieldMapper.invoke { responseReader ->
        ChannelUser.invoke(responseReader) }

      /**
       * Each of the ten fields is read by index. A missing or null value for any of them,
       * including the nested user, fails the whole parse with a `NullPointerException`.
       */
      operator fun invoke(reader: ResponseReader): ChannelUser {
        return ChannelUser(__typename = reader.readString(RESPONSE_FIELDS[0])!!, id =
            reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[1] as
            ResponseField.CustomTypeField)!!, channelId =
            reader.readCustomType<kotlin.String>(RESPONSE_FIELDS[2] as
            ResponseField.CustomTypeField)!!, createdAt =
            reader.readCustomType<ZonedDateTime>(RESPONSE_FIELDS[3]
            as ResponseField.CustomTypeField)!!, updatedAt =
            reader.readCustomType<ZonedDateTime>(RESPONSE_FIELDS[4]
            as ResponseField.CustomTypeField)!!, hasLeaved =
            reader.readBoolean(RESPONSE_FIELDS[5])!!, isChannelAdmin =
            reader.readBoolean(RESPONSE_FIELDS[6])!!, notSeenMessageCount =
            reader.readInt(RESPONSE_FIELDS[7])!!, channelDisplayName =
            reader.readString(RESPONSE_FIELDS[8])!!, user =
            reader.readObject<User>(RESPONSE_FIELDS[9]) { reader ->
            User.invoke(reader)
          }!!)
      }
    }
  }

  data class User(
    val __typename: String = "User",
    val fragments: Fragments
  ) {


    /**
     * The fragment marshaller writes into the same writer rather than a nested object, so the
     * `UserFragment` fields land next to `__typename`.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper.invoke { responseReader ->
        User.invoke(responseReader) }

      /**
       * `Fragments` is built from the same reader as `__typename`, so the fragment fields are read
       * from this same user object, not from a child object.
       */
      operator fun invoke(reader: ResponseReader): User {
        return User(__typename = reader.readString(RESPONSE_FIELDS[0])!!, fragments =
            Fragments.invoke(reader))
      }
    }

    data class Fragments(
      val userFragment: UserFragment
    ) {


      /**
       * `writeFragment` merges the fragment's own fields into the current object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(userFragment.marshaller())
      }

      companion object {
        /**
         * The fragment field has no type conditions (null), so `readFragment` applies it to every
         * user object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke { responseReader ->
          Fragments.invoke(responseReader) }

        /**
         * `!!` throws if the reader returns no fragment for this object.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(userFragment =
              reader.readFragment<UserFragment>(RESPONSE_FIELDS[0]) { reader ->
              UserFragment.invoke(reader)
            }!!)
        }
      }
    }
  }

  companion object {
    /**
     * A fixed identifier for this operation, returned by `operationId()` for persisted-query
     * requests. It must change whenever `QUERY_DOCUMENT` changes.
     */
    const val OPERATION_ID: String =
        "982800f6b551871f77f40c7eb02be66a936a9541c6080db7ffff4ff45cff77df"

    /**
     * `trimMargin` strips each line up to and including the `|`, and `${'$'}` yields a literal
     * dollar sign for the GraphQL variable. The result is then minified before it is stored. The
     * `UserFragment` definition and every fragment it spreads must be included, because the server
     * needs them to resolve `...UserFragment`.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
    """
    |query OwnedChannelDetailsQuery(${'$'}channelId: UUID!) {
    |  ownedChannels(ids: [${'$'}channelId]) {
    |    __typename
    |    id
    |    name
    |    description
    |    channelUsers {
    |      __typename
    |      id
    |      channelId
    |      createdAt
    |      updatedAt
    |      hasLeaved
    |      isChannelAdmin
    |      notSeenMessageCount
    |      channelDisplayName
    |      user {
    |        __typename
    |        ...UserFragment
    |      }
    |    }
    |  }
    |}
    |fragment UserFragment on User {
    |  __typename
    |  id
    |  externalRessource {
    |    __typename
    |    ...ExternalRessourceInterfaceFragment
    |    ...ExternalUser
    |    ...ExternalBotFragment
    |    ...ExternalEventFragment
    |    ...ExternalExhibitorFragment
    |  }
    |  unreadMessageCount
    |}
    |fragment ExternalRessourceInterfaceFragment on ExternalRessourceInterface {
    |  __typename
    |  id
    |  displayName
    |  pictureUrl
    |}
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
    |fragment ExternalBotFragment on Bot {
    |  __typename
    |  id
    |  displayName
    |  pictureUrl
    |}
    |fragment ExternalEventFragment on Event {
    |  __typename
    |  id
    |  displayName
    |  pictureUrl
    |}
    |fragment ExternalExhibitorFragment on Exhibitor {
    |  __typename
    |  id
    |  displayName
    |  pictureUrl
    |}
    """.trimMargin()
    )

    /**
     * Returned by `name()`. The string matches the operation name declared in `QUERY_DOCUMENT`.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "OwnedChannelDetailsQuery"
    }
  }
}
