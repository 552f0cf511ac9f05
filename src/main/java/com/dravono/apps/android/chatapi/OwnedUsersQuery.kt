/*
 * Describes a GraphQL query without variables that reads the viewer's owned users, each with an
 * id, two counts and an optional external resource. The runtime takes the document, the name and
 * EMPTY_VARIABLES from this object. parse builds Data, then Viewer, then each OwnedUser and its
 * ExternalRessource, all from one ResponseReader. The external resource is read through two
 * type-conditioned fragments, so the __typename the server returns decides which of them is
 * filled. Each nested type pairs an invoke reading its RESPONSE_FIELDS with a marshaller that
 * writes the same shape back.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.ScalarTypeAdapters.Companion.DEFAULT
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.Throws
import com.dravono.apps.android.chatapi.fragment.ExternalExhibitorFragment
import com.dravono.apps.android.chatapi.fragment.ExternalUser
import com.dravono.apps.android.chatapi.type.CustomType
import kotlin.Array
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.IOException

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * A plain class with no constructor values and no equals override, so two instances are equal only
 * when they are the same object.
 */
class OwnedUsersQuery : Query<OwnedUsersQuery.Data, OwnedUsersQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID
  override fun queryDocument(): String = QUERY_DOCUMENT
  override fun wrapData(data: Data?): Data? = data
  /**
   * The document declares no variables, so the shared empty variables object is returned.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES
  override fun name(): OperationName = OPERATION_NAME
  /**
   * The parser calls this mapper on the response's data object; Data.invoke reads viewer from it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here, with scalarTypeAdapters decoding custom scalars such as the
   * ID.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer and delegates to the BufferedSource overload.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Overloads without adapters use DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, DEFAULT)

  /**
   * Both short overloads send the full query text with automatic persisted queries turned off.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = DEFAULT
  )

  /**
   * Both flags pass through unchanged; withQueryDocument = false leaves the query text out of the
   * body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * __typename defaults to the interface name, but invoke always stores the concrete name read
   * from the response, and that name decides which fragment below is filled.
   */
  data class ExternalRessource(
    val __typename: String = "ExternalRessourceInterface",
    val fragments: Fragments
  ) {
    // Writes __typename, then the fragment fields at the same level.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExternalRessource.__typename)
      this@ExternalRessource.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then passes the same reader to Fragments so the type conditions can
       * check it.
       */
      operator fun invoke(reader: ResponseReader): ExternalRessource = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        ExternalRessource(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ExternalRessource> = ResponseFieldMapper { invoke(it) }
    }

    // Both values are nullable because each fragment is read only when __typename matches its type
    // condition. With a __typename of Exhibitor, externalUser is null and
    // externalExhibitorFragment is set; with a type matching neither, both are null.
    data class Fragments(
      val externalUser: ExternalUser?,
      val externalExhibitorFragment: ExternalExhibitorFragment?
    ) {
      /**
       * Writes each fragment that was read; a missing one passes null to writeFragment.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.externalUser?.marshaller())
        writer.writeFragment(this@Fragments.externalExhibitorFragment?.marshaller())
      }

      companion object {
        /**
         * Index 0 matches only ExternalUser and index 1 only Exhibitor, in the order invoke reads
         * them; the conditions must match the "on" types of the fragments in QUERY_DOCUMENT.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("ExternalUser"))
            )),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Exhibitor"))
            ))
            )

        /**
         * No !! here: a type condition that does not match yields null instead of failing.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val externalUser = readFragment<ExternalUser>(RESPONSE_FIELDS[0]) { reader ->
            ExternalUser(reader)
          }
          val externalExhibitorFragment =
              readFragment<ExternalExhibitorFragment>(RESPONSE_FIELDS[1]) { reader ->
            ExternalExhibitorFragment(reader)
          }
          Fragments(
            externalUser = externalUser,
            externalExhibitorFragment = externalExhibitorFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * id, channelUserCount and unreadMessageCount are required by invoke; only externalRessource may
   * be null, matching the optional flag true on its ResponseField.
   */
  data class OwnedUser(
    val __typename: String = "User",
    val id: String,
    val channelUserCount: Int,
    val unreadMessageCount: Int,
    val externalRessource: ExternalRessource?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@OwnedUser.__typename)
      // The cast is needed because writeCustom takes a CustomTypeField, which forCustomType builds
      // at index 1; the ID adapter decides how the string is encoded.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@OwnedUser.id)
      writer.writeInt(RESPONSE_FIELDS[2], this@OwnedUser.channelUserCount)
      writer.writeInt(RESPONSE_FIELDS[3], this@OwnedUser.unreadMessageCount)
      writer.writeObject(RESPONSE_FIELDS[4], this@OwnedUser.externalRessource?.marshaller())
    }

    companion object {
      /**
       * Indices 0 to 4 are shared by the marshaller and invoke; inserting a field means shifting
       * every later index in both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forInt("channelUserCount", "channelUserCount", null, false, null),
          ResponseField.forInt("unreadMessageCount", "unreadMessageCount", null, false, null),
          ResponseField.forObject("externalRessource", "externalRessource", null, true, null)
          )

      operator fun invoke(reader: ResponseReader): OwnedUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // readCustomType<String> decodes the ID scalar with the adapter for CustomType.ID; each !!
        // on these four reads throws a NullPointerException when the value is missing or null.
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val channelUserCount = readInt(RESPONSE_FIELDS[2])!!
        val unreadMessageCount = readInt(RESPONSE_FIELDS[3])!!
        // No !! because the field is optional; a null externalRessource in the response stays null
        // in OwnedUser.
        val externalRessource = readObject<ExternalRessource>(RESPONSE_FIELDS[4]) { reader ->
          ExternalRessource(reader)
        }
        OwnedUser(
          __typename = __typename,
          id = id,
          channelUserCount = channelUserCount,
          unreadMessageCount = unreadMessageCount,
          externalRessource = externalRessource
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<OwnedUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  data class Viewer(
    val __typename: String = "Viewer",
    val ownedUsers: List<OwnedUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Viewer.__typename)
      // Writes each OwnedUser as an object in list order; the null-safe forEach writes no items
      // for a null list.
      writer.writeList(RESPONSE_FIELDS[1], this@Viewer.ownedUsers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("ownedUsers", "ownedUsers", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Viewer = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The first !! rejects a null list and map { it!! } rejects any null element; an empty
        // list becomes an empty ownedUsers.
        val ownedUsers = readList<OwnedUser>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<OwnedUser> { reader ->
            OwnedUser(reader)
          }
        }!!.map { it!! }
        Viewer(
          __typename = __typename,
          ownedUsers = ownedUsers
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Viewer> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Data from the response after executing this GraphQL operation
   */
  data class Data(
    val viewer: Viewer
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.viewer.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("viewer", "viewer", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // viewer is declared non-optional, so a response without it fails here with a
        // NullPointerException.
        val viewer = readObject<Viewer>(RESPONSE_FIELDS[0]) { reader ->
          Viewer(reader)
        }!!
        Data(
          viewer = viewer
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "8945eaa6ab32fa61c57073fb80287b491fdf5ce578b31319022ae7264989fc7d"

    /**
     * Selects only the ExternalUser and ExternalExhibitorFragment spreads on externalRessource, so
     * ExternalRessource.Fragments has exactly those two members. Adding a spread here needs a
     * matching field, type condition and read there.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query OwnedUsersQuery {
          |  viewer {
          |    __typename
          |    ownedUsers {
          |      __typename
          |      id
          |      channelUserCount
          |      unreadMessageCount
          |      externalRessource {
          |        __typename
          |        ...ExternalUser
          |        ...ExternalExhibitorFragment
          |      }
          |    }
          |  }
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
          |fragment ExternalExhibitorFragment on Exhibitor {
          |  __typename
          |  id
          |  displayName
          |  pictureUrl
          |}
          """.trimMargin()
        )

    /**
     * Returned by name(); it matches the operation name at the top of QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "OwnedUsersQuery"
    }
  }
}
