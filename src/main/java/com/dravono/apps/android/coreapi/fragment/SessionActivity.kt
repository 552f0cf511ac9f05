/*
 * Maps the SessionActivity fragment on Core_PlanningActivity, which wraps an optional planning
 * entry and a kind string under the aliases session and sessionKind. Reading goes from the
 * companion invoke into the nested Session, which reads its __typename and then the full Session
 * fragment through Fragments. marshaller() walks the same chain in reverse. The nested Session
 * class shadows the top-level Session fragment, so the fragment class is named by its full package
 * path wherever it is used here.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class SessionActivity(
  val __typename: String = "Core_PlanningActivity",
  val session: Session?,
  val sessionKind: String?
) {
  /**
   * Writes __typename, the optional session object and the kind string at indices 0 to 2 of this
   * class's RESPONSE_FIELDS.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SessionActivity.__typename)
    // A null session hands writeObject a null marshaller, so no nested fields are written for it.
    writer.writeObject(RESPONSE_FIELDS[1], this@SessionActivity.session?.marshaller())
    writer.writeString(RESPONSE_FIELDS[2], this@SessionActivity.sessionKind)
  }

  /**
   * Holds only __typename and the Session fragment spread. Its default typename Core_Planning
   * equals the type the Session fragment is declared on.
   */
  data class Session(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Session.__typename)
      this@Session.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val session: com.dravono.apps.android.coreapi.fragment.Session
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.session.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! makes the spread mandatory: a null Session fragment throws a NullPointerException
          // and aborts reading the activity.
          val session = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Session>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Session(reader)
          }!!
          return Fragments(
            session = session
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

      operator fun invoke(reader: ResponseReader): Session {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Session(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper { reader ->
        Session(reader)
      }
    }
  }

  companion object {
    /**
     * The response keys session and sessionKind differ from the schema fields planning and kind.
     * The second argument names the server field, matching the aliases in FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("session", "planning", null, true, null),
        ResponseField.forString("sessionKind", "kind", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment SessionActivity on Core_PlanningActivity {\n" +
        "  __typename\n" +
        "  session: planning {\n" +
        "    __typename\n" +
        "    ...Session\n" +
        "  }\n" +
        "  sessionKind: kind\n" +
        "}"

    /**
     * session is optional, so a missing planning object gives session = null, and a missing kind
     * leaves sessionKind null. Only __typename is enforced with !!.
     */
    operator fun invoke(reader: ResponseReader): SessionActivity {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val session = reader.readObject<Session>(RESPONSE_FIELDS[1]) { reader ->
        Session(reader)
      }
      val sessionKind = reader.readString(RESPONSE_FIELDS[2])
      return SessionActivity(
        __typename = __typename,
        session = session,
        sessionKind = sessionKind
      )
    }

    fun Mapper(): ResponseFieldMapper<SessionActivity> = ResponseFieldMapper { reader ->
      SessionActivity(reader)
    }
  }
}
