/*
 * Defines a GraphQL mutation that creates a contact from a person input, with an optional image
 * URL and event ID. It serializes those inputs as variables, builds request bodies that carry
 * QUERY_DOCUMENT, and parses the response into nested types. Parsing runs from
 * SimpleOperationResponseParser through responseFieldMapper to Data, then Core_createContact, then
 * Fragments, and finally BasicPersonInfo. Each nested type keeps a RESPONSE_FIELDS array, and its
 * marshaller and its invoke reader must use the same indexes in the same order.
 */
package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.BasicPersonInfo
import com.dravono.apps.android.coreapi.type.Core_PersonInput
import com.dravono.apps.android.coreapi.type.CustomType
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
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The Input.absent() defaults keep imageUrl and eventId out of the variables entirely. An Input
 * that is defined with a null value still passes the defined checks, so an explicit null is sent.
 */
data class CreateContactMutation(
        val imageUrl: Input<String> = Input.absent(),
        val personData: Core_PersonInput,
        val eventId: Input<String> = Input.absent()
) : Mutation<CreateContactMutation.Data, CreateContactMutation.Data, Operation.Variables> {
  // Only inputs that were explicitly set are sent as variables
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // personData is always written through its own marshaller. eventId goes through writeCustom
    // with CustomType.ID, so whatever adapter is registered for ID converts it.
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        if (imageUrl.defined) {
          writer.writeString("imageUrl", imageUrl.value)
        }
        writer.writeObject("personData", personData.marshaller())
        if (eventId.defined) {
          writer.writeCustom("eventId", CustomType.ID, eventId.value)
        }
      }
    }

    // Mirrors the marshaller's keys and conditions but stores personData as the input object
    // itself. For example, if imageUrl is absent and eventId is defined as "e1", the map holds two
    // keys: personData and eventId.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (imageUrl.defined) {
        result["imageUrl"] = imageUrl.value
      }
      result["personData"] = personData
      if (eventId.defined) {
        result["eventId"] = eventId.value
      }
      return result
    }
  }

  /**
   * Passing false, true means no automatic persisted query and the full query text is included in
   * the body.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * The two flags let a caller send only the operation ID hash without the document when the
   * server supports persisted queries.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in a fresh okio Buffer so they take the same BufferedSource parsing path.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The response parser calls this mapper on the reader positioned at the response's data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
      Data.invoke(responseReader)
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Returns the data unchanged because the wrapped type and the data type are the same class.
   */
  override fun wrapData(`data`: Data?): Data? = data

  /**
   * core_createContact is nullable because its ResponseField is declared optional, so a null
   * result from the server yields a null field instead of a read error.
   */
  data class Data(
    val core_createContact: Core_createContact?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], core_createContact?.marshaller())
      }
    }

    companion object {
      /**
       * Each argument points at a variable by name, and those names must match the keys the
       * variables marshaller writes.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("Core_createContact", "Core_createContact", mapOf(Pair("imageUrl", mapOf(Pair("kind", "Variable"), Pair("variableName", "imageUrl"))), Pair("personData", mapOf(Pair("kind", "Variable"), Pair("variableName", "personData"))), Pair("eventId", mapOf(Pair("kind", "Variable"), Pair("variableName", "eventId")))), true, null))

      operator fun invoke(responseReader: ResponseReader): Data {
        // readObject calls the lambda only for a non-null object and otherwise returns null.
        val core_createContact = responseReader.readObject(RESPONSE_FIELDS[0]) { reader -> Core_createContact.invoke(reader) }
        return Data(core_createContact)
      }

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader ->
            Data.invoke(responseReader)
        }
      }
    }
  }

  /**
   * The __typename default applies only when the class is built by hand. Parsed instances take the
   * value from the response.
   */
  data class Core_createContact(
    val __typename: String = "Core_ConnectionContact",
    val id: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The cast is required because writeCustom takes a CustomTypeField, and index 1 is the
        // forCustomType entry.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      /**
       * Index 1 has response name "id" and field name "_id", which matches the "id: _id" alias in
       * the query.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
              "__typename", null, false, null), ResponseField.forCustomType("id", "_id", null, false,
              CustomType.ID, null), ResponseField.forString("__typename", "__typename", null, false,
              null))

      operator fun invoke(responseReader: ResponseReader): Core_createContact {
        // Both fields are declared non-optional, so the !! throws if the server omits __typename
        // or id.
        val __typename = responseReader.readString(RESPONSE_FIELDS[0])!!
        val id = responseReader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // Fragment fields are read from the same reader at this object's level, not from a nested
        // object.
        val fragments = Fragments.invoke(responseReader)
        return Core_createContact(__typename, id, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Core_createContact> {
        return ResponseFieldMapper { responseReader ->
            Core_createContact.invoke(responseReader)
        }
      }
    }

    data class Fragments(
      val basicPersonInfo: BasicPersonInfo?
    ) {
      /**
       * When basicPersonInfo is null, a null marshaller is passed to writeFragment.
       */
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
          writer.writeFragment(basicPersonInfo?.marshaller())
        }
      }

      companion object {
        // The fragment is only read for these concrete person types
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee", "Core_ConnectionContact", "Core_ConnectionSpeakerUser", "Core_ConnectionUser", "Core_Contact", "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser", "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser", "Core_SpeakerContact")))))

        operator fun invoke(responseReader: ResponseReader): Fragments {
          // readFragment returns null when the object's __typename is not one of the listed types,
          // so basicPersonInfo is null for any other type.
          val basicPersonInfo = responseReader.readFragment(RESPONSE_FIELDS[0]) { reader -> BasicPersonInfo.invoke(reader) }
          return Fragments(basicPersonInfo)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { responseReader ->
              Fragments.invoke(responseReader)
          }
        }
      }
    }
  }

  companion object {
    /**
     * The document is minified once, when the companion is initialized. Besides the mutation, it
     * defines the BasicPersonInfo and UserInfo fragments that the response types read.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation CreateContactMutation(\$imageUrl: String, \$personData: Core_PersonInput!, \$eventId: ID) {\n" +
            "  Core_createContact(imageUrl: \$imageUrl, personData: \$personData, eventId: \$eventId) {\n" +
            "    __typename\n" +
            "    id: _id\n" +
            "    ...BasicPersonInfo\n" +
            "  }\n" +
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
            "fragment UserInfo on Core_UserInfo {\n" +
            "  __typename\n" +
            "  hasReceivedRequest\n" +
            "  hasSentRequest\n" +
            "  isConnected\n" +
            "  isSelf\n" +
            "  isUser\n" +
            "  presenceStatus\n" +
            "}")

    /**
     * Used instead of, or alongside, the document when persisted queries are enabled. The server
     * has to recognise this value for the current QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
            "ee8e9abbc7ff516301e95de664a5721af78acc8d1d7c9324c39b6df45e5c0be8"

    /**
     * name() returns this value, which matches the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "CreateContactMutation"
      }
    }
  }
}
