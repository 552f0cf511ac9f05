/*
 * Converts the MeetingParticipant fragment between GraphQL response data and Kotlin objects, in
 * both directions. Reading starts at the companion invoke, which reads __typename and then the
 * optional exhibitor and person objects. Each of those reads its own __typename and then passes
 * the same reader to its Fragments holder, so the shared fragment's fields come from that same
 * JSON object rather than a nested one. Writing follows the same path through marshaller(), which
 * chains the child marshallers in the same order. Every RESPONSE_FIELDS array is used by position,
 * so a field must sit at the same index for reading and for writing.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * A participant can hold an exhibitor, a person, both or neither, since RESPONSE_FIELDS declares
 * both as nullable. The __typename default only matters for instances built by hand, because
 * invoke always passes the value it read.
 */
data class MeetingParticipant(
  val __typename: String = "Core_MeetingParticipant",
  val exhibitor: Exhibitor?,
  val person: Person?
) {
  /**
   * Writes fields at the indices invoke reads them from. A null exhibitor or person is written as
   * a null object, so the field is still present.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MeetingParticipant.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@MeetingParticipant.exhibitor?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[2], this@MeetingParticipant.person?.marshaller())
  }

  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
      // The fragment's fields are written into this writer instead of a nested object, which
      // matches how Fragments(reader) reads them from the exhibitor's own reader.
      this@Exhibitor.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicExhibitorInfo: BasicExhibitorInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicExhibitorInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Reads BasicExhibitorInfo from the enclosing exhibitor's reader. The !! turns a null
         * fragment result into a NullPointerException, so no Exhibitor is built without that
         * fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicExhibitorInfo(reader)
          }!!
          return Fragments(
            basicExhibitorInfo = basicExhibitorInfo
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

      operator fun invoke(reader: ResponseReader): Exhibitor {
        // __typename is declared non-null, so a null value fails here before the fragment is read.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Exhibitor(
          __typename = __typename,
          fragments = fragments
        )
      }

      /**
       * Adapter for callers that expect a ResponseFieldMapper. It only delegates to invoke.
       */
      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
        Exhibitor(reader)
      }
    }
  }

  data class Person(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Person.__typename)
      this@Person.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicEventPersonInfo: BasicEventPersonInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicEventPersonInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * Follows the same pattern as the exhibitor's fragment holder but reads
         * BasicEventPersonInfo, and its !! fails in the same way when that fragment is missing.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicEventPersonInfo(reader)
          }!!
          return Fragments(
            basicEventPersonInfo = basicEventPersonInfo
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

      operator fun invoke(reader: ResponseReader): Person {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Person(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Person> = ResponseFieldMapper { reader ->
        Person(reader)
      }
    }
  }

  companion object {
    /**
     * The order of this array is the contract for RESPONSE_FIELDS[0..2] in invoke and marshaller.
     * The true flag marks exhibitor and person as optional, which is why readObject can return
     * null for them.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("exhibitor", "exhibitor", null, true, null),
        ResponseField.forObject("person", "person", null, true, null)
    )

    /**
     * GraphQL text of this selection. Its spreads name BasicExhibitorInfo and
     * BasicEventPersonInfo, so any document sent to the server must also include those fragment
     * definitions.
     */
    val FRAGMENT_DEFINITION: String = "fragment MeetingParticipant on Core_MeetingParticipant {\n" +
        "  __typename\n" +
        "  exhibitor {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  person {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MeetingParticipant {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // When the response holds null for exhibitor, this yields null and the Exhibitor(reader)
      // lambda does not run. The same applies to person below.
      val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[1]) { reader ->
        Exhibitor(reader)
      }
      val person = reader.readObject<Person>(RESPONSE_FIELDS[2]) { reader ->
        Person(reader)
      }
      return MeetingParticipant(
        __typename = __typename,
        exhibitor = exhibitor,
        person = person
      )
    }

    fun Mapper(): ResponseFieldMapper<MeetingParticipant> = ResponseFieldMapper { reader ->
      MeetingParticipant(reader)
    }
  }
}
