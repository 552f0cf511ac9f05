/*
 * Describes one GraphQL mutation for the Apollo client. It carries three optional inputs, turns
 * them into a request body, and maps the JSON reply into typed objects. Only inputs marked defined
 * reach the variable map and the request writer, so an absent input is left out of the request
 * entirely. Request bodies are built by OperationRequestBodyComposer from this object's id,
 * document and variables. Replies go through SimpleOperationResponseParser, which takes
 * responseFieldMapper and then reads through Data, Info and Fragments in turn, each driven by its
 * own field descriptors.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.Core_UserInput
import java.io.IOException

data class UpdateUserSimpleMutation(
  val personData: Input<Core_PersonInput> = Input.absent(),
  val userData: Input<Core_UserInput> = Input.absent(),
  val overrideData: Input<Boolean> = Input.absent()
) : Mutation<UpdateUserSimpleMutation.Data, UpdateUserSimpleMutation.Data, Operation.Variables> {
  /**
   * Transient keeps this anonymous object out of Java serialization of the data class; both of its
   * methods read the constructor properties at call time.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call. An absent Input leaves its key out, while one defined with
    // a null value still puts the key with null; with only personData given, the map has exactly
    // one key.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        if (personData.defined) {
          put("personData", personData.value)
        }
        if (userData.defined) {
          put("userData", userData.value)
        }
        if (overrideData.defined) {
          put("overrideData", overrideData.value)
        }
      }

    // Writes the same defined inputs into the request JSON. Nested input objects supply their own
    // marshaller, and a defined null is passed on as null instead of being skipped.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
        if (personData.defined) {
          writer.writeObject("personData", personData.value?.marshaller())
        }
        if (userData.defined) {
          writer.writeObject("userData", userData.value?.marshaller())
        }
        if (overrideData.defined) {
          writer.writeBoolean("overrideData", overrideData.value)
        }
      }
  }

  /**
   * Uses the default scalar adapters, then goes through the overload below with no auto-persist
   * and the query document included.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * All three overloads end here. The two flags choose whether the persisted-query hash is sent
   * and whether the full document text is included.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString overloads copy their bytes into an okio Buffer and land here. This instance is
   * passed along so the parser can use its field mapper.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The same literal appears again as OPERATION_ID, so editing one without the other makes
   * operationId() and the constant disagree.
   */
  override fun operationId(): String = "8f781a117f8aea366ec1215e3cee38cc19163533bc9c23c9940c296bb519521e"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is already the result type, so wrapping returns it unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * The response parser starts from this mapper, which builds Data from the top-level reader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<UpdateUserSimpleMutation.Data> =
      ResponseFieldMapper { Data(it) }

  /**
   * info is nullable because its descriptor marks the field nullable, so a null Core_updateUser
   * result gives Data(null).
   */
  data class Data(
    val info: Info?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], info?.marshaller())
      }

    companion object {
      /**
       * The reply key is the alias info and the server field is Core_updateUser. Each argument is
       * recorded as a reference to the variable of the same name rather than a literal value.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
            "info", "Core_updateUser", mapOf<String, Any>(
              "userData" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "userData"
              ),
              "personData" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "personData"
              ),
              "overrideData" to mapOf<String, Any>(
                "kind" to "Variable", 
                "variableName" to "overrideData"
              )
            ), true, null)
        )

      /**
       * Reads the info object through a nested reader handed to Info.invoke; the result may be
       * null, as the descriptor allows.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val info = reader.readObject<Info>(RESPONSE_FIELDS[0]) {
          Info(it)
        }

        return Data(
          info = info
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { invoke(it) }

    }
  }

  /**
   * The default type name is only used when an Info is built by hand, because invoke sets it from
   * the reply.
   */
  data class Info(
    val __typename: String = "Core_SelfUser",
    val fragments: Fragments,
  ) {
    /**
     * Writes the type name and then the fragment's fields onto the same writer. The fragment
     * fields therefore sit beside __typename, not in a nested object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(writer)
      }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
        )

      operator fun invoke(reader: ResponseReader): Info {
        // The descriptor marks __typename non-null, so the !! throws if the reply lacks it.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, because fragment fields are spread into the info
        // object itself.
        val fragments = Fragments(reader)

        return Info(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Info> = ResponseFieldMapper { invoke(it) }

    }

    data class Fragments(
      val basicUserInfo: BasicUserInfo?,
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(basicUserInfo?.marshaller())
        }

      companion object {
        /**
         * The type condition lists the concrete types the fragment may apply to. readFragment
         * checks the reply's __typename against this list, so a type outside it leaves
         * basicUserInfo null.
         */
        val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename",
            listOf(
                ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee", "Core_ConnectionSpeakerUser", "Core_ConnectionUser", "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser", "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser")))
              ))

        operator fun invoke(reader: ResponseReader): Fragments {

          return Fragments(
            basicUserInfo = reader.readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) {
              BasicUserInfo.invoke(it)
            }
              )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
      "8f781a117f8aea366ec1215e3cee38cc19163533bc9c23c9940c296bb519521e"

    /**
     * Minified once when the companion loads. The text must hold every fragment the spread reaches
     * (BasicUserInfo, BasicPersonInfo and UserInfo), since the server sees only this document.
     * Because overrideData defaults to true here, leaving that Input absent lets the server use
     * true.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
      mutation UpdateUserSimpleMutation(${'$'}personData: Core_PersonInput, ${'$'}userData: Core_UserInput, ${'$'}overrideData: Boolean = true) {
        info: Core_updateUser(userData: ${'$'}userData, personData: ${'$'}personData, overrideData: ${'$'}overrideData) {
          __typename
          ...BasicUserInfo
        }
      }
      fragment BasicUserInfo on Core_PublicUserInterface {
        __typename
        id: _id
        ...BasicPersonInfo
      }
      fragment BasicPersonInfo on Core_PublicPersonInterface {
        __typename
        firstName
        lastName
        jobTitle
        organization
        photoUrl(size: ORIGINAL)
        photoThumbnail: photoUrl(size: SMALL)
        userStatus
        userInfo {
          __typename
          ...UserInfo
        }
      }
      fragment UserInfo on Core_UserInfo {
        __typename
        hasReceivedRequest
        hasSentRequest
        isConnected
        isSelf
        isUser
        presenceStatus
      }
      """.trimIndent()
    )

    /**
     * Returns the same name the mutation carries in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdateUserSimpleMutation"
    }
  }
}
