/*
 * Defines a GraphQL query that fetches one Core_planning entry by ID and maps the reply into typed
 * Kotlin objects. The single id value feeds the request variables, which write it as an ID scalar
 * when OperationRequestBodyComposer builds the request body. On the way back, parse hands the
 * bytes to SimpleOperationResponseParser with this query, whose responseFieldMapper starts the
 * chain Data.invoke, Session.invoke, Fragments.invoke and the fragment Session.invoke, each
 * reading its part from the reader it is given. The marshaller methods walk the same tree in
 * reverse to write a Data back out.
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

data class SimpleSessionQuery(
  val id: String
) : Query<SimpleSessionQuery.Data, SimpleSessionQuery.Data, Operation.Variables> {
  /**
   * Kept out of the data class's equals, hashCode and toString, which use only id, and marked
   * transient for JVM serialization. The anonymous object reads id through the enclosing instance
   * each time it is called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
          this["id"] = id
      }

      // Writes id as the ID custom scalar, so the ScalarTypeAdapters passed to composeRequestBody
      // decide how it is encoded.
      override fun marshaller() = InputFieldMarshaller {
          it.writeCustom("id", CustomType.ID, id)
      }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The query's Data and its wrapped data are the same type, so the value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
      Data.invoke(it)
  }

  /**
   * Defaults mean no automatic persisted-query flag and the full query document included in the
   * body.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,
      true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries,
      withQueryDocument, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Wraps the bytes in an okio Buffer so that every parse overload ends in the BufferedSource
   * version.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
      Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  data class Session(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    // Writes __typename first, then lets the fragment write its own fields into the same writer.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val session: com.dravono.apps.android.coreapi.fragment.Session
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
          writer.writeFragment(session.marshaller())
      }

      companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename",
              null)
          )

          operator
          fun invoke(reader: ResponseReader): Fragments {
            // The !! throws a NullPointerException if the reader returns no fragment. This aborts
            // the parse rather than producing a Fragments without a session.
            val session = reader.readFragment(RESPONSE_FIELDS[0]) { reader2 ->
              com.dravono.apps.android.coreapi.fragment.Session.invoke(reader2)}!!
            return Fragments(
                session = session
            )
          }

          fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
              invoke(it)
          }
      }
    }

    companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename",
            null, false, null),
            ResponseField.forString("__typename", "__typename",
            null, false, null)
        )

        /**
         * Only the first RESPONSE_FIELDS entry is read. Fragments.invoke then reads from the same
         * reader, so the fragment's fields come from the object that holds this __typename.
         */
        operator fun invoke(reader: ResponseReader): Session {
            // A null __typename makes the !! throw.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            return Session(
                __typename = __typename, 
                fragments = Fragments.invoke(reader)
            )
        }

        fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper {
            invoke(it)
        }
    }
  }

  data class Data(
    val session: Session
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeObject(RESPONSE_FIELDS[0], session.marshaller())
    }

    companion object {
        /**
         * Maps the JSON key session to the Core_planning field. Its _id argument refers to the
         * variable named id, which matches the alias and argument in QUERY_DOCUMENT.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forObject("session", "Core_planning",
            mapOf<String, Any>("_id" to mapOf(
                "kind" to "Variable", "variableName" to "id")),
            false, null)
        )

        operator fun invoke(reader: ResponseReader): Data {
          // The object is marked non-null, and the !! throws if the reply has no session object.
          val session = reader.readObject(RESPONSE_FIELDS[0]) { reader2 ->
            Session.invoke(reader2)}!!

          return Data(
            session = session
          )
        }

        fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
            invoke(it)
        }
    }
  }

  companion object {
      const val OPERATION_ID: String =
          "bb073cc35528903bbe6dda43ed80c6986b34acb5a48c45647ac6df7596fb5f1a"

      /**
       * Built once when the class loads. trimMargin removes everything up to and including each
       * leading "|", and ${'$'} yields a literal dollar sign, so the text reads $id and is not
       * treated as Kotlin string interpolation.
       */
      val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
          |query SimpleSessionQuery(${'$'}id: ID!) {
          |  session: Core_planning(_id: ${'$'}id) {
          |    __typename
          |    ...Session
          |  }
          |}
          |fragment Session on Core_Planning {
          |  __typename
          |  id: _id
          |  title
          |  beginsAt(format: ISO8601)
          |  endsAt(format: ISO8601)
          |  evaluation {
          |    __typename
          |    grade
          |    comment
          |  }
          |  event {
          |    __typename
          |    ...EventBasicInfo
          |  }
          |}
          |fragment EventBasicInfo on Core_Event {
          |  __typename
          |  id: _id
          |  title
          |  beginsAt(format: ISO8601)
          |  bannerUrl
          |  endsAt(format: ISO8601)
          |  type
          |  timezone
          |  contents {
          |    __typename
          |    views {
          |      __typename
          |      ...MyVisitEventView
          |    }
          |  }
          |  userStatus {
          |    __typename
          |    isAdmin
          |    isAttending
          |  }
          |  canRegister
          |  ticketUrl
          |}
          |fragment MyVisitEventView on Core_EventMyVisitView {
          |  __typename
          |  tabs
          |}
          """.trimMargin()
      )

      /**
       * Returned by name() as the operation's name, matching the name declared in QUERY_DOCUMENT.
       */
      val OPERATION_NAME: OperationName = object : OperationName {
          override fun name(): String = "SimpleSessionQuery"
      }
  }
}
