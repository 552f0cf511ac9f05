/*
 * Builds an Apollo GraphQL mutation that sends a key and a secret and reads back an access token,
 * an optional refresh token and a session. On the way out, the variables object supplies both
 * strings to the request body composer. On the way back, the response parser uses
 * responseFieldMapper, which runs Data.invoke, then Auth_loginUsingSecret.invoke, then
 * Session.invoke, then Fragments.invoke. Each level reads its fields by position in its own
 * RESPONSE_FIELDS array. Each marshaller writes the same fields back in that same order.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import com.dravono.apps.android.coreapi.fragment.Auth_Session
import java.io.IOException

/**
 * Login using a key and a secret
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Being a data class, two instances are equal when key and secret match, and the same two values
 * feed both the variable map and the marshaller below.
 */
data class LoginSecretMutation(
  val key: String,
  val secret: String
) : Mutation<LoginSecretMutation.Data, LoginSecretMutation.Data, Operation.Variables> {
  /**
   * Built once per instance and kept out of Java serialization; it reads key and secret from the
   * enclosing instance rather than holding copies.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
      // Returns a new map on each call, so callers may change it without touching the operation;
      // both entries are always present and non-null.
      override fun valueMap(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["key"] = key
        result["secret"] = secret

        return result
      }

      // The names written here must match $key and $secret in QUERY_DOCUMENT, or the server will
      // not bind them.
      override fun marshaller(): InputFieldMarshaller {
        return object : InputFieldMarshaller {
            @Throws(IOException::class)
            override fun marshal(writer: InputFieldWriter) {
              writer.writeString("key", key)
              writer.writeString("secret", secret)
            }
          }
      }
    }

  /**
   * The fixed hash in OPERATION_ID is sent as the persisted-query identifier when auto-persisting
   * is on.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * The minified document is only put in the body when sendQueryDocument is true, which none of
   * the default overloads pass.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Defaults to not sending the query document, with auto-persisting on, and with the ScalarTypeAdapters.DEFAULT
   * scalar adapters.
   */
  override fun composeRequestBody(): ByteString = composeRequestBody(false, true,
      ScalarTypeAdapters.DEFAULT)

  /**
   * Keeps the same defaults as the no-argument overload, sending no document and auto-persisting,
   * but lets the caller supply scalar adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      composeRequestBody(false, true, scalarTypeAdapters)

  /**
   * Every composeRequestBody overload ends here, so the request format for this mutation is
   * decided in one place.
   */
  override fun composeRequestBody(
    sendQueryDocument: Boolean,
    autoPersistQueries: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, sendQueryDocument, autoPersistQueries,
      scalarTypeAdapters)

  /**
   * Data serves as both the raw and the wrapped type, so nothing is converted.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Gives the same result as Data.Mapper(); the parser uses this one when turning a response into
   * Data.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
    }
  }

  /**
   * Uses the ScalarTypeAdapters.DEFAULT scalar adapters, as does the byte-string overload.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * All four parse overloads end here, with the ByteString ones first wrapping the bytes in a
   * Buffer.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
      ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
    // Puts the bytes into a new Buffer source and parses it with the same adapters.
    return parse(Buffer().write(byteString), scalarTypeAdapters)
  }

  /**
   * Access token data
   *
   * @param auth_loginUsingSecret Access token data
   */
  data class Data(
    val auth_loginUsingSecret: Auth_loginUsingSecret
  ) : Operation.Data {
    /**
     * Writes only the single root object, letting its own marshaller write the nested fields.
     */
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(RESPONSE_FIELDS[0], auth_loginUsingSecret.marshaller())
        }
      }

    companion object {
      /**
       * Each argument points to an operation variable by name, so its value is taken from
       * variables() when the field is resolved; the false flag marks the root object as non-null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("Auth_loginUsingSecret", "Auth_loginUsingSecret",
            mapOf<String, Any>(
              "key" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "key"
              ),
              "secret" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "secret"
              )
            ), false, null)
      )

      /**
       * The !! means a missing or null root object throws a NullPointerException instead of
       * producing a Data with no token.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
          reader.readObject<Auth_loginUsingSecret>(RESPONSE_FIELDS[0]) { reader ->
              Auth_loginUsingSecret.invoke(reader)
            }!!
        )
      }

      /**
       * Builds a new mapper on each call that does exactly what invoke does.
       */
      fun Mapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
          override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
        }
      }
    }
  }

  /**
   * Access token data
   *
   * @param __typename Type of the GraphQL object
   * @param accessToken Access token
   * @param refreshToken Refresh token
   * @param session Auth session
   */
  data class Auth_loginUsingSecret(
    val __typename: String = "Auth_Connexion",
    val accessToken: String,
    val refreshToken: String?,
    val session: Session
  ) {
    /**
     * Indices 0 to 3 must line up with RESPONSE_FIELDS; refreshToken may be written as null.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          writer.writeString(RESPONSE_FIELDS[1], accessToken)
          writer.writeString(RESPONSE_FIELDS[2], refreshToken)
          writer.writeObject(RESPONSE_FIELDS[3], session.marshaller())
        }
      }

    companion object {
      /**
       * refreshToken is the only field here flagged nullable, which matches the only read below
       * without !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("accessToken", "accessToken", null, false, null),
          ResponseField.forString("refreshToken", "refreshToken", null, true, null),
          ResponseField.forObject("session", "session", null, false, null)
      )

      /**
       * The "Auth_Connexion" default never applies here, since __typename is always passed from
       * the response; a missing typename, accessToken or session throws.
       */
      operator fun invoke(reader: ResponseReader): Auth_loginUsingSecret {
        return Auth_loginUsingSecret(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          accessToken = reader.readString(RESPONSE_FIELDS[1])!!,
          refreshToken = reader.readString(RESPONSE_FIELDS[2]),
          session = reader.readObject<Session>(RESPONSE_FIELDS[3]) { reader ->
              Session.invoke(reader)
            }!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Auth_loginUsingSecret> {
        return object : ResponseFieldMapper<Auth_loginUsingSecret> {
          override fun map(responseReader: ResponseReader): Auth_loginUsingSecret =
              Auth_loginUsingSecret.invoke(responseReader)
        }
      }
    }
  }

  /**
   * Auth session
   *
   * @param __typename Type of the GraphQL object
   */
  data class Session(
    val __typename: String = "Auth_Session",
    val fragments: Fragments
  ) {
    /**
     * The fragment writes onto the same writer, so its fields land inside this session object
     * rather than in a nested one.
     */
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(writer)
        }
      }

    /**
     * Holds the Auth_Session fragment data that is read from the same object as the session's own
     * __typename.
     */
    data class Fragments(
      val auth_Session: Auth_Session
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(auth_Session.marshaller())
          }
        }

      companion object {
        /**
         * The fragment is keyed on __typename and has no type conditions.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A null fragment result throws through the !!, so every Session that is built carries
         * fragment data.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
            auth_Session = reader.readFragment<Auth_Session>(RESPONSE_FIELDS[0]) { reader ->
                Auth_Session.invoke(reader)
              }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return object : ResponseFieldMapper<Fragments> {
            override fun map(responseReader: ResponseReader): Fragments =
                Fragments.invoke(responseReader)
          }
        }
      }
    }

    companion object {
      /**
       * Only index 0 is read or written in the code shown.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
            null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments reads from the same reader as the session, so the fragment parses the session's
       * own fields and not a child object.
       */
      operator fun invoke(reader: ResponseReader): Session {
        return Session(
          __typename = reader.readString(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }

      /**
       * Builds a new mapper on each call that does exactly what invoke does.
       */
      fun Mapper(): ResponseFieldMapper<Session> {
        return object : ResponseFieldMapper<Session> {
          override fun map(responseReader: ResponseReader): Session =
              Session.invoke(responseReader)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "49b3d775609f288b66b38cd70389fabedbaa921567b68992404244c6f87ad4f5"

    /**
     * The GraphQL document of this mutation.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation LoginSecretMutation(\$key: String!, \$secret: String!) {\n  Auth_loginUsingSecret(key: \$key, secret: \$secret) {\n    __typename\n    accessToken\n    refreshToken\n    session {\n      __typename\n      ...Auth_Session\n    }\n  }\n}\nfragment Auth_Session on Auth_Session {\n  __typename\n  id\n  user {\n    __typename\n    id\n    hasPassword\n    emails {\n      __typename\n      address\n      isPrimary\n    }\n  }\n}")

    /**
     * The name returned here matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
        override fun name(): String = "LoginSecretMutation"
      }
  }
}
