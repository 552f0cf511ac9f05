/*
 * Defines one GraphQL query operation for the Apollo client that fetches, in a single request,
 * data about one exhibitor within one event: the exhibitor record, its open and pending meetings,
 * two planning lists that each ask for three entries, product categories with their products, and
 * three event people. ExhibitorQuery holds the three variables, builds request bodies from them
 * and the fixed document in its companion, and parses a response into a tree of immutable data
 * classes rooted at Data. Each nested class pairs a private RESPONSE_FIELDS table with an invoke
 * reader and a marshaller writer that index that table the same way. Leaf selections are handed to
 * fragment classes through a Fragments wrapper that reads from the same reader as its parent
 * object.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.ExhibitorData
import com.dravono.apps.android.coreapi.fragment.ExhibitorMeeting
import com.dravono.apps.android.coreapi.fragment.PageInfoBis
import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.android.coreapi.fragment.ProductCategory
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo



import java.io.IOException
import com.dravono.apps.android.coreapi.type.CustomType


/**
 * The query operation itself, with Data as both the raw and the wrapped result type. Because it is
 * a data class, equals, hashCode and copy use only exhibitorId, eventId and includeMeetings, so
 * two instances with the same three values count as the same query even though each builds its own
 * variables object. Both IDs are sent as GraphQL ID scalars, and includeMeetings decides whether
 * the two meeting lists are requested at all.
 */
