package com.dravono.apps.android.coreapi

import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.fragment.RoundtableComponent
import d3.n_2
import d3.o
import d3.p_2
import d3.r_2
import f3.m_2

class ProgramQuery : p_2<ProgramQuery.Data, ProgramQuery.Data, n_2.c_2> {
  companion object {
    val QUERY_DOCUMENT: String

    val OPERATION_NAME: o
  }

  /**
   * The default type name applies only to direct construction; invoke always passes the name read
   * from the response.
   */
  data class LinkedPlanning(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): f3.n_2 {
      return f3.n_2.invoke { writer ->
      writer.i(RESPONSE_FIELDS[0], this.__typename)
      // The fragment writes into the same writer after __typename, which mirrors how invoke reads
      // both from one reader.
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): f3.n_2 {
        return f3.n_2.invoke { writer ->
        writer.f(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.e("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): m_2<Fragments> {
          return m_2.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: f3.o): Fragments {
          // The `!!` makes a missing ProgramBasicInfo fail the whole read with
          // NullPointerException instead of leaving the property null.
          val programBasicInfo = reader.h(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.i("__typename", "__typename", null, false,
        null),
        r_2.g.i("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): m_2<LinkedPlanning> {
        return m_2.invoke {
          LinkedPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: f3.o): LinkedPlanning {
        // The `!!` throws NullPointerException when this entry comes back null, so a
        // LinkedPlanning is never built without a type name.
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        // The fragment is read from the same reader as __typename, not from a nested object, so
        // its fields sit beside __typename in this response object.
        val fragments = Fragments.invoke(reader)

        return LinkedPlanning(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * This has the same shape and read/write order as LinkedPlanning, so a change to one usually
   * belongs in both.
   */
  data class SimilarPlanning(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): f3.n_2 {
      return f3.n_2.invoke { writer ->
      writer.i(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): f3.n_2 {
        return f3.n_2.invoke { writer ->
        writer.f(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.e("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): m_2<Fragments> {
          return m_2.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: f3.o): Fragments {
          val programBasicInfo = reader.h(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.i("__typename", "__typename", null, false,
        null),
        r_2.g.i("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): m_2<SimilarPlanning> {
        return m_2.invoke {
          SimilarPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: f3.o): SimilarPlanning {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return SimilarPlanning(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }

  /**
   * The fragment here is RoundtableComponent rather than ProgramBasicInfo, and the default type
   * name differs, but reading and writing follow the same order as the planning types.
   */
  data class Roundtable(
    val __typename: String = "Core_RoundtableComponent",
    val fragments: Fragments
  ) {
    fun marshaller(): f3.n_2 {
      return f3.n_2.invoke { writer ->
      writer.i(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val roundtableComponent: RoundtableComponent
    ) {
      fun marshaller(): f3.n_2 {
        return f3.n_2.invoke { writer ->
        writer.f(this.roundtableComponent.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
          r_2.g.e("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): m_2<Fragments> {
          return m_2.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: f3.o): Fragments {
          // A null RoundtableComponent throws NullPointerException here, as in the planning types.
          val roundtableComponent = reader.h(RESPONSE_FIELDS[0]) { RoundtableComponent.invoke(it) }!!

          return Fragments(
            roundtableComponent = roundtableComponent
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<r_2> = arrayOf(
        r_2.g.i("__typename", "__typename", null, false,
        null),
        r_2.g.i("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): m_2<Roundtable> {
        return m_2.invoke {
          Roundtable.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: f3.o): Roundtable {
        val __typename = reader.k(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return Roundtable(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }
}
