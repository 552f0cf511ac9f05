/*
 * Asks the server how many booked, not-yet-past meetings one exhibitor has, fetching only a page
 * total rather than the meetings themselves. The query carries the exhibitor id, which variables()
 * exposes both as a plain map and through a marshaller typed as the ID scalar; composeRequestBody
 * packs it with QUERY_DOCUMENT into the request. Each parse overload funnels into
 * SimpleOperationResponseParser, which calls responseFieldMapper, so Data, then
 * AllExhibitorMeetings, then PageInfo are built from nested readers. In every nested class, invoke
 * and marshaller index the same RESPONSE_FIELDS array by position, so its order must stay fixed.
 */
package com.dravono.apps.android.coreapi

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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class MyExhibitorMeetingsCountQuery(
  val exhibitorId: String
) : Query<MyExhibitorMeetingsCountQuery.Data, MyExhibitorMeetingsCountQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must match both $exhibitorId in QUERY_DOCUMENT and the variableName in Data's
    // argument map; renaming only one side leaves the reference unresolved.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["exhibitorId"] = this@MyExhibitorMeetingsCountQuery.exhibitorId
    }

    // Writes the same value as valueMap but tagged CustomType.ID, so the scalar adapters passed to
    // composeRequestBody decide its JSON form.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("exhibitorId", CustomType.ID, this@MyExhibitorMeetingsCountQuery.exhibitorId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is already the result type, so the parsed value, null included, passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other parse overloads end here: byte strings are wrapped in a new Buffer and the
   * one-argument forms supply ScalarTypeAdapters.DEFAULT, so parse(byteString) takes two hops to
   * reach this call.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the no-argument one fix autoPersistQueries to false and withQueryDocument to
   * true, so the full document travels with every request built through them; only the
   * three-argument form lets a caller change those flags.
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
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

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

  data class Data(
    val __typename: String = "Query",
    val allExhibitorMeetings: AllExhibitorMeetings
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.allExhibitorMeetings.marshaller())
    }

    companion object {
      /**
       * Pairs the alias allExhibitorMeetings with the server field Core_allExhibitorMeetings. The
       * exhibitorId argument refers to the query variable by name, while the filter is a literal
       * that has to be kept equal to the one written in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("allExhibitorMeetings", "Core_allExhibitorMeetings", mapOf<String, Any>(
          "exhibitorId" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "exhibitorId"),
          "filter" to mapOf<String, Any>("isPast" to false, "isBooked" to true)), false, null)
      )

      /**
       * Both fields are non-optional, so a missing __typename or allExhibitorMeetings makes !!
       * throw a NullPointerException rather than return partial data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val allExhibitorMeetings = reader.readObject<AllExhibitorMeetings>(RESPONSE_FIELDS[1]) { reader ->
          AllExhibitorMeetings(reader)
        }!!
        return Data(
          __typename = __typename,
          allExhibitorMeetings = allExhibitorMeetings
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Holds the single figure the query fetches, reached as
   * data.allExhibitorMeetings.pageInfo.totalResults; a response value of 3 gives totalResults = 3,
   * and a null stays null rather than becoming 0.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfo",
    val totalResults: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@PageInfo.totalResults)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalResults", "totalResults", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val totalResults = reader.readInt(RESPONSE_FIELDS[1])
        return PageInfo(
          __typename = __typename,
          totalResults = totalResults
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
        PageInfo(reader)
      }
    }
  }

  data class AllExhibitorMeetings(
    val __typename: String = "Core_ExhibitorMeetingConnection",
    val pageInfo: PageInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AllExhibitorMeetings.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AllExhibitorMeetings.pageInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AllExhibitorMeetings {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }!!
        return AllExhibitorMeetings(
          __typename = __typename,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<AllExhibitorMeetings> = ResponseFieldMapper { reader ->
        AllExhibitorMeetings(reader)
      }
    }
  }

  companion object {
    /**
     * Fixed value returned by operationId(); nothing here computes it or checks it against
     * QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "7e0a561a090865043b138dcf08c54f80ca8e6c899adae400ca4daf9c5da776f7"

    /**
     * ${'$'} puts a literal dollar sign into the raw string, since a bare $ would start a Kotlin
     * template; trimMargin cuts each line up to its |, and the minifier then collapses the
     * whitespace.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query MyExhibitorMeetingsCountQuery(${'$'}exhibitorId: ID!) {
    |  __typename
    |  allExhibitorMeetings: Core_allExhibitorMeetings(exhibitorId: ${'$'}exhibitorId, filter: {isPast: false, isBooked: true}) {
    |    __typename
    |    pageInfo {
    |      __typename
    |      totalResults
    |    }
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MyExhibitorMeetingsCountQuery"
    }
  }
}