data class ExhibitorQuery(val exhibitorId: String, val eventId: String, val includeMeetings: Boolean) : Query<ExhibitorQuery.Data, ExhibitorQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // A fresh mutable map is built on each call, keyed by the exact variable names used in
    // QUERY_DOCUMENT and in the "variableName" entries of the RESPONSE_FIELDS tables; renaming a
    // variable means changing all of these places together. Example: ExhibitorQuery("e1", "ev9",
    // false) yields {exhibitorId=e1, eventId=ev9, includeMeetings=false}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["exhibitorId"] = this@ExhibitorQuery.exhibitorId
      this["eventId"] = this@ExhibitorQuery.eventId
      this["includeMeetings"] = this@ExhibitorQuery.includeMeetings
    }

    // Writes the variables into the request JSON. The two IDs go through writeCustom with
    // CustomType.ID, so any adapter registered for that scalar in the ScalarTypeAdapters in use is
    // applied, while includeMeetings is written as a plain boolean.
    override fun marshaller(): InputFieldMarshaller =
        InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("exhibitorId", CustomType.ID, this@ExhibitorQuery.exhibitorId)
      writer.writeCustom("eventId", CustomType.ID, this@ExhibitorQuery.eventId)
      writer.writeBoolean("includeMeetings", this@ExhibitorQuery.includeMeetings)
    }
  }

  /**
   * Returns the shared companion constant, so every instance reports the name "ExhibitorQuery".
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Returns the fixed identifier from the companion; it does not depend on the variable values.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the minified document, which is computed once when the companion is initialised.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Raw and wrapped data share the type Data here, so the parsed value is handed back unchanged,
   * null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  /**
   * Positional arguments match the three-argument overload below: autoPersistQueries is false and
   * withQueryDocument is true, so the default body carries the full query text rather than relying
   * on a persisted identifier.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Same flags as the default overload, but lets the caller supply scalar adapters, for example
   * one for CustomType.ID.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * The only overload that lets the caller switch persisted queries on or drop the document text;
   * the other two call the same composer with fixed flags.
   */
  override fun composeRequestBody(
      autoPersistQueries: Boolean,
      withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Called while parsing to turn the top-level reader into Data; it delegates to Data.invoke, the
   * same path as Data.Mapper.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data(it)
  }

  /**
   * Parses the response body.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> {
    // Falls back to the default scalar adapters, so any custom mapping of the ID scalar is not
    // used on this path.
    return parse(source, ScalarTypeAdapters.DEFAULT)
  }

  /**
   * Parses the response body.
   */
  @Throws(IOException::class)
  override fun parse(
      source: BufferedSource,
      scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Parses the response byte string.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Parses the response byte string.
   */
  @Throws(IOException::class)
  override fun parse(
      byteString: ByteString,
      scalarTypeAdapters: ScalarTypeAdapters
  ): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Root of the parsed result, one property per top-level alias in the document. The nullable
   * properties either are declared nullable in the RESPONSE_FIELDS table or, for openMeetings and
   * pendingMeetings, can be skipped by the includeMeetings condition; products and
   * exhibitorMembers are non-null, and parsing fails if either is missing.
   */
  data class Data(
    val exhibitor: Exhibitor?,
    val openMeetings: List<OpenMeeting>?,
    val pendingMeetings: List<PendingMeeting>?,
    val program: Program?,
    val onDemand: OnDemand?,
    val products: Products,
    val exhibitorMembers: ExhibitorMembers
  ) : Operation.Data {
    // Writes the tree back out through the field table, in the same order as invoke reads it.
    // Nested objects are handed over as their own marshallers, and a null nullable object is
    // written as null.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeObject(RESPONSE_FIELDS[0], exhibitor?.marshaller())
      // The lambda receives the list, which may be null when meetings were not requested; the safe
      // call then writes no items, and the writer receives the null list itself.
      it.writeList(RESPONSE_FIELDS[1], openMeetings) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
      it.writeList(RESPONSE_FIELDS[2], pendingMeetings) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
      it.writeObject(RESPONSE_FIELDS[3], program?.marshaller())
      it.writeObject(RESPONSE_FIELDS[4], onDemand?.marshaller())
      it.writeObject(RESPONSE_FIELDS[5], products.marshaller())
      it.writeObject(RESPONSE_FIELDS[6], exhibitorMembers.marshaller())
    }

    companion object {
      /**
       * Describes the seven top-level fields in the order used by both invoke and marshaller, so
       * indexes 0 to 6 must stay aligned with those two methods. Each entry gives the response
       * alias, the schema field, its arguments, whether it may be null, and any conditions.
       * Argument values of the form kind "Variable" name an operation variable instead of holding
       * a literal, and must use the same names as valueMap.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("exhibitor", "Core_exhibitor", mapOf<String, Any>(
            "_id" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "exhibitorId")), true, null),
          ResponseField.forList("openMeetings", "Core_exhibitorMeetings", mapOf<String, Any>(
            "exhibitorId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "exhibitorId"),
            "filter" to mapOf<String, Any>(
              "isBooked" to "false",
              "isPast" to "false")), true, listOf(
            ResponseField.Condition.booleanCondition("includeMeetings", false))),
          ResponseField.forList("pendingMeetings", "Core_exhibitorMeetings", mapOf<String, Any>(
            "exhibitorId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "exhibitorId"),
            "filter" to mapOf<String, Any>(
              "isPast" to "false",
              "isBooked" to "true")), true, listOf(
            ResponseField.Condition.booleanCondition("includeMeetings", false))),
          ResponseField.forObject("program", "Core_exhibitorPlannings", mapOf<String, Any>(
            "_exhibitorId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "exhibitorId"),
            "first" to "3",
            "filters" to listOf(mapOf<String, Any>(
              "formats" to listOf("LIVE_STREAM", "PHYSICAL", "PRE_RECORDED", "ROUNDTABLE")))), true,
              null),
          ResponseField.forObject("onDemand", "Core_exhibitorPlannings", mapOf<String, Any>(
            "_exhibitorId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "exhibitorId"),
            "first" to "3",
            "filters" to listOf(mapOf<String, Any>(
              "formats" to listOf("ON_DEMAND")))), true, null),
          ResponseField.forObject("products", "Core_eventProducts", mapOf<String, Any>(
            "eventId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "eventId"),
            "filter" to mapOf<String, Any>(
              "exhibitorId" to mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "exhibitorId"))), false, null),
          ResponseField.forObject("exhibitorMembers", "Core_listEventPeople", mapOf<String, Any>(
            "eventId" to mapOf<String, Any>(
              "kind" to "Variable",
              "variableName" to "eventId"),
            "cursor" to mapOf<String, Any>(
              "first" to "3"),
            "filters" to listOf(mapOf<String, Any>(
              "shouldBeMemberOnBravano" to listOf(mapOf<String, Any>(
                "kind" to "Variable",
                "variableName" to "exhibitorId"))))), false, null)
      )

      /**
       * Reads each top-level field by its RESPONSE_FIELDS entry and builds the nested objects
       * through their own invoke operators. The three nullable objects may come back as null,
       * while products and exhibitorMembers are forced with !!, so a missing or null value for
       * either throws a NullPointerException rather than producing a partial Data.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val exhibitor: Exhibitor? = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
          Exhibitor(reader)
        }
        // When includeMeetings is false the booleanCondition on this field, matching @include(if:
        // $includeMeetings) in the document, leaves it out, readList yields null, and the safe
        // call keeps openMeetings null. When the list is present, map with !! rejects any null
        // element, so the result holds no null entries.
        val openMeetings: List<OpenMeeting>? = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            OpenMeeting(reader)
          }
        }?.map { it!! }
        // Same handling as openMeetings; only the filter argument differs, selecting booked rather
        // than unbooked upcoming meetings from the same schema field.
        val pendingMeetings: List<PendingMeeting>? = reader.readList(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject { reader ->
            PendingMeeting(reader)
          }
        }?.map { it!! }
        val program: Program? = reader.readObject(RESPONSE_FIELDS[3]) { reader ->
          Program(reader)
        }
        val onDemand: OnDemand? = reader.readObject(RESPONSE_FIELDS[4]) { reader ->
          OnDemand(reader)
        }
        // Non-null in the schema, so !! turns an absent object into a NullPointerException during
        // parsing.
        val products: Products = reader.readObject(RESPONSE_FIELDS[5]) { reader ->
          Products(reader)
        }!!
        val exhibitorMembers: ExhibitorMembers = reader.readObject(RESPONSE_FIELDS[6]) { reader ->
          ExhibitorMembers(reader)
        }!!
        return Data(
            exhibitor = exhibitor,
            openMeetings = openMeetings,
            pendingMeetings = pendingMeetings,
            program = program,
            onDemand = onDemand,
            products = products,
            exhibitorMembers = exhibitorMembers
        )
      }

      /**
       * Builds a separate mapper object that calls invoke, for callers that need a
       * ResponseFieldMapper instead of a direct call.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        Data(it)
      }
    }
  }

  /**
   * The exhibitor object under the exhibitor alias. Its own content comes only from the
   * ExhibitorData fragment, and __typename defaults to the schema type name when the class is
   * built by hand instead of parsed.
   */
  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      /**
       * invoke reads only entry 0, the required __typename; the fragment's fields are read by
       * Fragments from the same reader.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename first and then passes the same reader, still positioned on this object,
       * to Fragments, because the fragment's fields live on the same JSON object, not under a
       * child key.
       */
      operator fun invoke(reader: ResponseReader): Exhibitor {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Exhibitor(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper {
        Exhibitor(it)
      }
    }

    /**
     * Holds the fragment selected on this object. marshaller writes the fragment into the parent's
     * writer, so its fields land next to __typename at the same level.
     */
    data class Fragments(
      val exhibitorData: ExhibitorData
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(exhibitorData.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // readFragment builds ExhibitorData from the current object; !! turns a null result into
          // a NullPointerException, so the exhibitor cannot exist without its fragment data.
          val exhibitorData: ExhibitorData = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ExhibitorData(reader)
          }!!
          return Fragments(
              exhibitorData = exhibitorData
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * An unbooked, not-yet-past meeting from openMeetings. It has the same shape as PendingMeeting
   * but is a separate type so each alias has its own class; both carry the ExhibitorMeeting
   * fragment.
   */
  data class OpenMeeting(
    val __typename: String = "Core_ExhibitorMeeting",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * Reads __typename, then lets Fragments read the ExhibitorMeeting fields from the same
       * object; a null __typename fails through !!.
       */
      operator fun invoke(reader: ResponseReader): OpenMeeting {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return OpenMeeting(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<OpenMeeting> = ResponseFieldMapper {
        OpenMeeting(it)
      }
    }

    data class Fragments(
      val exhibitorMeeting: ExhibitorMeeting
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(exhibitorMeeting.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val exhibitorMeeting: ExhibitorMeeting = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ExhibitorMeeting(reader)
          }!!
          return Fragments(
              exhibitorMeeting = exhibitorMeeting
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * A booked, not-yet-past meeting from pendingMeetings, built and written exactly like
   * OpenMeeting.
   */
  data class PendingMeeting(
    val __typename: String = "Core_ExhibitorMeeting",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PendingMeeting {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return PendingMeeting(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PendingMeeting> = ResponseFieldMapper {
        PendingMeeting(it)
      }
    }

    data class Fragments(
      val exhibitorMeeting: ExhibitorMeeting
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(exhibitorMeeting.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * A missing fragment result throws a NullPointerException here, so a PendingMeeting always
         * holds an ExhibitorMeeting.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val exhibitorMeeting: ExhibitorMeeting = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ExhibitorMeeting(reader)
          }!!
          return Fragments(
              exhibitorMeeting = exhibitorMeeting
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * The connection under the program alias, which asks for three plannings in the LIVE_STREAM,
   * PHYSICAL, PRE_RECORDED or ROUNDTABLE formats. Unlike the top-level meeting lists, nodes and
   * pageInfo are both nullable and nodes may hold null elements, so callers must handle all three
   * cases.
   */
  data class Program(
    val __typename: String = "Core_EdgeListPlanning",
    val nodes: List<Node?>?,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // Null elements are passed on as null objects, so the written list keeps the same length and
      // positions as nodes.
      it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
      it.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Program {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        // No !! and no mapping of elements here, so a null list and null entries both survive into
        // Program unchanged.
        val nodes: List<Node?>? = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Node(reader)
          }
        }
        // pageInfo is optional; a null value is kept instead of failing.
        val pageInfo: PageInfo? = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        return Program(
            __typename = __typename,
            nodes = nodes,
            pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Program> = ResponseFieldMapper {
        Program(it)
      }
    }
  }

  /**
   * One planning inside program, described by the ProgramBasicInfo fragment read from the same
   * object as __typename.
   */
  data class Node(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Node(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper {
        Node(it)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * !! makes the ProgramBasicInfo fragment required for every non-null planning node.
         */
        operator fun invoke(reader: ResponseReader): Fragments {
          val programBasicInfo: ProgramBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ProgramBasicInfo(reader)
          }!!
          return Fragments(
              programBasicInfo = programBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * Paging data for program, typed Core_PageInfoType and filled through the PageInfo fragment.
   */
  data class PageInfo(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return PageInfo(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper {
        PageInfo(it)
      }
    }

    /**
     * The fragment class shares its simple name with the enclosing PageInfo, so it is written out
     * with its package here and below; a short name inside this class would refer to
     * ExhibitorQuery.PageInfo instead.
     */
    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(pageInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.PageInfo(reader)
          }!!
          return Fragments(
              pageInfo = pageInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * The connection under the onDemand alias, limited to the ON_DEMAND format and three entries. It
   * is separate from Program only so that each alias has its own node and page types; reading,
   * writing and nullability are the same.
   */
  data class OnDemand(
    val __typename: String = "Core_EdgeListPlanning",
    val nodes: List<Node1?>?,
    val pageInfo: PageInfo1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
      it.writeObject(RESPONSE_FIELDS[2], pageInfo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): OnDemand {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        // As with Program, the list and its elements may be null, and they are kept as they
        // arrive.
        val nodes: List<Node1?>? = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Node1(reader)
          }
        }
        val pageInfo: PageInfo1? = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
          PageInfo1(reader)
        }
        return OnDemand(
            __typename = __typename,
            nodes = nodes,
            pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<OnDemand> = ResponseFieldMapper {
        OnDemand(it)
      }
    }
  }

  /**
   * One on-demand planning, read through ProgramBasicInfo just like Node.
   */
  data class Node1(
    val __typename: String = "Core_Planning",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node1 {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Node1(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node1> = ResponseFieldMapper {
        Node1(it)
      }
    }

    data class Fragments(
      val programBasicInfo: ProgramBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(programBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val programBasicInfo: ProgramBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ProgramBasicInfo(reader)
          }!!
          return Fragments(
              programBasicInfo = programBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * Paging data for onDemand, a separate copy of PageInfo built on the same fragment.
   */
  data class PageInfo1(
    val __typename: String = "Core_PageInfoType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo1 {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return PageInfo1(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo1> = ResponseFieldMapper {
        PageInfo1(it)
      }
    }

    data class Fragments(
      val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(pageInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Package-qualified for the same reason as PageInfo.Fragments: the enclosing class is
          // also named PageInfo1 but the inner reference must reach the fragment type.
          val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.PageInfo(reader)
          }!!
          return Fragments(
              pageInfo = pageInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * Product data for the event, filtered by the exhibitor variable. Its only selection besides
   * __typename is subcategories, which is required, so a missing value fails parsing.
   */
  data class Products(
    val __typename: String = "Core_EventProducts",
    val subcategories: Subcategories
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeObject(RESPONSE_FIELDS[1], subcategories.marshaller())
    }

    companion object {
      /**
       * subcategories takes literal arguments skip 0 and take 10, written as strings in this table
       * and as numbers in the document; with these values the request asks for categories starting
       * at the first one, ten at a time.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("subcategories", "subcategories", mapOf(Pair<String,
          kotlin.String>("skip", "0"), Pair<String, kotlin.String>("take", "10")), false,
          null)
      )

      /**
       * Both reads are forced with !!, so a null __typename or a missing subcategories object
       * throws a NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Products {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val subcategories: Subcategories = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          Subcategories(reader)
        }!!
        return Products(
            __typename = __typename,
            subcategories = subcategories
        )
      }

      fun Mapper(): ResponseFieldMapper<Products> = ResponseFieldMapper {
        Products(it)
      }
    }
  }

  /**
   * The page of product categories for this exhibitor, with a required list of categories.
   */
  data class Subcategories(
    val __typename: String = "Core_EventProductCategoriesResult",
    val categories: List<Category>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      // categories is non-null, so the safe call only guards the library's nullable lambda
      // parameter; each element is written through its own marshaller.
      it.writeList(RESPONSE_FIELDS[1], categories) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("categories", "categories", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Subcategories {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        // !! on the list and on each element means that a null list or any null category throws a
        // NullPointerException, while an empty list is accepted and gives an empty categories.
        val categories: List<Category> = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Category(reader)
          }
        }!!.map { it!! }
        return Subcategories(
            __typename = __typename,
            categories = categories
        )
      }

      fun Mapper(): ResponseFieldMapper<Subcategories> = ResponseFieldMapper {
        Subcategories(it)
      }
    }
  }

  /**
   * One category entry with its category details, its products and a count. products asks for at
   * most 10 with recursive true, while productCount is read as its own field, so it can be larger
   * than products.size; for example, 25 matching products would still give a list of 10 with
   * productCount 25.
   */
  data class Category(
    val __typename: String = "Core_EventProductCategory",
    val category: Category1,
    val products: List<Product>,
    val productCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeObject(RESPONSE_FIELDS[1], category.marshaller())
      it.writeList(RESPONSE_FIELDS[2], products) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
      it.writeInt(RESPONSE_FIELDS[3], productCount)
    }

    companion object {
      /**
       * The products arguments take 10 and recursive true are literals rather than variables, so
       * changing the page size means editing both this table and the document.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("category", "category", null, false, null),
          ResponseField.forList("products", "products", mapOf(Pair<String,
          kotlin.String>("take", "10"), Pair<String, kotlin.String>("recursive", "true")),
          false, null),
          ResponseField.forInt("productCount", "productCount", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Category {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val category: Category1 = reader.readObject(RESPONSE_FIELDS[1]) { reader ->
          Category1(reader)
        }!!
        val products: List<Product> = reader.readList(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject { reader ->
            Product(reader)
          }
        }!!.map { it!! }
        // productCount is a required Int; !! throws if the value is missing or null.
        val productCount: Int = reader.readInt(RESPONSE_FIELDS[3])!!
        return Category(
            __typename = __typename,
            category = category,
            products = products,
            productCount = productCount
        )
      }

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper {
        Category(it)
      }
    }
  }

  /**
   * The nested category object inside a Category, read through the ProductCategory fragment. The 1
   * suffix separates this class from the enclosing Category.
   */
  data class Category1(
    val __typename: String = "Core_ProductCategory",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Category1 {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Category1(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Category1> = ResponseFieldMapper {
        Category1(it)
      }
    }

    data class Fragments(
      val productCategory: ProductCategory
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(productCategory.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val productCategory: ProductCategory = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ProductCategory(reader)
          }!!
          return Fragments(
              productCategory = productCategory
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * One product in a category, read through the ProductBasicInfo fragment, which the document also
   * uses for advertisement products in ExhibitorData.
   */
  data class Product(
    val __typename: String = "Core_Product",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Product {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Product(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper {
        Product(it)
      }
    }

    data class Fragments(
      val productBasicInfo: ProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(productBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! makes ProductBasicInfo required, so a product entry without fragment data stops the
          // whole parse.
          val productBasicInfo: ProductBasicInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            ProductBasicInfo(reader)
          }!!
          return Fragments(
              productBasicInfo = productBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * The people connection under exhibitorMembers, requested with cursor first 3 and filtered by
   * the exhibitor ID variable inside a one-element list. All four properties are required, and
   * totalCount is read as a separate field, so it can exceed the size of nodes.
   */
  data class ExhibitorMembers(
    val __typename: String = "Core_EventPeopleConnection",
    val nodes: List<Node2>,
    val pageInfo: PageInfo2,
    val totalCount: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      it.writeList(RESPONSE_FIELDS[1], nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())
        }
      }
      it.writeObject(RESPONSE_FIELDS[2], pageInfo.marshaller())
      it.writeInt(RESPONSE_FIELDS[3], totalCount)
    }

    companion object {
      /**
       * The argument maps in Data.RESPONSE_FIELDS choose which people come back; this table only
       * describes the shape of the connection, with every field non-null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forInt("totalCount", "totalCount", null, false, null)
      )

      /**
       * Each read is forced: a null list, a null element, a missing pageInfo or a missing
       * totalCount throws a NullPointerException, so a parsed ExhibitorMembers never holds nulls.
       */
      operator fun invoke(reader: ResponseReader): ExhibitorMembers {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val nodes: List<Node2> = reader.readList(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject { reader ->
            Node2(reader)
          }
        }!!.map { it!! }
        val pageInfo: PageInfo2 = reader.readObject(RESPONSE_FIELDS[2]) { reader ->
          PageInfo2(reader)
        }!!
        val totalCount: Int = reader.readInt(RESPONSE_FIELDS[3])!!
        return ExhibitorMembers(
            __typename = __typename,
            nodes = nodes,
            pageInfo = pageInfo,
            totalCount = totalCount
        )
      }

      fun Mapper(): ResponseFieldMapper<ExhibitorMembers> = ResponseFieldMapper {
        ExhibitorMembers(it)
      }
    }
  }

  /**
   * This is one member of exhibitorMembers. It is selected by shouldBeMemberOnBravano with the
   * exhibitorId variable and described by the BasicEventPersonInfo fragment.
   */
  data class Node2(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then the BasicEventPersonInfo fields into the same writer, mirroring
     * how invoke reads them from one object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node2 {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return Node2(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Node2> = ResponseFieldMapper {
        Node2(it)
      }
    }

    data class Fragments(
      val basicEventPersonInfo: BasicEventPersonInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(basicEventPersonInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val basicEventPersonInfo: BasicEventPersonInfo = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            BasicEventPersonInfo(reader)
          }!!
          return Fragments(
              basicEventPersonInfo = basicEventPersonInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * Paging data for exhibitorMembers. It differs from PageInfo and PageInfo1: its schema type is
   * Core_PageInfo and it uses the PageInfoBis fragment, which has start and end cursors instead of
   * a next cursor and edge count.
   */
  data class PageInfo2(
    val __typename: String = "Core_PageInfo",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo2 {
        val __typename: String = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments: Fragments = Fragments(reader)
        return PageInfo2(
            __typename = __typename,
            fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PageInfo2> = ResponseFieldMapper {
        PageInfo2(it)
      }
    }

    data class Fragments(
      val pageInfoBis: PageInfoBis
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(pageInfoBis.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! means the exhibitorMembers page info must carry the PageInfoBis fields, or parsing
          // stops with a NullPointerException.
          val pageInfoBis: PageInfoBis = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            PageInfoBis(reader)
          }!!
          return Fragments(
              pageInfoBis = pageInfoBis
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          Fragments(it)
        }
      }
    }
  }

  /**
   * Constants shared by every instance of the query; they do not depend on the variable values.
   */
  companion object {
    /**
     * Fixed identifier returned by operationId(). The Apollo request composer sends it as the
     * persisted-query identifier when a body is composed with autoPersistQueries set; the default
     * overloads leave that off.
     */
    const val OPERATION_ID: String = "995a3be21ed75e1be73f9cb603f69c9620ec4525b17af7dc6980bf25e80b2737"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        "query ExhibitorQuery(\$exhibitorId: ID!, \$eventId: ID!, \$includeMeetings: Boolean!) {\n" +
        "  exhibitor: Core_exhibitor(_id: \$exhibitorId) {\n" +
        "    __typename\n" +
        "    ...ExhibitorData\n" +
        "  }\n" +
        "  openMeetings: Core_exhibitorMeetings(exhibitorId: \$exhibitorId, filter: {isBooked: false, isPast: false}) @include(if: \$includeMeetings) {\n" +
        "    __typename\n" +
        "    ...ExhibitorMeeting\n" +
        "  }\n" +
        "  pendingMeetings: Core_exhibitorMeetings(exhibitorId: \$exhibitorId, filter: {isPast: false, isBooked: true}) @include(if: \$includeMeetings) {\n" +
        "    __typename\n" +
        "    ...ExhibitorMeeting\n" +
        "  }\n" +
        "  program: Core_exhibitorPlannings(_exhibitorId: \$exhibitorId, first: 3, filters: [{formats: [ LIVE_STREAM, PHYSICAL, PRE_RECORDED, ROUNDTABLE]}]) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...ProgramBasicInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  onDemand: Core_exhibitorPlannings(_exhibitorId: \$exhibitorId, first: 3, filters: [{formats: [ON_DEMAND]}]) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...ProgramBasicInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  products: Core_eventProducts(eventId: \$eventId, filter: {exhibitorId: \$exhibitorId}) {\n" +
        "    __typename\n" +
        "    subcategories(skip: 0, take: 10) {\n" +
        "      __typename\n" +
        "      categories {\n" +
        "        __typename\n" +
        "        category {\n" +
        "          __typename\n" +
        "          ...ProductCategory\n" +
        "        }\n" +
        "        products(take: 10, recursive: true) {\n" +
        "          __typename\n" +
        "          ...ProductBasicInfo\n" +
        "        }\n" +
        "        productCount\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  exhibitorMembers: Core_listEventPeople(eventId: \$eventId, cursor: {first: 3}, filters: [{shouldBeMemberOnBravano: [\$exhibitorId]}]) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...BasicEventPersonInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfoBis\n" +
        "    }\n" +
        "    totalCount\n" +
        "  }\n" +
        "}\n" +
        "fragment ExhibitorData on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "    contents {\n" +
        "      __typename\n" +
        "      views {\n" +
        "        __typename\n" +
        "        ... on Core_EventPellatroView {\n" +
        "          venueId\n" +
        "        }\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  _id\n" +
        "  name\n" +
        "  type\n" +
        "  booth\n" +
        "  logoUrl\n" +
        "  isBookmarked\n" +
        "  canTalkTo\n" +
        "  categories\n" +
        "  htmlDescription\n" +
        "  socialNetworks {\n" +
        "    __typename\n" +
        "    type\n" +
        "    profile\n" +
        "  }\n" +
        "  fields {\n" +
        "    __typename\n" +
        "    ...FieldUnion\n" +
        "  }\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  address {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  websiteUrl\n" +
        "  documents {\n" +
        "    __typename\n" +
        "    ...Document\n" +
        "  }\n" +
        "  linkedBravano(size: 5) {\n" +
        "    __typename\n" +
        "    ... BasicExhibitorInfo\n" +
        "  }\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  banner {\n" +
        "    __typename\n" +
        "    imageUrl\n" +
        "    embeddedVideo {\n" +
        "      __typename\n" +
        "      ... on Core_YoutubeEmbeddedVideo {\n" +
        "        videoId\n" +
        "      }\n" +
        "      ... on Core_VimeoEmbeddedVideo {\n" +
        "        videoId\n" +
        "      }\n" +
        "      ... on Core_IframeEmbeddedVideo {\n" +
        "        iframeSource\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  advertisements {\n" +
        "    __typename\n" +
        "    ... on Core_AdvertisementExhibitorRedirectProduct {\n" +
        "      id\n" +
        "      imageUrl\n" +
        "      product {\n" +
        "        __typename\n" +
        "        ...ProductBasicInfo\n" +
        "      }\n" +
        "    }\n" +
        "    ... on Core_AdvertisementExhibitorRedirectUrl {\n" +
        "      id\n" +
        "      imageUrl\n" +
        "      redirectUrl\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment EventBasicInfo on Core_Event {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  bannerUrl\n" +
        "  endsAt(format: ISO8601)\n" +
        "  type\n" +
        "  timezone\n" +
        "  contents {\n" +
        "    __typename\n" +
        "    views {\n" +
        "      __typename\n" +
        "      ...MyVisitEventView\n" +
        "    }\n" +
        "  }\n" +
        "  userStatus {\n" +
        "    __typename\n" +
        "    isAdmin\n" +
        "    isAttending\n" +
        "  }\n" +
        "  canRegister\n" +
        "  ticketUrl\n" +
        "}\n" +
        "fragment MyVisitEventView on Core_EventMyVisitView {\n" +
        "  __typename\n" +
        "  tabs\n" +
        "}\n" +
        "fragment FieldUnion on Core_FieldUnion {\n" +
        "  __typename\n" +
        "  ...FieldInterface\n" +
        "  ...NumberField\n" +
        "  ...DateField\n" +
        "  ...UrlField\n" +
        "  ...TextField\n" +
        "  ...LongTextField\n" +
        "  ...SelectField\n" +
        "  ...MultipleSelectField\n" +
        "  ...MultipleTextField\n" +
        "  ...MediaField\n" +
        "  ...TreeField\n" +
        "}\n" +
        "fragment FieldInterface on Core_FieldInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  isEditable\n" +
        "  section {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}\n" +
        "fragment NumberField on Core_NumberField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    number\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}\n" +
        "fragment DateField on Core_DateField {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  value {\n" +
        "    __typename\n" +
        "    date\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}\n" +
        "fragment UrlField on Core_UrlField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    url\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}\n" +
        "fragment TextField on Core_TextField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    text\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    placeholder\n" +
        "    maxCharacters\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}\n" +
        "fragment LongTextField on Core_LongTextField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    longText\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    placeholder\n" +
        "    maxCharacters\n" +
        "  }\n" +
        "}\n" +
        "fragment SelectField on Core_SelectField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    text\n" +
        "    value\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    selectOptions {\n" +
        "      __typename\n" +
        "      text\n" +
        "      value\n" +
        "      translations {\n" +
        "        __typename\n" +
        "        value\n" +
        "        language\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment MultipleSelectField on Core_MultipleSelectField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    id\n" +
        "    text\n" +
        "    value\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxChoices\n" +
        "    selectOptions {\n" +
        "      __typename\n" +
        "      text\n" +
        "      value\n" +
        "      translations {\n" +
        "        __typename\n" +
        "        language\n" +
        "        value\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment MultipleTextField on Core_MultipleTextField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    text\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxCharacters\n" +
        "    maxChoices\n" +
        "  }\n" +
        "}\n" +
        "fragment MediaField on Core_MediaField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    url\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}\n" +
        "fragment TreeField on Core_TreeField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    id\n" +
        "    path {\n" +
        "      __typename\n" +
        "      value\n" +
        "      text\n" +
        "    }\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxChoices\n" +
        "  }\n" +
        "}\n" +
        "fragment FieldDefinition on Core_FieldDefinitionInterface {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  nameTranslations {\n" +
        "    __typename\n" +
        "    value\n" +
        "    language\n" +
        "  }\n" +
        "  placeholder\n" +
        "  placeholderTranslations {\n" +
        "    __typename\n" +
        "    value\n" +
        "    language\n" +
        "  }\n" +
        "  section {\n" +
        "    __typename\n" +
        "    description\n" +
        "    id\n" +
        "    name\n" +
        "  }\n" +
        "}\n" +
        "fragment Address on Core_Address {\n" +
        "  __typename\n" +
        "  street\n" +
        "  city\n" +
        "  type\n" +
        "  zipCode\n" +
        "  state\n" +
        "  country\n" +
        "  place\n" +
        "}\n" +
        "fragment Document on Core_Document {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  url\n" +
        "  description\n" +
        "  type\n" +
        "}\n" +
        "fragment BasicExhibitorInfo on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  name\n" +
        "  description\n" +
        "  logoUrl\n" +
        "  booth\n" +
        "  type\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  isBookmarked\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}\n" +
        "fragment ProductBasicInfo on Core_Product {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  imageUrl\n" +
        "  description\n" +
        "  isBookmarked\n" +
        "  bravano {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  category {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}\n" +
        "fragment ExhibitorMeeting on Core_ExhibitorMeeting {\n" +
        "  __typename\n" +
        "  id\n" +
        "  starts(format: ISO8601)\n" +
        "  ends(format: ISO8601)\n" +
        "  places {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  booking {\n" +
        "    __typename\n" +
        "    ...ExhibitorMeetingBooking\n" +
        "  }\n" +
        "}\n" +
        "fragment MeetingPlace on Core_MeetingPlace {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  group\n" +
        "  capacity\n" +
        "  remainingPlaces\n" +
        "  isVirtual\n" +
        "}\n" +
        "fragment ExhibitorMeetingBooking on Core_ExhibitorMeetingBooking {\n" +
        "  __typename\n" +
        "  status\n" +
        "  place {\n" +
        "    __typename\n" +
        "    ...MeetingPlace\n" +
        "  }\n" +
        "  exhibitor {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  assignedUser: withUser {\n" +
        "    __typename\n" +
        "    ...BasicUserInfo\n" +
        "  }\n" +
        "  assignedPerson: withPerson {\n" +
        "    __typename\n" +
        "    ...BasicEventPersonInfo\n" +
        "  }\n" +
        "}\n" +
        "fragment BasicUserInfo on Core_PublicUserInterface {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  ...BasicPersonInfo\n" +
        "}\n" +
        "fragment BasicPersonInfo on Core_PublicPersonInterface {\n" +
        "  __typename\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  photoUrl(size: ORIGINAL)\n" +
        "  photoThumbnail: photoUrl(size: SMALL)\n" +
        "  userStatus\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "}\n" +
        "fragment UserInfo on Core_UserInfo {\n" +
        "  __typename\n" +
        "  hasReceivedRequest\n" +
        "  hasSentRequest\n" +
        "  isConnected\n" +
        "  isSelf\n" +
        "  isUser\n" +
        "  presenceStatus\n" +
        "}\n" +
        "fragment BasicEventPersonInfo on Core_EventPerson {\n" +
        "  __typename\n" +
        "  id\n" +
        "  userId\n" +
        "  firstName\n" +
        "  lastName\n" +
        "  jobTitle\n" +
        "  organization\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "  }\n" +
        "  photoUrl\n" +
        "  userInfo {\n" +
        "    __typename\n" +
        "    ...UserInfo\n" +
        "  }\n" +
        "  type {\n" +
        "    __typename\n" +
        "    value\n" +
        "  }\n" +
        "}\n" +
        "fragment ProgramBasicInfo on Core_Planning {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  endsAt(format: ISO8601)\n" +
        "  isBookmarked\n" +
        "  htmlDescription\n" +
        "  categories {\n" +
        "    __typename\n" +
        "    value\n" +
        "    color\n" +
        "  }\n" +
        "  configuration {\n" +
        "    __typename\n" +
        "    maxSeats\n" +
        "  }\n" +
        "  attendees {\n" +
        "    __typename\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  placeName: place\n" +
        "  type\n" +
        "  speakerList {\n" +
        "    __typename\n" +
        "    ... on Core_PublicPersonInterface {\n" +
        "      firstName\n" +
        "      lastName\n" +
        "      organization\n" +
        "    }\n" +
        "  }\n" +
        "  evaluation {\n" +
        "    __typename\n" +
        "    grade\n" +
        "    comment\n" +
        "  }\n" +
        "  exhibitorList {\n" +
        "    __typename\n" +
        "    _id\n" +
        "    name\n" +
        "    logoUrl\n" +
        "    event {\n" +
        "      __typename\n" +
        "      id: _id\n" +
        "    }\n" +
        "  }\n" +
        "  event {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    configuration {\n" +
        "      __typename\n" +
        "      allowPlanningChange\n" +
        "    }\n" +
        "  }\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  canBookmark\n" +
        "  bannerUrl\n" +
        "  aggregation {\n" +
        "    __typename\n" +
        "    ... Aggregation\n" +
        "  }\n" +
        "  roundtable {\n" +
        "    __typename\n" +
        "    ...RoundtableComponent\n" +
        "  }\n" +
        "  liveStream {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  onDemand {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  preRecorded {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  format\n" +
        "}\n" +
        "fragment Aggregation on Core_Aggregation {\n" +
        "  __typename\n" +
        "  aggregationId\n" +
        "  size\n" +
        "  value {\n" +
        "    __typename\n" +
        "    ... on Core_AggregationDateValue {\n" +
        "      date\n" +
        "    }\n" +
        "    ... on Core_AggregationTextValue {\n" +
        "      text\n" +
        "    }\n" +
        "  }\n" +
        "}\n" +
        "fragment RoundtableComponent on Core_RoundtableComponent {\n" +
        "  __typename\n" +
        "  availableAt\n" +
        "  availableUntil\n" +
        "  canJoin\n" +
        "  audioOnly\n" +
        "  canModerate\n" +
        "  moderatedStage\n" +
        "  videoBackgroundImageUrl\n" +
        "}\n" +
        "fragment PageInfo on Core_PageInfoType {\n" +
        "  __typename\n" +
        "  totalEdges\n" +
        "  nextCursor\n" +
        "  hasNextPage\n" +
        "  hasPreviousPage\n" +
        "}\n" +
        "fragment ProductCategory on Core_ProductCategory {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  color\n" +
        "  imageUrl\n" +
        "}\n" +
        "fragment PageInfoBis on Core_PageInfo {\n" +
        "  __typename\n" +
        "  startCursor\n" +
        "  endCursor\n" +
        "  hasNextPage\n" +
        "  hasPreviousPage\n" +
        "}"
    )

    /**
     * A single shared anonymous OperationName that returns the same operation name as the
     * document's query declaration.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ExhibitorQuery"
    }
  }
}
