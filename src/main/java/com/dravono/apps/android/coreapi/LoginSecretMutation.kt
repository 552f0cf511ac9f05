package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.Auth_Session
import d3.m_2
import d3.n_2
import d3.o
import d3.q_2
import d3.r_2
import d3.t_2
import f3.f_2
import f3.g_2
import f3.h_2
import f3.k_2
import f3.p_2
import java.io.IOException
import oe.i_2

/**
 * Login using a key and a secret
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class LoginSecretMutation(
  val key: String,
  val secret: String
) : m_2<LoginSecretMutation.Data, LoginSecretMutation.Data, n_2.c_2> {
  /**
   * Excluded from serialization. Data class equality and hashing use only key and secret.
   */
  @Transient
  private val variables: n_2.c_2 = object : n_2.c_2() {
      // valueMap() and marshaller() must list the same variables. Both write key and secret and
      // must stay in step.
      override fun valueMap(): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        result["key"] = key
        result["secret"] = secret

        return result
      }

      override fun marshaller(): f_2 {
        return object : f_2 {
            @Throws(IOException::class)
            override fun marshal(writer: g_2) {
              writer.g("key", key)
              writer.g("secret", secret)
            }
          }
      }
    }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): o = OPERATION_NAME

  /**
   * Defaults to not sending the query document, with auto-persisting on, and with the t_2.d_4
   * scalar adapters.
   */
  fun composeRequestBody(): i_2 = composeRequestBody(false, true,
      t_2.d_4)

  fun composeRequestBody(scalarTypeAdapters: t_2): i_2 =
      composeRequestBody(false, true, scalarTypeAdapters)

  override fun composeRequestBody(
    sendQueryDocument: Boolean,
    autoPersistQueries: Boolean,
    scalarTypeAdapters: t_2
  ): i_2 = h_2.a(this, sendQueryDocument, autoPersistQueries,
      scalarTypeAdapters)

  /**
   * The response data is used as is, with no wrapping.
   */
  override fun wrapData(data: Data): Data = data

  override fun variables(): n_2.c_2 = variables

  override fun responseFieldMapper(): f3.m_2<Data> {
    return object : f3.m_2<Data> {
      override fun map(responseReader: f3.o): Data = Data.invoke(responseReader)
    }
  }

  /**
   * Uses the t_2.d_4 scalar adapters, as does the byte-string overload.
   */
  @Throws(IOException::class)
  fun parse(source: oe.h_2): q_2<Data> = parse(source, t_2.d_4)

  @Throws(IOException::class)
  fun parse(source: oe.h_2, scalarTypeAdapters: t_2): q_2<Data> =
      f3.q_2.b(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  fun parse(byteString: i_2): q_2<Data> = parse(byteString,
      t_2.d_4)

  @Throws(IOException::class)
  fun parse(byteString: i_2, scalarTypeAdapters: t_2): q_2<Data> {
    // Puts the bytes into a new oe.f_2 source and parses it with the same adapters.
    return parse(oe.f_2().R0(byteString), scalarTypeAdapters)
  }

  /**
   * Access token data
   *
   * @param auth_loginUsingSecret Access token data
   */
  data class Data(
    val auth_loginUsingSecret: Auth_loginUsingSecret
  ) : n_2.b_2 {
    override fun marshaller(): f3.n_2 = object : f3.n_2 {
        override fun marshal(writer: p_2) {
          writer.e(RESPONSE_FIELDS[0], auth_loginUsingSecret.marshaller())
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.h("Auth_loginUsingSecret", "Auth_loginUsingSecret",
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
       * Throws NullPointerException if the response has no Auth_loginUsingSecret object.
       */
      operator fun invoke(reader: f3.o): Data {
        return Data(
          reader.c<Auth_loginUsingSecret>(RESPONSE_FIELDS[0]) { reader ->
              Auth_loginUsingSecret.invoke(reader)
            }!!
        )
      }

      fun Mapper(): f3.m_2<Data> {
        return object : f3.m_2<Data> {
          override fun map(responseReader: f3.o): Data = Data.invoke(responseReader)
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
    fun marshaller(): f3.n_2 = object : f3.n_2 {
        override fun marshal(writer: p_2) {
          writer.i(RESPONSE_FIELDS[0], __typename)
          writer.i(RESPONSE_FIELDS[1], accessToken)
          writer.i(RESPONSE_FIELDS[2], refreshToken)
          writer.e(RESPONSE_FIELDS[3], session.marshaller())
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.i("__typename", "__typename", null, false, null),
          r_2.g.i("accessToken", "accessToken", null, false, null),
          r_2.g.i("refreshToken", "refreshToken", null, true, null),
          r_2.g.h("session", "session", null, false, null)
      )

      /**
       * A missing __typename, accessToken or session throws NullPointerException through the !!
       * checks. A missing refreshToken stays null.
       */
      operator fun invoke(reader: f3.o): Auth_loginUsingSecret {
        return Auth_loginUsingSecret(
          __typename = reader.k(RESPONSE_FIELDS[0])!!,
          accessToken = reader.k(RESPONSE_FIELDS[1])!!,
          refreshToken = reader.k(RESPONSE_FIELDS[2]),
          session = reader.c<Session>(RESPONSE_FIELDS[3]) { reader ->
              Session.invoke(reader)
            }!!
        )
      }

      fun Mapper(): f3.m_2<Auth_loginUsingSecret> {
        return object : f3.m_2<Auth_loginUsingSecret> {
          override fun map(responseReader: f3.o): Auth_loginUsingSecret =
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
    fun marshaller(): f3.n_2 = object : f3.n_2 {
        override fun marshal(writer: p_2) {
          writer.i(RESPONSE_FIELDS[0], __typename)
          // Fragment fields go into the same writer after __typename, which keeps the session
          // object flat as in QUERY_DOCUMENT.
          fragments.marshaller().marshal(writer)
        }
      }

    data class Fragments(
      val auth_Session: Auth_Session
    ) {
      fun marshaller(): f3.n_2 = object : f3.n_2 {
          override fun marshal(writer: p_2) {
            // The fragment marshals itself without a field name of its own.
            writer.f(auth_Session.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.e("__typename", "__typename", null)
        )

        operator fun invoke(reader: f3.o): Fragments {
          return Fragments(
            auth_Session = reader.h<Auth_Session>(RESPONSE_FIELDS[0]) { reader ->
                Auth_Session.invoke(reader)
              }!!
          )
        }

        fun Mapper(): f3.m_2<Fragments> {
          return object : f3.m_2<Fragments> {
            override fun map(responseReader: f3.o): Fragments =
                Fragments.invoke(responseReader)
          }
        }
      }
    }

    /**
     * The second __typename entry is not read by invoke below. The fragment is read from
     * Fragments' own field list, against the same reader.
     */
    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.i("__typename", "__typename", null, false,
            null),
          r_2.g.i("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments.invoke gets this same reader, so the Auth_Session fragment fields are read from
       * the session object itself, not from a nested object.
       */
      operator fun invoke(reader: f3.o): Session {
        return Session(
          __typename = reader.k(RESPONSE_FIELDS[0])!!,
          fragments = Fragments.invoke(reader)
        )
      }

      fun Mapper(): f3.m_2<Session> {
        return object : f3.m_2<Session> {
          override fun map(responseReader: f3.o): Session =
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
    val QUERY_DOCUMENT: String = k_2.a("mutation LoginSecretMutation(\$key: String!, \$secret: String!) {\n  Auth_loginUsingSecret(key: \$key, secret: \$secret) {\n    __typename\n    accessToken\n    refreshToken\n    session {\n      __typename\n      ...Auth_Session\n    }\n  }\n}\nfragment Auth_Session on Auth_Session {\n  __typename\n  id\n  user {\n    __typename\n    id\n    hasPassword\n    emails {\n      __typename\n      address\n      isPrimary\n    }\n  }\n}")

    val OPERATION_NAME: o = object : o {
        override fun name(): String = "LoginSecretMutation"
      }
  }
}
