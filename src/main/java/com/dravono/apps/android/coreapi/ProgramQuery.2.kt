package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.type.CustomType
import d3.n_2
import d3.o
import d3.p_2
import d3.r_2
import f3.m_2

class ProgramQuery : p_2<ProgramQuery.Data, ProgramQuery.Data, n_2.c_2> {
  companion object {
    fun getOPERATION_NAME(): o = OPERATION_NAME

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
          r_2.i("__typename", "__typename", null, false, null),
          r_2.i("color", "color", null, true, null),
          r_2.i("name", "name", null, false, null)
      )

      fun Mapper(): m_2<Category> = m_2 { reader ->
        Category(reader)
      }

      operator fun invoke(reader: f3.o): Category {
        // !! throws NullPointerException when a required value comes back null.
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        val color = reader.k(RESPONSE_FIELDS[1])
        val name = reader.k(RESPONSE_FIELDS[2])!!
        return Category(
            __typename = __typename,
            color = color,
            name = name
        )
      }
    }

    fun marshaller(): f3.n_2 = f3.n_2 { writer ->
      writer.i(RESPONSE_FIELDS[0], __typename)
      writer.i(RESPONSE_FIELDS[1], color)
      writer.i(RESPONSE_FIELDS[2], name)
    }
  }

  data class Evaluation(
    val __typename: String = "Core_Evaluation",
    val grade: Double,
    val comment: String?
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          r_2.i("__typename", "__typename", null, false, null),
          r_2.c("grade", "grade", null, false, null),
          r_2.i("comment", "comment", null, true, null)
      )

      fun Mapper(): m_2<Evaluation> = m_2 { reader ->
        Evaluation(reader)
      }

      operator fun invoke(reader: f3.o): Evaluation {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        // grade is read with a and written with d, both through index 1.
        val grade = reader.a(RESPONSE_FIELDS[1])!!
        val comment = reader.k(RESPONSE_FIELDS[2])
        return Evaluation(
            __typename = __typename,
            grade = grade,
            comment = comment
        )
      }
    }

    fun marshaller(): f3.n_2 = f3.n_2 { writer ->
      writer.i(RESPONSE_FIELDS[0], __typename)
      writer.d(RESPONSE_FIELDS[1], grade)
      writer.i(RESPONSE_FIELDS[2], comment)
    }
  }

  data class Configuration1(
    val __typename: String = "Core_EventConfiguration",
    val allowPlanningChange: Boolean
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          r_2.i("__typename", "__typename", null, false, null),
          r_2.a("allowPlanningChange", "allowPlanningChange", null, false, null)
      )

      fun Mapper(): m_2<Configuration1> = m_2 { reader ->
        Configuration1(reader)
      }

      operator fun invoke(reader: f3.o): Configuration1 {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        val allowPlanningChange = reader.b(RESPONSE_FIELDS[1])!!
        return Configuration1(
            __typename = __typename,
            allowPlanningChange = allowPlanningChange
        )
      }
    }

    fun marshaller(): f3.n_2 = f3.n_2 { writer ->
      writer.i(RESPONSE_FIELDS[0], __typename)
      writer.g(RESPONSE_FIELDS[1], allowPlanningChange)
    }
  }

  data class Event(
    val __typename: String = "Core_Event",
    val id: String,
    val configuration: Configuration1
  ) {
    companion object {
      private val RESPONSE_FIELDS = arrayOf(
          r_2.i("__typename", "__typename", null, false, null),
          r_2.b("id", "_id", null, false, CustomType.ID, null),
          r_2.h("configuration", "configuration", null, false, null)
      )

      fun Mapper(): m_2<Event> = m_2 { reader ->
        Event(reader)
      }

      operator fun invoke(reader: f3.o): Event {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        // The cast throws ClassCastException unless index 1 holds an r_2.d_2. That entry pairs the
        // key id with the name _id as a CustomType.ID value.
        val id = reader.j<String>(RESPONSE_FIELDS[1] as r_2.d_2)!!
        // The nested object is built by Configuration1's own invoke on the reader passed in, and a
        // null result throws.
        val configuration = reader.c<Configuration1>(RESPONSE_FIELDS[2]) { reader ->
          Configuration1(reader)
        }!!
        return Event(
            __typename = __typename,
            id = id,
            configuration = configuration
        )
      }
    }

    fun marshaller(): f3.n_2 = f3.n_2 { writer ->
      writer.i(RESPONSE_FIELDS[0], __typename)
      writer.c(RESPONSE_FIELDS[1] as r_2.d_2, id)
      // Writing the nested object delegates to Configuration1's marshaller, so its field order
      // governs that part.
      writer.e(RESPONSE_FIELDS[2], configuration.marshaller())
    }
  }

  interface ViewCore_PlanningView {
    fun marshaller(): f3.n_2
  }
}
