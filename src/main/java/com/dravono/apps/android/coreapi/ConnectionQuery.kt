/*
 * Defines one GraphQL query that fetches a single connection by its ID, and turns the server's
 * JSON reply into nested Kotlin data classes. A caller builds it with connectionId. The variables
 * object writes that ID into the request body, and composeRequestBody pairs it with
 * QUERY_DOCUMENT. On the reply, parse hands the bytes to SimpleOperationResponseParser, which
 * calls responseFieldMapper. That starts a chain of reads from Data to Connection, then to one of
 * the two As* branches, then to its Fragments holder and on to the fragment class. Each nested
 * type pairs a RESPONSE_FIELDS array with an invoke that reads and a marshaller that writes, and
 * both walk the array in the same index order.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.ConnectionContact
import com.dravono.apps.android.coreapi.fragment.ConnectionUser
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * Equality and hashCode come only from connectionId, because it is the sole primary-constructor
 * property. Two queries for the same ID therefore compare equal even though each has its own
 * variables object.
 */
data class ConnectionQuery(val connectionId: String) : Query<ConnectionQuery.Data, ConnectionQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Returns a new marshaller on each call; it holds no state of its own.
    public override fun marshaller(): InputFieldMarshaller {
      return object : InputFieldMarshaller {
        public override fun marshal(writer: InputFieldWriter) {
          // The query declares $connectionId as ID!, so the value is written through the ID custom
          // scalar rather than as a plain string. The key must match the variable name used in
          // QUERY_DOCUMENT.
          writer.writeCustom("connectionId", CustomType.ID, connectionId)
        }
      }
    }

    // Builds a new map on each call, so callers may change it without touching this query.
    public override fun valueMap(): Map<String, Any?> {
      val valueMap: MutableMap<String, Any?> = mutableMapOf()
      valueMap["connectionId"] = connectionId
      return valueMap
    }
  }

  /**
   * Same as the override with autoPersistQueries = false, withQueryDocument = true and ScalarTypeAdapters.DEFAULT as
   * the adapters.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Passes all three choices straight to the composer; the two shorter overloads call the same
   * composer with fixed values.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Keeps the caller's scalar adapters but fixes auto-persisting to off and includes the document,
   * matching the no-argument overload.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Delegates to the two-argument overload with the default adapters, so every parse path ends in
   * SimpleOperationResponseParser.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> =
      parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The parser reads the response and builds Data through responseFieldMapper. IOException from
   * the source propagates to the caller.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> =
      parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Copies the bytes into a fresh Buffer so the ByteString path reuses the BufferedSource parser
   * instead of keeping its own.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Returns the same literal as OPERATION_ID in the companion; the two must be kept identical.
   */
  override fun operationId(): String = "b6ddf0911456cdfc3e118392aeba4ff425a8306735cd13f924d26f5595cf9b27"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is used both as the operation's data type and as the wrapped type, so no conversion takes
   * place.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Hands back the one cached variables object rather than building a new one.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Builds a new stateless mapper on each call; parsing starts here and descends through
   * Data.invoke.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The root of the reply. connection is null when the server returns null for the field, which
   * RESPONSE_FIELDS permits by marking it optional.
   */
  data class Data(
    val connection: Connection?
  ) : Operation.Data{
    public override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          val field = RESPONSE_FIELDS[0]
          // When connection is null the writer receives a null marshaller, so the field is written
          // as null.
          writer.writeObject(field, connection?.marshaller())
        }
      }
    }

    companion object {
      /**
       * The reply key is the alias "connection" while the schema field is Core_connection. The
       * argument map binds _id to the operation variable connectionId instead of a literal value.
       * The true marks the field as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("connection", "Core_connection", mapOf<String, Any?>(Pair("_id", mapOf<String, Any?>(Pair("kind",
              "Variable"), Pair("variableName", "connectionId")))), true, null)
      )

      /**
       * readObject steps into the nested JSON object and passes a reader scoped to it into the
       * lambda, where Connection reads its own fields.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            connection = reader.readObject<Connection>(RESPONSE_FIELDS[0]) { reader ->
              Connection(reader)
            }
        )
      }

      /**
       * A function with a capitalized name that returns a fresh mapper; parsing and Mapper() both
       * end in invoke.
       */
      fun Mapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
          override fun map(responseReader: ResponseReader) = invoke(responseReader)
        }
      }
    }
  }

  /**
   * The union result. Each type condition matches only one __typename, so at most one of
   * asCore_ConnectionContact and asCore_ConnectionUser is set for a given reply, and a type
   * matching neither leaves both null. The default __typename is used only when an instance is
   * built in code; invoke always passes the value it read.
   */
  data class Connection(
    val __typename: String = "Core_ConnectionUnion",
    val asCore_ConnectionContact: AsCore_ConnectionContact?,
    val asCore_ConnectionUser: AsCore_ConnectionUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Writes __typename before either branch, in the same order that invoke reads them.
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The null-safe call passes null for the branch that was not read.
          writer.writeFragment(asCore_ConnectionContact?.marshaller())
          writer.writeFragment(asCore_ConnectionUser?.marshaller())
        }
      }
    }

    companion object {
      /**
       * All three entries use "__typename" as their name; the two fragment entries differ only by
       * type condition. Index 1 belongs to the contact branch and index 2 to the user branch, and
       * invoke depends on that order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionContact")))),
          ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionUser"))))
      )

      /**
       * __typename is declared non-optional, so a null value makes the !! throw
       * NullPointerException and parsing fails.
       */
      operator fun invoke(reader: ResponseReader): Connection {
        return Connection(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            asCore_ConnectionContact = reader.readFragment<AsCore_ConnectionContact>(RESPONSE_FIELDS[1]) {
                    reader -> AsCore_ConnectionContact(reader) },
            asCore_ConnectionUser = reader.readFragment<AsCore_ConnectionUser>(RESPONSE_FIELDS[2]) {
                    reader -> AsCore_ConnectionUser(reader) }
        )
      }

      fun Mapper(): ResponseFieldMapper<Connection> {
        return object : ResponseFieldMapper<Connection> {
          override fun map(responseReader: ResponseReader) = invoke(responseReader)
        }
      }
    }
  }

  /**
   * A common supertype for the two branch classes that exposes only marshaller(); Connection
   * itself keeps each branch in its own typed field.
   */
  interface ConnectionCore_ConnectionUnion {
    fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * The Core_ConnectionContact branch of the union. Its fields sit in the same JSON object as the
   * union's __typename rather than in a nested object.
   */
  data class AsCore_ConnectionContact(
    val __typename: String = "Core_ConnectionContact",
    val fragments: Fragments
  ) : ConnectionCore_ConnectionUnion{
    public override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // The fragment is written to the same writer right after __typename, which keeps its
          // fields at the same level of the object.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    /**
     * Holds the ConnectionContact fragment read from the same object as the branch.
     */
    data class Fragments(
      val connectionContact: ConnectionContact
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(connectionContact.marshaller())
          }
        }
      }

      companion object {
        /**
         * The entry has no type condition, so the fragment is read whenever this branch is read.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              connectionContact = reader.readFragment<ConnectionContact>(RESPONSE_FIELDS[0]) {
                      // The !! turns a null fragment result into an exception instead of a missing
                      // fragment.
                      reader -> ConnectionContact(reader) }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return object : ResponseFieldMapper<Fragments> {
            override fun map(responseReader: ResponseReader) = invoke(responseReader)
          }
        }
      }
    }

    companion object {
      /**
       * invoke and marshaller only ever use index 0 of this array.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments(reader) reuses the same reader, so the fragment fields are taken from the object
       * that supplied __typename, not from a child object.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ConnectionContact {
        return AsCore_ConnectionContact(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ConnectionContact> {
        return object : ResponseFieldMapper<AsCore_ConnectionContact> {
          override fun map(responseReader: ResponseReader) = invoke(responseReader)
        }
      }
    }
  }

  /**
   * Same structure as AsCore_ConnectionContact but for the Core_ConnectionUser branch, wrapping
   * the ConnectionUser fragment. Changes to one branch usually need the same change here.
   */
  data class AsCore_ConnectionUser(
    val __typename: String = "Core_ConnectionUser",
    val fragments: Fragments
  ) : ConnectionCore_ConnectionUnion{
    public override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        public override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          // As in the contact branch, the fragment fields are written right after __typename on
          // the same writer.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    /**
     * Holds the ConnectionUser fragment read from the same object as this branch.
     */
    data class Fragments(
      val connectionUser: ConnectionUser
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          public override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(connectionUser.marshaller())
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              connectionUser = reader.readFragment<ConnectionUser>(RESPONSE_FIELDS[0]) {
                      // The entry has no type condition, and the !! turns a null result into an
                      // exception.
                      reader -> ConnectionUser(reader) }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return object : ResponseFieldMapper<Fragments> {
            override fun map(responseReader: ResponseReader) = invoke(responseReader)
          }
        }
      }
    }

    companion object {
      /**
       * invoke and marshaller only ever use index 0 of this array.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then builds Fragments from the same reader, so both read from one JSON
       * object.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ConnectionUser {
        return AsCore_ConnectionUser(
            __typename = reader.readString(RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ConnectionUser> {
        return object : ResponseFieldMapper<AsCore_ConnectionUser> {
          override fun map(responseReader: ResponseReader) = invoke(responseReader)
        }
      }
    }
  }

  companion object {
    /**
     * Must match the value returned by operationId().
     */
    const val OPERATION_ID: String = "b6ddf0911456cdfc3e118392aeba4ff425a8306735cd13f924d26f5595cf9b27"

    /**
     * Minified once, when the companion is first initialized. The text holds the top-level query
     * together with every fragment it spreads, directly or through other fragments, because the
     * server resolves fragment names only within the one document it receives. The fields listed
     * here must stay in step with what the fragment classes expect to read: a field removed here
     * but still read there would come back missing when the reply is parsed.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query ConnectionQuery(\$connectionId: ID!) {\n" +
        "  connection: Core_connection(_id: \$connectionId) {\n" +
        "    __typename\n" +
        "    ... on Core_ConnectionContact {\n" +
        "      ...ConnectionContact\n" +
        "    }\n" +
        "    ... on Core_ConnectionUser {\n" +
        "      ... ConnectionUser\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment ConnectionContact on Core_ConnectionContact {\n" +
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
        "    ... Address\n" +
        "  }\n" +
        "  scannedCardUrl\n" +
        "  ...Connection\n" +
        "  ...PublicPerson\n" +
        "}\n" +
        "fragment Connection on Core_ConnectionInterface {\n" +
        "  __typename\n" +
        "  note\n" +
        "  tags {\n" +
        "    __typename\n" +
        "    value\n" +
        "  }\n" +
        "  createdAt(format: ISO8601)\n" +
        "  event {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    title\n" +
        "  }\n" +
        "  vcardUrl\n" +
        "  isScanned\n" +
        "  rating\n" +
        "}\n" +
        "fragment PublicPerson on Core_PublicPersonInterface {\n" +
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
        "}\n" +
        "fragment SocialNetwork on Core_SocialNetwork {\n" +
        "  __typename\n" +
        "  profile\n" +
        "  type\n" +
        "}\n" +
        "fragment Address on Core_Address {\n" +
        "  __typename\n" +
        "  street\n" +
        "  city\n" +
        "  type\n" +
        "  zipCode\n" +
        "  state\n" +
        "  country\n" +
        "  place\n" +
        "}\n" +
        "fragment UserInfo on Core_UserInfo {\n" +
        "  __typename\n" +
        "  hasReceivedRequest\n" +
        "  hasSentRequest\n" +
        "  isConnected\n" +
        "  isSelf\n" +
        "  isUser\n" +
        "  presenceStatus\n" +
        "}\n" +
        "fragment Company on Core_Company {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  description\n" +
        "  industry\n" +
        "  websiteUrl\n" +
        "  logoUrl\n" +
        "  size\n" +
        "  tags\n" +
        "  userStatus\n" +
        "}\n" +
        "fragment ConnectionUser on Core_ConnectionUser {\n" +
        "  __typename\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  email\n" +
        "  websiteUrl\n" +
        "  addresses {\n" +
        "    __typename\n" +
        "    ... Address\n" +
        "  }\n" +
        "  ...Connection\n" +
        "  ...PublicUser\n" +
        "}\n" +
        "fragment PublicUser on Core_PublicUserInterface {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  biography\n" +
        "  labels\n" +
        "  socialNetworks {\n" +
        "    __typename\n" +
        "    ...SocialNetwork\n" +
        "  }\n" +
        "  exhibitorList {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  pendingRequests {\n" +
        "    __typename\n" +
        "    ...Request\n" +
        "  }\n" +
        "  commonConnections(first: 5) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...BasicUserInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  ...PublicPerson\n" +
        "}\n" +
        "fragment BasicExhibitorInfo on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  name\n" +
        "  description\n" +
        "  logoUrl\n" +
        "  booth\n" +
        "  type\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  isBookmarked\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}\n" +
        "fragment EventBasicInfo on Core_Event {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  bannerUrl\n" +
        "  endsAt(format: ISO8601)\n" +
        "  type\n" +
        "  timezone\n" +
        "  contents {\n" +
        "    __typename\n" +
        "    views {\n" +
        "      __typename\n" +
        "      ...MyVisitEventView\n" +
        "    }\n" +
        "  }\n" +
        "  userStatus {\n" +
        "    __typename\n" +
        "    isAdmin\n" +
        "    isAttending\n" +
        "  }\n" +
        "  canRegister\n" +
        "  ticketUrl\n" +
        "}\n" +
        "fragment MyVisitEventView on Core_EventMyVisitView {\n" +
        "  __typename\n" +
        "  tabs\n" +
        "}\n" +
        "fragment Request on Core_Request {\n" +
        "  __typename\n" +
        "  ... on Core_ConnectionRequestReceived {\n" +
        "    ...RequestInterface\n" +
        "  }\n" +
        "  ... on Core_ConnectionRequestSent {\n" +
        "    ...RequestInterface\n" +
        "  }\n" +
        "  ... on Core_MeetingRequestReceived {\n" +
        "    ...RequestInterface\n" +
        "    meeting {\n" +
        "      __typename\n" +
        "      ...Meeting\n" +
        "    }\n" +
        "  }\n" +
        "  ... on Core_MeetingRequestSent {\n" +
        "    ...RequestInterface\n" +
        "    meeting {\n" +
        "      __typename\n" +
        "      ...Meeting\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment RequestInterface on Core_RequestInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  user {\n" +
        "    __typename\n" +
        "    ...BasicUserInfo\n" +
        "  }\n" +
        "  eventPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  message\n" +
        "  sentAt(format: ISO8601)\n" +
        "  seen\n" +
        "  status\n" +
        "}\n" +
        "fragment BasicUserInfo on Core_PublicUserInterface {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  ...BasicPersonInfo\n" +
        "}\n" +
        "fragment BasicPersonInfo on Core_PublicPersonInterface {\n" +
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
        "}\n" +
        "fragment BasicEventPersonInfo on Core_EventPerson {\n" +
        "  __typename\n" +
        "  id\n" +
        "  userId\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  photoUrl\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "  type {\n" +
        "    __typename\n" +
        "    value\n" +
        "  }\n" +
        "}\n" +
        "fragment Meeting on Core_Meeting {\n" +
        "  __typename\n" +
        "  id\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  endsAt(format: ISO8601)\n" +
        "  place {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  status\n" +
        "  userRating\n" +
        "  event {\n" +
        "    __typename\n" +
        "    title\n" +
        "  }\n" +
        "  participants {\n" +
        "    __typename\n" +
        "    ...MeetingParticipant\n" +
        "  }\n" +
        "}\n" +
        "fragment MeetingPlace on Core_MeetingPlace {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  group\n" +
        "  capacity\n" +
        "  remainingPlaces\n" +
        "  isVirtual\n" +
        "}\n" +
        "fragment MeetingParticipant on Core_MeetingParticipant {\n" +
        "  __typename\n" +
        "  exhibitor {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  person {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "}\n" +
        "fragment PageInfo on Core_PageInfoType {\n" +
        "  __typename\n" +
        "  totalEdges\n" +
        "  nextCursor\n" +
        "  hasNextPage\n" +
        "  hasPreviousPage\n" +
        "}")

    /**
     * The returned name matches the name declared after the query keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ConnectionQuery"
    }
  }
}
