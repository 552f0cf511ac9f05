package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  companion object {
    fun getOPERATION_NAME(): OperationName = OPERATION_NAME

    fun getQUERY_DOCUMENT(): String = QUERY_DOCUMENT
  }

  /**
   * The __typename default applies only when a Category is built directly, because invoke always
   * passes the value it read.
   */
  data class Category(
    val __typename: String = "Core_LabelString",
    val color: String?,
    val name: String
  ) {
    companion object {
      /**
       * invoke and marshaller both address these entries by index, so reordering them breaks
       * reading and writing alike. Only color is flagged true, and it is the one property read
       * without !!.
       */
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("color", "color", null, true, null),
          ResponseField.forString("name", "name", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader ->
        Category(reader)
      }

      operator fun invoke(reader: ResponseReader): Category {
        // !! throws NullPointerException when a required value comes back null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val color = reader.readString(RESPONSE_FIELDS[1])
        val name = reader.readString(RESPONSE_FIELDS[2])!!
        return Category(
            __typename = __typename,
            color = color,
            name = name
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeString(RESPONSE_FIELDS[1], color)
      writer.writeString(RESPONSE_FIELDS[2], name)
    }
  }

  data class Evaluation(
    val __typename: String = "Core_Evaluation",
    val grade: Double,
    val comment: String?
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("grade", "grade", null, false, null),
          ResponseField.forString("comment", "comment", null, true, null)
      )

      fun Mapper(): ResponseFieldMapper<Evaluation> = ResponseFieldMapper { reader ->
        Evaluation(reader)
      }

      operator fun invoke(reader: ResponseReader): Evaluation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // grade is read with a and written with d, both through index 1.
        val grade = reader.readDouble(RESPONSE_FIELDS[1])!!
        val comment = reader.readString(RESPONSE_FIELDS[2])
        return Evaluation(
            __typename = __typename,
            grade = grade,
            comment = comment
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeDouble(RESPONSE_FIELDS[1], grade)
      writer.writeString(RESPONSE_FIELDS[2], comment)
    }
  }

  data class Configuration1(
    val __typename: String = "Core_EventConfiguration",
    val allowPlanningChange: Boolean
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("allowPlanningChange", "allowPlanningChange", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Configuration1> = ResponseFieldMapper { reader ->
        Configuration1(reader)
      }

      operator fun invoke(reader: ResponseReader): Configuration1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val allowPlanningChange = reader.readBoolean(RESPONSE_FIELDS[1])!!
        return Configuration1(
            __typename = __typename,
            allowPlanningChange = allowPlanningChange
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], allowPlanningChange)
    }
  }

  data class Event(
    val __typename: String = "Core_Event",
    val id: String,
    val configuration: Configuration1
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forObject("configuration", "configuration", null, false, null)
      )

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The cast throws ClassCastException unless index 1 holds an ResponseField.CustomTypeField. That entry pairs the
        // key id with the name _id as a CustomType.ID value.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // The nested object is built by Configuration1's own invoke on the reader passed in, and a
        // null result throws.
        val configuration = reader.readObject<Configuration1>(RESPONSE_FIELDS[2]) { reader ->
          Configuration1(reader)
        }!!
        return Event(
            __typename = __typename,
            id = id,
            configuration = configuration
        )
      }
    }

    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
      // Writing the nested object delegates to Configuration1's marshaller, so its field order
      // governs that part.
      writer.writeObject(RESPONSE_FIELDS[2], configuration.marshaller())
    }
  }

  interface ViewCore_PlanningView {
    fun marshaller(): ResponseFieldMarshaller
  }
}
