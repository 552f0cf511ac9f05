/*
 * Defines a GraphQL query with no variables that fetches an application's configuration (id,
 * colors and web domains) and an event total, then turns the JSON response into typed Kotlin
 * objects. The outer class gives the Apollo runtime the operation id, the minified document and
 * the name, composes request bodies, and parses responses through SimpleOperationResponseParser.
 * Parsing runs from responseFieldMapper into Data, whose companion invoke reads config and
 * eventsCount. Each nested class reads its own RESPONSE_FIELDS array by index, and each marshaller
 * writes the same fields back in the same order. The arrays, readers, writers and the aliases in
 * QUERY_DOCUMENT must therefore stay in step.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Data fills both the raw and the wrapped type parameters, so the query has no separate outer
 * result type.
 */
class ApplicationConfigQuery : Query<ApplicationConfigQuery.Data, ApplicationConfigQuery.Data,
    Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Both type parameters are Data, so the parsed value is handed back unchanged, null included.
   */
  override fun wrapData(data: Data?): ApplicationConfigQuery.Data? = data

  /**
   * The query declares no variables, so the request carries the library's empty variable set.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this mapper for the root object, and it delegates to Data.invoke, which walks
   * down to the nested types.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
      responseReader ->
    Data(responseReader)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
      this,
      autoPersistQueries,
      withQueryDocument,
      scalarTypeAdapters
  )

  /**
   * This overload and the no-argument one pass autoPersistQueries = false and withQueryDocument =
   * true, so the full document text is always sent.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
          this,
          false, true, scalarTypeAdapters
      )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
      this,
      false, true, ScalarTypeAdapters.DEFAULT
  )

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = SimpleOperationResponseParser.parse(
      source,
      this,
      scalarTypeAdapters
  )

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The bytes are copied into an okio Buffer so the BufferedSource overload does the actual
   * parsing. The one-argument overloads add ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  data class Config(
    val __typename: String = "Core_Application",
    val id: String,
    val primaryColor: String?,
    val secondaryColor: String?,
    val textColor: String?,
    val teamWebDomain: String?,
    val appWebDomain: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The id is a custom ID scalar, so it goes through writeCustom. The cast holds only because
      // index 1 was built with forCustomType.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      writer.writeString(RESPONSE_FIELDS[2], primaryColor)
      writer.writeString(RESPONSE_FIELDS[3], secondaryColor)
      writer.writeString(RESPONSE_FIELDS[4], textColor)
      writer.writeString(RESPONSE_FIELDS[5], teamWebDomain)
      writer.writeString(RESPONSE_FIELDS[6], appWebDomain)
    }

    companion object {
      /**
       * Each entry gives the response key first and the schema field second, so "id" is read from
       * the alias of _id. The fourth argument, false, marks a field as required, and the readers
       * below enforce it with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forString("primaryColor", "primaryColor", null, true, null),
          ResponseField.forString("secondaryColor", "secondaryColor", null, true, null),
          ResponseField.forString("textColor", "textColor", null, true, null),
          ResponseField.forString("teamWebDomain", "teamWebDomain", null, true, null),
          ResponseField.forString("appWebDomain", "appWebDomain", null, true, null))

      fun Mapper(): ResponseFieldMapper<Config> = ResponseFieldMapper.invoke { responseReader ->
        Config(responseReader)
      }

      operator fun invoke(reader: ResponseReader): Config = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A missing __typename or id throws NullPointerException here, while the five string
        // fields are simply left null.
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val primaryColor = readString(RESPONSE_FIELDS[2])
        val secondaryColor = readString(RESPONSE_FIELDS[3])
        val textColor = readString(RESPONSE_FIELDS[4])
        val teamWebDomain = readString(RESPONSE_FIELDS[5])
        val appWebDomain = readString(RESPONSE_FIELDS[6])
        Config(__typename = __typename, id = id, primaryColor = primaryColor, secondaryColor =
        secondaryColor, textColor = textColor, teamWebDomain = teamWebDomain, appWebDomain =
        appWebDomain)
      }
    }
  }

  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val totalEdges: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // totalEdges is a non-null Int, so writeInt always receives a value.
      writer.writeInt(RESPONSE_FIELDS[1], totalEdges)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("totalEdges", "totalEdges", null, false, null))

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper.invoke { responseReader ->
        PageInfo(responseReader)
      }

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // totalEdges is required inside pageInfo. A null value fails here, even though pageInfo
        // itself may be absent one level up.
        val totalEdges = readInt(RESPONSE_FIELDS[1])!!
        PageInfo(__typename = __typename, totalEdges = totalEdges)
      }
    }
  }

  data class EventsCount(
    val __typename: String = "Core_EdgeListEvent",
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // A missing pageInfo is written as null instead of a nested object.
      writer.writeObject(RESPONSE_FIELDS[1], pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null))

      fun Mapper(): ResponseFieldMapper<EventsCount> = ResponseFieldMapper.invoke { responseReader ->
        EventsCount(responseReader)
      }

      operator fun invoke(reader: ResponseReader): EventsCount = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The field is declared optional, so pageInfo stays nullable. When present, it is built by
        // PageInfo.invoke.
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }

        EventsCount(__typename = __typename, pageInfo = pageInfo)
      }
    }
  }

  data class Data(
    val config: Config,
    val eventsCount: EventsCount?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], config.marshaller())
      // eventsCount is optional, so a null value writes null for the Core_events entry.
      writer.writeObject(RESPONSE_FIELDS[1], eventsCount?.marshaller())
    }

    companion object {
      /**
       * The schema root fields Core_application and Core_events are read under the response keys
       * config and eventsCount, which match the aliases in QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("config", "Core_application", null, false, null),
          ResponseField.forObject("eventsCount", "Core_events", null, true, null))

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { responseReader ->
        Data(responseReader)
      }

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // config is required. If the response returns it as null, this !! throws
        // NullPointerException, so no Data object is produced.
        val config = readObject<Config>(RESPONSE_FIELDS[0]) { reader ->
          Config(reader)
        }!!

        // eventsCount may be null, in which case Data.eventsCount is null and the event total is
        // unavailable.
        val eventsCount = readObject<EventsCount>(RESPONSE_FIELDS[1]) { reader ->
          EventsCount(reader)
        }

        Data(config = config, eventsCount = eventsCount)
      }
    }
  }

  companion object {
    /**
     * This fixed identifier is what operationId() returns for this query.
     */
    const val OPERATION_ID: String = "ebc1e14d10c6aa4668bb84cefc930ef3ca80d9d73a46c7eda5f5f48f207dcb95"

    /**
     * The document is minified once, when the companion object is initialised. trimMargin strips
     * the leading "|" markers before minification, and the aliases kept inside must match the
     * response keys used by every RESPONSE_FIELDS array.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query ApplicationConfigQuery {
          |  config: Core_application {
          |    __typename
          |    id: _id
          |    primaryColor
          |    secondaryColor
          |    textColor
          |    teamWebDomain
          |    appWebDomain
          |  }
          |  eventsCount: Core_events {
          |    __typename
          |    pageInfo {
          |      __typename
          |      totalEdges
          |    }
          |  }
          |}
          """.trimMargin()
        )

    /**
     * name() returns this object, and it reports the same name that the document declares after
     * the query keyword.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ApplicationConfigQuery"
    }
  }
}
