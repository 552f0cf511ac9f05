package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.fragment.RoundtableComponent

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {
  companion object {
    val QUERY_DOCUMENT: String

    val OPERATION_NAME: OperationName
  }

  /**
   * The default type name applies only to direct construction; invoke always passes the name read
   * from the response.
   */
  data class LinkedPlanning(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      // The fragment writes into the same writer after __typename, which mirrors how invoke reads
      // both from one reader.
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          // The `!!` makes a missing ProgramBasicInfo fail the whole read with
          // NullPointerException instead of leaving the property null.
          val programBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<LinkedPlanning> {
        return ResponseFieldMapper.invoke {
          LinkedPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): LinkedPlanning {
        // The `!!` throws NullPointerException when this entry comes back null, so a
        // LinkedPlanning is never built without a type name.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.programBasicInfo.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          val programBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { ProgramBasicInfo.invoke(it) }!!

          return Fragments(
            programBasicInfo = programBasicInfo
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<SimilarPlanning> {
        return ResponseFieldMapper.invoke {
          SimilarPlanning.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): SimilarPlanning {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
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
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this.__typename)
      this.fragments.marshaller().marshal(writer)
      }
    }

    data class Fragments(
      val roundtableComponent: RoundtableComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this.roundtableComponent.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper.invoke {
            Fragments.invoke(it)
          }
        }

        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        operator fun invoke(reader: ResponseReader): Fragments {
          // A null RoundtableComponent throws NullPointerException here, as in the planning types.
          val roundtableComponent = reader.readFragment(RESPONSE_FIELDS[0]) { RoundtableComponent.invoke(it) }!!

          return Fragments(
            roundtableComponent = roundtableComponent
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false,
        null),
        ResponseField.forString("__typename", "__typename", null, false,
        null)
      )

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      fun Mapper(): ResponseFieldMapper<Roundtable> {
        return ResponseFieldMapper.invoke {
          Roundtable.invoke(it)
        }
      }

      @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
      operator fun invoke(reader: ResponseReader): Roundtable {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)

        return Roundtable(
          __typename = __typename,
          fragments = fragments
        )
      }
    }
  }
}
