/*
 * Sends a GraphQL mutation that trades a key and secret for login credentials, and turns the
 * server's reply back into typed Kotlin objects through the Apollo library. The mutation object
 * gives Apollo its variables, the minified query text, its name and its id, and composeRequestBody
 * uses these to build the request body. On reply, every parse overload ends in
 * SimpleOperationResponseParser, which calls responseFieldMapper. Reading then descends Data,
 * Auth_resetAndLoginUsingSecret, Session and Fragments in that order, each companion invoke
 * reading the fields listed in its RESPONSE_FIELDS, while the marshaller methods walk the same
 * tree to write the objects back out.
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
import com.dravono.apps.android.coreapi.fragment.Auth_Session
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

data class ResetAndLoginMutation(
  val key: String,
  val secret: String
) : Mutation<ResetAndLoginMutation.Data, ResetAndLoginMutation.Data, Operation.Variables> {
  /**
   * Transient keeps this anonymous object out of Java serialization, and since it is not a
   * constructor property it takes no part in the data class equals, hashCode or toString; copy
   * builds a fresh one from the new key and secret.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both valueMap and marshaller must use the names $key and $secret declared in QUERY_DOCUMENT;
    // both are String! there, and the non-null Kotlin types keep null out.
    override fun valueMap(): Map<String, Any> = mapOf(
        "key" to key,
        "secret" to secret
    )

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
      writer.writeString("key", key)
      writer.writeString("secret", secret)
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The two shorter overloads below fix autoPersist to false and withQueryDocument to true, so the
   * full query text goes into the body; the no-argument form also uses the DEFAULT scalar
   * adapters.
   */
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)

  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun name(): OperationName = OPERATION_NAME

  override fun operationId(): String = OPERATION_ID

  override fun variables(): Operation.Variables = variables

  /**
   * Data serves as both the raw and the wrapped type parameter, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(
    source: BufferedSource,
    scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * The ByteString overloads write the bytes into a new okio Buffer and reuse the BufferedSource
   * path, so all four parse methods share one parser.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * A hand-built instance may omit __typename, which then takes the default value.
   */
  data class Auth_resetAndLoginUsingSecret(
    val __typename: String = "Auth_Connexion",
    val accessToken: String,
    val refreshToken: String?,
    val session: Session
  ) {
    // Each write picks its field by index, so the order of RESPONSE_FIELDS must match these calls;
    // refreshToken may be written as null because field 2 is declared optional.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], accessToken)
      writer.writeString(RESPONSE_FIELDS[2], refreshToken)
      writer.writeObject(RESPONSE_FIELDS[3], session.marshaller())
    }

    companion object {
      /**
       * The fourth argument marks whether the field may be null; only refreshToken passes true,
       * matching its nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("accessToken", "accessToken", null, false, null),
          ResponseField.forString("refreshToken", "refreshToken", null, true, null),
          ResponseField.forObject("session", "session", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Auth_resetAndLoginUsingSecret {
        // Each !! throws NullPointerException when the reply omits or nulls a required field, so
        // the parse fails as a whole and no partly filled object is returned.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val accessToken = reader.readString(RESPONSE_FIELDS[1])!!
        val refreshToken = reader.readString(RESPONSE_FIELDS[2])
        val session = reader.readObject<Session>(RESPONSE_FIELDS[3]) { reader ->
          Session(reader)
        }!!
        return Auth_resetAndLoginUsingSecret(
          __typename = __typename,
          accessToken = accessToken,
          refreshToken = refreshToken,
          session = session
        )
      }

      fun Mapper(): ResponseFieldMapper<Auth_resetAndLoginUsingSecret> = ResponseFieldMapper {
        invoke(it)
      }
    }
  }

  data class Data(
    val auth_resetAndLoginUsingSecret: Auth_resetAndLoginUsingSecret
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], auth_resetAndLoginUsingSecret.marshaller())
    }

    companion object {
      /**
       * The argument map says that the field's key and secret arguments are bound to the operation
       * variables of the same names rather than to literal values; the capitalised response key
       * must match the field name in the query text.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("Auth_resetAndLoginUsingSecret", "Auth_resetAndLoginUsingSecret", mapOf<String, Any>(
          "key" to mapOf(
              "kind" to "Variable",
              "variableName" to "key"
          ),
          "secret" to mapOf(
              "kind" to "Variable",
              "variableName" to "secret"
          )
      ), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The top-level result is required too, so a null result, such as one that comes with
        // server errors, makes this !! throw.
        val auth_resetAndLoginUsingSecret = reader.readObject<Auth_resetAndLoginUsingSecret>(RESPONSE_FIELDS[0]) { reader ->
          Auth_resetAndLoginUsingSecret(reader)
        }!!
        return Data(
          auth_resetAndLoginUsingSecret = auth_resetAndLoginUsingSecret
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        invoke(it)
      }
    }
  }

  data class Session(
    val __typename: String = "Auth_Session",
    val fragments: Fragments
  ) {
    /**
     * After __typename, the fragment writes its own fields into the same writer, so they sit
     * beside __typename instead of under a nested object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val auth_Session: Auth_Session
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(auth_Session.marshaller())
      }

      companion object {
        /**
         * This entry passes no type conditions, and invoke reads the fragment with it alone.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val auth_Session = reader.readFragment<Auth_Session>(RESPONSE_FIELDS[0]) { reader ->
            Auth_Session(reader)
          }!!
          return Fragments(
            auth_Session = auth_Session
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          invoke(it)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Session {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader as Session, because the fragment's fields appear at
        // the same level of the reply as the session's __typename.
        val fragments = Fragments(reader)
        return Session(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper {
        invoke(it)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "5291bdf265842796ebcb456a45048b83b594097abddfd16723e1b438e1c134a1"

    /**
     * The ${"$"} sequences put literal dollar signs into the text, because a bare $key would be a
     * Kotlin string template. Minifying runs once, when the companion is initialised. The
     * Auth_Session fragment must be part of this document because session spreads it.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        mutation ResetAndLoginMutation(${"$"}key: String!, ${"$"}secret: String!) {
          Auth_resetAndLoginUsingSecret(key: ${"$"}key, secret: ${"$"}secret) {
            __typename
            accessToken
            refreshToken
            session {
              __typename
              ...Auth_Session
            }
          }
        }
        fragment Auth_Session on Auth_Session {
          __typename
          id
          user {
            __typename
            id
            hasPassword
            emails {
              __typename
              address
              isPrimary
            }
          }
        }
      """.trimIndent())

    /**
     * The name returned here matches the name that follows the mutation keyword in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ResetAndLoginMutation"
    }
  }
}
