/*
 * Converts the Session fragment on Core_Planning between Apollo responses and Kotlin data: an id,
 * a title, begin and end timestamps, an optional Evaluation and an optional Event. The companion
 * invoke reads fields in RESPONSE_FIELDS order and casts the id and date entries to
 * CustomTypeField so the reader handles them as custom scalars. It builds Evaluation and Event
 * through their own invoke. marshaller() writes the same indices back, with Event delegating to
 * the EventBasicInfo fragment marshaller. Required fields are enforced with !!, so a missing id,
 * title or date makes reading throw.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Dates are kept as Strings, read as CORE_DATETIME custom scalars requested in ISO8601 format. id
 * holds the server field _id under the alias id.
 */
data class Session(
  val __typename: String = "Core_Planning",
  val id: String,
  val title: String,
  val beginsAt: String,
  val endsAt: String,
  val evaluation: Evaluation?,
  val event: Event?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@Session.__typename)
    // The cast is needed because writeCustom accepts only a CustomTypeField. It holds only because
    // indices 1, 3 and 4 are built with forCustomType. Reordering RESPONSE_FIELDS without updating
    // these indices would make the cast throw a ClassCastException.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Session.id)
    writer.writeString(RESPONSE_FIELDS[2], this@Session.title)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@Session.beginsAt)
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@Session.endsAt)
    // With no evaluation or event, ?.marshaller() hands writeObject a null marshaller, so no
    // nested marshaller runs for that field.
    writer.writeObject(RESPONSE_FIELDS[5], this@Session.evaluation?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[6], this@Session.event?.marshaller())
  }

  /**
   * grade is a non-null Double, while comment may be absent. Reading throws through !! when grade
   * is missing.
   */
  data class Evaluation(
    val __typename: String = "Core_PlanningEvaluation",
    val grade: Double,
    val comment: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Evaluation.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Evaluation.grade)
      writer.writeString(RESPONSE_FIELDS[2], this@Evaluation.comment)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("grade", "grade", null, false, null),
          ResponseField.forString("comment", "comment", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Evaluation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val grade = reader.readDouble(RESPONSE_FIELDS[1])!!
        val comment = reader.readString(RESPONSE_FIELDS[2])
        return Evaluation(
          __typename = __typename,
          grade = grade,
          comment = comment
        )
      }

      fun Mapper(): ResponseFieldMapper<Evaluation> = ResponseFieldMapper { reader ->
        Evaluation(reader)
      }
    }
  }

  /**
   * Wraps the EventBasicInfo spread. The event's own __typename is written before the fragment,
   * and both go to the same output object.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      this@Event.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! turns a null EventBasicInfo spread into a NullPointerException, so an Event is
          // never built without it.
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo(reader)
          }!!
          return Fragments(
            eventBasicInfo = eventBasicInfo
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

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Event(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  companion object {
    /**
     * Entry 1 maps the response key id to the schema field _id. Entries 3 and 4 pass the format
     * argument ISO8601, matching beginsAt(format: ISO8601) and endsAt(format: ISO8601) in
     * FRAGMENT_DEFINITION. Only evaluation and event are optional.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
        "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
        "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
        ResponseField.forObject("evaluation", "evaluation", null, true, null),
        ResponseField.forObject("event", "event", null, true, null)
    )

    /**
     * Spreads EventBasicInfo inside event, so that fragment's definition must accompany this one
     * in any GraphQL document that uses it.
     */
    val FRAGMENT_DEFINITION: String = "fragment Session on Core_Planning {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  endsAt(format: ISO8601)\n" +
        "  evaluation {\n" +
        "    __typename\n" +
        "    grade\n" +
        "    comment\n" +
        "  }\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "}"

    /**
     * Example: a response with id, title, beginsAt and endsAt but no evaluation or event yields a
     * Session with evaluation = null and event = null. If endsAt is missing, the !! at index 4
     * throws before the Session is constructed.
     */
    operator fun invoke(reader: ResponseReader): Session {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val title = reader.readString(RESPONSE_FIELDS[2])!!
      val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
      val evaluation = reader.readObject<Evaluation>(RESPONSE_FIELDS[5]) { reader ->
        Evaluation(reader)
      }
      val event = reader.readObject<Event>(RESPONSE_FIELDS[6]) { reader ->
        Event(reader)
      }
      return Session(
        __typename = __typename,
        id = id,
        title = title,
        beginsAt = beginsAt,
        endsAt = endsAt,
        evaluation = evaluation,
        event = event
      )
    }

    /**
     * Factory for an Apollo ResponseFieldMapper that delegates to invoke(reader).
     */
    fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper { reader ->
      Session(reader)
    }
  }
}
