package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.fragment.PageInfoBis

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {

  data class PageInfo(
      val __typename: String = "Core_PageInfo",
      val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        // Fragment fields are written into the same object after __typename, mirroring how invoke
        // reads them from one reader.
        fragments.marshaller().marshal(it)
      }
    }

    data class Fragments(
        val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller {
          it.writeFragment(pageInfoBis.marshaller())
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The fragment is required. If readFragment yields null, !! throws rather than producing a
         * Fragments without pageInfoBis.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          return Fragments(
              pageInfoBis = reader.readFragment(Fragments.RESPONSE_FIELDS[0]) { PageInfoBis(it) }!!
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> {
          return ResponseFieldMapper { invoke(it) }
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Fragments is built from this same reader, so the PageInfoBis fields are taken from this
       * pageInfo object itself, not from a nested one.
       */
      operator fun invoke(reader: ResponseReader): PageInfo {
        return PageInfo(
            __typename = reader.readString(PageInfo.RESPONSE_FIELDS[0])!!,
            fragments = Fragments(reader)
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  data class Speakers(
      val __typename: String = "Core_EventPeopleConnection",
      val nodes: List<Node>,
      val pageInfo: PageInfo,
      val totalCount: Int
  ) {
    /**
     * Indexes here must stay aligned with the RESPONSE_FIELDS order, which invoke reads by the
     * same indexes.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
          value?.forEach { node -> listItemWriter.writeObject(node.marshaller()) }
        }
        it.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
        it.writeInt(RESPONSE_FIELDS[3], totalCount)
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      /**
       * A missing scalar, a missing list or any null list item throws via !!. An empty nodes list
       * maps to an empty list.
       */
      operator fun invoke(reader: ResponseReader): Speakers {
        return Speakers(
            __typename = reader.readString(Speakers.RESPONSE_FIELDS[0])!!,
            nodes = reader.readList(Speakers.RESPONSE_FIELDS[1]) { listItem ->
              listItem.readObject { Node(it) }
            }!!.map { it!! },
            pageInfo = reader.readObject(Speakers.RESPONSE_FIELDS[2]) { PageInfo(it) }!!,
            totalCount = reader.readInt(Speakers.RESPONSE_FIELDS[3])!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Speakers> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  data class Data(
      val program: Program,
      val speakers: Speakers
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeObject(RESPONSE_FIELDS[0], program.marshaller())
        it.writeObject(RESPONSE_FIELDS[1], speakers.marshaller())
      }
    }

    companion object {
      /**
       * Both root fields take the same programId variable, so program and speakers always refer to
       * one planning id. The reader and writer use "program"/"speakers" as keys, while the server
       * field names are Core_planning/Core_listSpeakersByPlanning.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              responseName = "program",
              fieldName = "Core_planning",
              arguments = mapOf("_id" to mapOf("kind" to "Variable", "variableName" to "programId")),
              optional = false,
              conditions = null
          ),
          ResponseField.forObject(
              responseName = "speakers",
              fieldName = "Core_listSpeakersByPlanning",
              arguments = mapOf("planningId" to mapOf("kind" to "Variable", "variableName" to "programId")),
              optional = false,
              conditions = null
          )
      )

      /**
       * If either root object is missing, !! throws, so a partial response never yields a Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        return Data(
            program = reader.readObject(Data.RESPONSE_FIELDS[0]) { Program(it) }!!,
            speakers = reader.readObject(Data.RESPONSE_FIELDS[1]) { Speakers(it) }!!
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> {
        return ResponseFieldMapper { invoke(it) }
      }
    }
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProgramQuery"
    }
  }
}
