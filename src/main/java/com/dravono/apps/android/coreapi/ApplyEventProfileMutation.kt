/*
 * Defines a GraphQL mutation for the Apollo client that sends one event id and reads back a
 * person, described by the BasicPersonInfo fragment. The outer class holds the query text, a fixed
 * operation id and the variables. Request bodies are built by OperationRequestBodyComposer, and
 * responses go through SimpleOperationResponseParser, which uses responseFieldMapper. Parsing runs
 * top-down: Data reads the Core_applyEventProfile object, that object reads its __typename and
 * then Fragments, and Fragments reads BasicPersonInfo when the type matches. Each marshaller
 * writes the same fields back in the same order.
 */
package com.dravono.apps.android.coreapi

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
import com.dravono.apps.android.coreapi.fragment.BasicPersonInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class ApplyEventProfileMutation(val eventId: String) : Mutation<ApplyEventProfileMutation.Data, ApplyEventProfileMutation.Data, Operation.Variables> {
  @Transient
  private val variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      // The key "eventId" must match both the $eventId variable in QUERY_DOCUMENT and the
      // "variableName" entry in Data's field arguments, or the argument will not resolve.
      result["eventId"] = eventId
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      // Writes eventId as the custom ID scalar, so the scalar type adapters in use decide how it
      // is encoded.
      return InputFieldMarshaller { writer ->
        writer.writeCustom("eventId", CustomType.ID, eventId)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString overloads wrap the bytes in an okio Buffer and fall through to the
   * BufferedSource path. The overloads without adapters use ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The defaults are autoPersistQueries = false and withQueryDocument = true, so the body carries
   * the full query text.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // Delegates to Data.invoke, which is the same mapping that Data.Mapper() returns.
    return ResponseFieldMapper { responseReader -> Data(responseReader) }
  }

  companion object {
    /**
     * trimIndent removes the common indentation and trimMargin strips the leading "|", and only
     * then is the text minified. Both fragment definitions are appended, so the document stands on
     * its own. Response field names below must match the names used here.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
        |mutation ApplyEventProfile(${'$'}eventId:ID!) {
        |  Core_applyEventProfile(_eventId: ${'$'}eventId) {
        |    __typename
        |    ...BasicPersonInfo
        |  }
        |}
        |fragment BasicPersonInfo on Core_PublicPersonInterface {
        |  __typename
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  photoUrl(size: ORIGINAL)
        |  photoThumbnail: photoUrl(size: SMALL)
        |  userStatus
        |  userInfo {
        |    __typename
        |    ...UserInfo
        |  }
        |}
        |fragment UserInfo on Core_UserInfo {
        |  __typename
        |  hasReceivedRequest
        |  hasSentRequest
        |  isConnected
        |  isSelf
        |  isUser
        |  presenceStatus
        |}
      """.trimIndent().trimMargin()
    )

    const val OPERATION_ID: String = "ea998fc49d85fe02b546248784598d7833cf64803dfa868dc8c1eec37e278250"

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ApplyEventProfile"
    }
  }

  data class Data(
    val core_applyEventProfile: Core_applyEventProfile
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], core_applyEventProfile.marshaller())
      }
    }

    companion object {
      /**
       * The argument map marks _eventId as a Variable named eventId, so its value comes from the
       * operation's variables rather than a literal. The false flag makes the field non-optional.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject("Core_applyEventProfile", "Core_applyEventProfile", mapOf<String, Any>(
          "_eventId" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "eventId"
          )
        ), false, null)
      )

      /**
       * If Core_applyEventProfile is missing or null, readObject yields null and the !! turns this
       * into a NullPointerException during parsing.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
        core_applyEventProfile = reader.readObject<Core_applyEventProfile>(RESPONSE_FIELDS[0]) { reader1 ->
          Core_applyEventProfile(reader1)
        }!!
      )

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { responseReader -> Data(responseReader) }
      }
    }
  }

  /**
   * The "Core_SelfUser" default applies only when this class is built directly; invoke always
   * takes __typename from the response.
   */
  data class Core_applyEventProfile(
    val __typename: String = "Core_SelfUser",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // The fragment fields are written into the same writer after __typename, so they sit at
        // the same object level rather than being nested.
        fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first and then hands the same reader to Fragments, which reads the
       * fragment's fields from this object.
       */
      operator fun invoke(reader: ResponseReader): Core_applyEventProfile = Core_applyEventProfile(
        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments(reader)
      )

      fun Mapper(): ResponseFieldMapper<Core_applyEventProfile> {
        return ResponseFieldMapper { responseReader -> Core_applyEventProfile(responseReader) }
      }
    }

    data class Fragments(
      val basicPersonInfo: BasicPersonInfo?
    ) {
      /**
       * When the fragment did not match, basicPersonInfo is null, and null is passed straight to
       * writeFragment.
       */
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(basicPersonInfo?.marshaller())
        }
      }

      companion object {
        /**
         * readFragment calls BasicPersonInfo only when __typename is one of these twelve types.
         * For example, "Core_SelfUser" yields a parsed BasicPersonInfo, while a type missing from
         * this list leaves basicPersonInfo null.
         */
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", listOf<ResponseField.Condition>(
            ResponseField.Condition.typeCondition(
              arrayOf(
                "Core_ConnectionAttendee",
                "Core_ConnectionContact",
                "Core_ConnectionSpeakerUser",
                "Core_ConnectionUser",
                "Core_Contact",
                "Core_PublicAttendee",
                "Core_PublicSpeakerUser",
                "Core_PublicUser",
                "Core_SelfAttendee",
                "Core_SelfSpeakerUser",
                "Core_SelfUser",
                "Core_SpeakerContact"
              )
            )
          ))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val basicPersonInfo = reader.readFragment<BasicPersonInfo>(RESPONSE_FIELDS[0]) { reader1 ->
            BasicPersonInfo(reader1)
          }
          return Fragments(
            basicPersonInfo = basicPersonInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { responseReader -> Fragments(responseReader) }
        }
      }
    }
  }
}
