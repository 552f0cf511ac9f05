/*
 * Reads and writes the ConnectionActivity fragment on Core_ConnectionRequestActivity: an optional
 * request object and an optional connectionKind string. request is read into Request, which takes
 * its own __typename and then passes the same reader to Fragments. Fragments builds the spread
 * RequestInterface fragment from that same object. marshaller reverses the path: Request writes
 * its __typename, then lets the fragment write its fields into the same writer.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ConnectionActivity(
  val __typename: String = "Core_ConnectionRequestActivity",
  val request: Request?,
  val connectionKind: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ConnectionActivity.__typename)
    // Because request is optional, the safe call passes null in place of a marshaller when there
    // is no request.
    writer.writeObject(RESPONSE_FIELDS[1], this@ConnectionActivity.request?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], this@ConnectionActivity.connectionKind)
  }

  data class Request(
    val __typename: String = "Core_RequestInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Request.__typename)
      // The fragment shares this object, so its fields go into the same writer and not into a
      // nested object.
      this@Request.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val requestInterface: RequestInterface
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.requestInterface.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! means a Request always holds a RequestInterface; a null from readFragment
          // throws a NullPointerException.
          val requestInterface = reader.readFragment<RequestInterface>(RESPONSE_FIELDS[0]) { reader ->
            RequestInterface(reader)
          }!!
          return Fragments(
            requestInterface = requestInterface
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Request {
        // __typename is the only field that Request reads itself; all other data comes from the
        // fragment.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Request(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Request> = ResponseFieldMapper { reader ->
        Request(reader)
      }
    }
  }

  companion object {
    /**
     * connectionKind is the response alias for the server field kind, matching "connectionKind:
     * kind" in FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("request", "request", null, true, null),
        ResponseField.forString("connectionKind", "kind", null, true, null)
    )

    /**
     * Because of the ...RequestInterface spread, any document that uses this text must also
     * contain the RequestInterface fragment definition.
     */
    val FRAGMENT_DEFINITION: String = "fragment ConnectionActivity on Core_ConnectionRequestActivity {\n" +
        "  __typename\n" +
        "  request {\n" +
        "    __typename\n" +
        "    ...RequestInterface\n" +
        "  }\n" +
        "  connectionKind: kind\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ConnectionActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // request may be null; when present, it is built from the child reader.
      val request = reader.readObject<Request>(RESPONSE_FIELDS[1]) { reader ->
        Request(reader)
      }
      val connectionKind = reader.readString(RESPONSE_FIELDS[2])
      return ConnectionActivity(
        __typename = __typename,
        request = request,
        connectionKind = connectionKind
      )
    }

    fun Mapper(): ResponseFieldMapper<ConnectionActivity> = ResponseFieldMapper { reader ->
      ConnectionActivity(reader)
    }
  }
}
