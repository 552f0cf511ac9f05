/*
 * Describes a GraphQL query with no variables that fetches team IDs, the IDs of events matched by
 * an ADMIN role filter, and the current user's language when that user is a Core_SelfUser.
 * Response data goes through parse into SimpleOperationResponseParser, which uses
 * responseFieldMapper to build Data, and Data's invoke then reads each nested object through that
 * class's own companion invoke. Each class keeps a private RESPONSE_FIELDS array that both its
 * invoke and its marshaller index by position, so the array order and those indexes must stay in
 * step. Request bodies are built by OperationRequestBodyComposer from this object's id, document
 * and empty variables.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.type.Core_LanguageEnum
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data is both the parsed and the wrapped result type, so wrapData can return its argument
 * unchanged.
 */
class SettingsQuery : Query<SettingsQuery.Data, SettingsQuery.Data, Operation.Variables> {
  /**
   * Parses the raw response bytes into a [Response] with the default [ScalarTypeAdapters].
   *
   * @param byteString raw bytes of the response
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Parses the raw response bytes into a [Response].
   *
   * @param byteString raw bytes of the response
   * @param scalarTypeAdapters the [ScalarTypeAdapters] to use
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Parses the response source into a [Response] with the default [ScalarTypeAdapters].
   *
   * @param source the response source
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Parses the response source into a [Response].
   *
   * @param source the response source
   * @param scalarTypeAdapters the [ScalarTypeAdapters] to use
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * These values are built once and shared by every SettingsQuery instance, which holds no state
   * of its own.
   */
  companion object {
    // A fixed string identifier returned by operationId and used by OperationRequestBodyComposer
    // when it composes request bodies.
    const val OPERATION_ID: String =
        "de8cf9314a563320ddbb44f74a93280a140797483afb02ccf385c753a181421f"

    // The aliases teams, events and language are the response names that the RESPONSE_FIELDS
    // arrays read and write, so renaming an alias here means changing the matching ResponseField
    // too.
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      |query SettingsQuery {
      |  teams: Core_teams {
      |    __typename
      |    _id
      |  }
      |  events: Core_events(filters: [{role: ADMIN}]) {
      |    __typename
      |    nodes {
      |      __typename
      |      ... on Core_Event {
      |        _id
      |      }
      |    }
      |  }
      |  language:me {
      |    __typename
      |    user {
      |      __typename
      |      ... on Core_SelfUser {
      |        language
      |      }
      |    }
      |  }
      |}
      """.trimMargin()
    )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SettingsQuery"
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * SimpleOperationResponseParser calls this mapper for the top-level object, and it starts the
   * nested reads in Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  override fun wrapData(data: Data?): Data? = data

  /**
   * Defaults to no automatic query persistence and to sending the full query document.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * The two flags go unchanged to the composer, so a caller can send only the operation id by
   * passing true and false.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * teams is non-null, while events and language can be null when the server returns null for
   * them.
   */
  data class Data(
    val teams: List<Team>,
    val events: Events?,
    val language: Language?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      // Each write uses the same RESPONSE_FIELDS entry that invoke reads, so the marshalled output
      // keeps the response names teams, events and language.
      return ResponseFieldMarshaller { writer ->
        writer.writeList(RESPONSE_FIELDS[0], this@Data.teams) { list, listItemWriter ->
          list?.forEach { item -> listItemWriter.writeObject(item.marshaller()) }
        }
        // A null events or language is written as a null object rather than skipped.
        writer.writeObject(RESPONSE_FIELDS[1], this@Data.events?.marshaller())
        writer.writeObject(RESPONSE_FIELDS[2], this@Data.language?.marshaller())
      }
    }

    companion object {
      /**
       * The second entry sends the filters argument as a list holding one map, role to ADMIN,
       * which matches the literal filter in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("teams", "Core_teams", null, false, null),
        ResponseField.forObject(
          "events", "Core_events",
          mapOf<String, Any>(
            "filters"
              to listOf(
                mapOf<String, Any>("role" to "ADMIN")
              )
          ),
          true,
          null
        ),
        ResponseField.forObject("language", "me", null, true, null)
      )

      /**
       * Builds the same result as invoke, for callers that need a ResponseFieldMapper value.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

      /**
       * A null teams list, or a null entry inside it, makes the !! assertions throw a
       * NullPointerException, so a response that breaks this non-null shape fails the whole parse.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        teams = reader.readList<Team>(RESPONSE_FIELDS[0]) {
          it.readObject(Team.Companion::invoke)
        }!!.map { it!! },
        events = reader.readObject<Events>(RESPONSE_FIELDS[1]) { Events(it) },
        language = reader.readObject<Language>(RESPONSE_FIELDS[2]) { Language(it) }
      )
    }
  }

  /**
   * The default __typename only applies when a Team is built by hand; invoke always passes the
   * value it read.
   */
  data class Team(
    val __typename: String = "Core_Team",
    val _id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Team.__typename)
      // The cast needs RESPONSE_FIELDS[1] to be made by forCustomType; any other field kind would
      // throw a ClassCastException here.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Team._id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null)
      )

      fun Mapper(): ResponseFieldMapper<Team> = ResponseFieldMapper { Team(it) }

      /**
       * Both fields are asserted non-null, so a team without _id throws instead of producing a
       * partial Team.
       */
      operator fun invoke(reader: ResponseReader): Team = Team(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        _id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      )
    }
  }

  /**
   * nodes and its entries can both be null; no assertion is applied to them, unlike the teams list
   * in Data.
   */
  data class Events(
    val __typename: String = "Core_EdgeListEvent",
    val nodes: List<Node?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Events.__typename)
      // A null entry in nodes is passed to writeObject as a null marshaller, so the list keeps its
      // length and positions.
      writer.writeList(RESPONSE_FIELDS[1], this@Events.nodes) { list, listItemWriter ->
        list?.forEach { item -> listItemWriter.writeObject(item?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("nodes", "nodes", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Events> = ResponseFieldMapper { Events(it) }

      /**
       * Only __typename is asserted, and nodes stays null when the server sends null.
       */
      operator fun invoke(reader: ResponseReader): Events = Events(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) {
          it.readObject(Node.Companion::invoke)
        }
      )
    }
  }

  /**
   * Holds one event from the nodes list, with the same two-field layout and custom ID handling as
   * Team.
   */
  data class Node(
    val __typename: String = "Core_Event",
    val _id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Node._id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null)
      )

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { Node(it) }

      /**
       * _id is read as the ID custom type into a String and asserted non-null.
       */
      operator fun invoke(reader: ResponseReader): Node = Node(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        _id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      )
    }
  }

  /**
   * Holds the result of the me field under its language alias, and its user is always required.
   */
  data class Language(
    val __typename: String = "Me",
    val user: User
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Language.__typename)
      // user is non-null, so its marshaller is always written.
      writer.writeObject(RESPONSE_FIELDS[1], this@Language.user.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("user", "user", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Language> = ResponseFieldMapper { Language(it) }

      /**
       * A null user in the response makes the !! throw, even though language itself may be null in
       * Data.
       */
      operator fun invoke(reader: ResponseReader): Language = Language(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        user = reader.readObject<User>(RESPONSE_FIELDS[1]) {
          User(it)
        }!!
      )
    }
  }

  /**
   * asCore_SelfUser is filled only when the fragment's type condition for Core_SelfUser is met,
   * otherwise it stays null.
   */
  data class User(
    val __typename: String = "Core_UserUnion",
    val asCore_SelfUser: AsCore_SelfUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // apply runs on the nullable result, so writeFragment is called with null when
      // asCore_SelfUser is null.
      this@User.asCore_SelfUser?.marshaller().apply { writer.writeFragment(this) }
    }

    companion object {
      /**
       * The fragment entry reuses __typename as its name; its type condition lists Core_SelfUser,
       * the one type whose fields this query asks for.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser"))
        ))
      )

      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { User(it) }

      /**
       * __typename is read first and asserted non-null, then the fragment is read under its
       * Core_SelfUser condition.
       */
      operator fun invoke(reader: ResponseReader): User = User(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        asCore_SelfUser = reader.readFragment<AsCore_SelfUser>(RESPONSE_FIELDS[1]) {
          AsCore_SelfUser(it)
        }
      )
    }
  }

  /**
   * AsCore_SelfUser is the only type here that implements this interface.
   */
  interface UserCore_UserUnion {
    fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * language is a required enum, so a self user without a language value fails in invoke.
   */
  data class AsCore_SelfUser(
    val __typename: String = "Core_SelfUser",
    val language: Core_LanguageEnum
  ) : UserCore_UserUnion {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelfUser.__typename)
      // The enum is written as its rawValue string, the same string that invoke reads back.
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_SelfUser.language.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forEnum("language", "language", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<AsCore_SelfUser> = ResponseFieldMapper {
        AsCore_SelfUser(it)
      }

      /**
       * The language string is asserted non-null and then mapped by Core_LanguageEnum.safeValueOf.
       */
      operator fun invoke(reader: ResponseReader): AsCore_SelfUser = AsCore_SelfUser(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        language =
            Core_LanguageEnum.safeValueOf(reader.readString(RESPONSE_FIELDS[1])!!)
      )
    }
  }
}
