package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.type.Core_CustomType
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum

// This excerpt is one slice of the ProgramQuery class. It holds the nested Program, Node and
// Fragments types, with their response marshalling and reading code. The members below are
// declared in other slices and are used here:
// QUERY_DOCUMENT: String
// OPERATION_NAME: OperationName
// class Configuration
// class Category
// class Evaluation
// class Event
// class Contents
// class Document
// class ExhibitorList
// class Field
// class SimilarPlanning
// class LinkedPlanning
// class Roundtable
// class LiveStream
// class OnDemand
// class PreRecorded
class ProgramQuery : Query<ProgramQuery.Data, Data, Operation.Variables> {
    data class Program(
            val __typename: String,
            val id: String,
            val title: String,
            val bannerUrl: String?,
            val isBookmarked: Boolean,
            val configuration: Configuration,
            val totalAttendees: Int,
            val beginsAt: String,
            val endsAt: String,
            val placeName: String?,
            val type: String?,
            val categories: List<Category>,
            val evaluation: Evaluation?,
            val event: Event?,
            val contents: Contents,
            val htmlDescription: String?,
            val documents: List<Document?>,
            val exhibitorList: List<ExhibitorList?>,
            val fields: List<Field>,
            val similarPlannings: List<SimilarPlanning>,
            val linkedPlannings: List<LinkedPlanning>,
            val canBookmark: Boolean,
            val format: Core_PlanningFormatEnum,
            val roundtable: Roundtable?,
            val liveStream: LiveStream?,
            val onDemand: OnDemand?,
            val preRecorded: PreRecorded?
    ) {
        /**
         * Fields are written in the same order as RESPONSE_FIELDS, with nullable objects passed as
         * null marshallers so the writer records an explicit null.
         */
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Indices 1, 7 and 8 are built with forCustomType (core_id and Timestamp), which is
            // why only these are cast to CustomTypeField. Applying the cast to any other index
            // would throw ClassCastException.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
            writer.writeString(RESPONSE_FIELDS[2], title)
            writer.writeString(RESPONSE_FIELDS[3], bannerUrl)
            writer.writeBoolean(RESPONSE_FIELDS[4], isBookmarked)
            writer.writeObject(RESPONSE_FIELDS[5], configuration.marshaller())
            writer.writeInt(RESPONSE_FIELDS[6], totalAttendees)
            writer.writeCustom(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField, beginsAt)
            writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, endsAt)
            writer.writeString(RESPONSE_FIELDS[9], placeName)
            writer.writeString(RESPONSE_FIELDS[10], type)
            // The value?.forEach is a null-safe call on the lambda parameter. categories itself is
            // non-null, so every element is written.
            writer.writeList(RESPONSE_FIELDS[11], categories) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            // A null evaluation writes a null object. The same applies to event, roundtable,
            // liveStream, onDemand and preRecorded.
            writer.writeObject(RESPONSE_FIELDS[12], evaluation?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[13], event?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[14], contents.marshaller())
            writer.writeString(RESPONSE_FIELDS[15], htmlDescription)
            // documents and exhibitorList are the only lists whose elements may be null, so here
            // each item is written with it?.marshaller(). In invoke() these two lists skip the map
            // { it!! } that the other lists use.
            writer.writeList(RESPONSE_FIELDS[16], documents) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it?.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[17], exhibitorList) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it?.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[18], fields) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[19], similarPlannings) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeList(RESPONSE_FIELDS[20], linkedPlannings) { value, listItemWriter -> value?.forEach {
                listItemWriter.writeObject(it.marshaller())}
            }
            writer.writeBoolean(RESPONSE_FIELDS[21], canBookmark)
            // format is written back as its rawValue, which is the same string form that invoke()
            // passes to safeValueOf when reading.
            writer.writeString(RESPONSE_FIELDS[22], format.rawValue)
            writer.writeObject(RESPONSE_FIELDS[23], roundtable?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[24], liveStream?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[25], onDemand?.marshaller())
            writer.writeObject(RESPONSE_FIELDS[26], preRecorded?.marshaller())
        }

        override fun toString(): String {
            return "Program(__typename=$__typename, id=$id, title=$title, bannerUrl=$bannerUrl, " +
                    "isBookmarked=$isBookmarked, configuration=$configuration, " +
                    "totalAttendees=$totalAttendees, beginsAt=$beginsAt, endsAt=$endsAt, " +
                    "placeName=$placeName, type=$type, categories=$categories, " +
                    "evaluation=$evaluation, event=$event, contents=$contents, " +
                    "htmlDescription=$htmlDescription, documents=$documents, " +
                    "exhibitorList=$exhibitorList, fields=$fields, " +
                    "similarPlannings=$similarPlannings, linkedPlannings=$linkedPlannings, " +
                    "canBookmark=$canBookmark, format=$format, roundtable=$roundtable, " +
                    "liveStream=$liveStream, onDemand=$onDemand, preRecorded=$preRecorded)"
        }

        companion object {
            /**
             * Each index in this array is the position used by both marshaller() and invoke(), so
             * adding, removing or reordering an entry means updating every RESPONSE_FIELDS[n]
             * below. Nullability here matches the Kotlin property types: bannerUrl, placeName,
             * type, evaluation, event, htmlDescription and the four format-specific objects are
             * optional, and everything else is required.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forCustomType("id", "id", null, false,
                            Core_CustomType.core_id, null),
                    ResponseField.forString("title", "title", null, false, null),
                    ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
                    ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
                    ResponseField.forObject("configuration", "configuration", null, false, null),
                    ResponseField.forInt("totalAttendees", "totalAttendees", null, false, null),
                    ResponseField.forCustomType("beginsAt", "beginsAt", null, false,
                            Core_CustomType.Timestamp, null),
                    ResponseField.forCustomType("endsAt", "endsAt", null, false,
                            Core_CustomType.Timestamp, null),
                    ResponseField.forString("placeName", "placeName", null, true, null),
                    ResponseField.forString("type", "type", null, true, null),
                    ResponseField.forList("categories", "categories", null, false, null),
                    ResponseField.forObject("evaluation", "evaluation", null, true, null),
                    ResponseField.forObject("event", "event", null, true, null),
                    ResponseField.forObject("contents", "contents", null, false, null),
                    ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
                    ResponseField.forList("documents", "documents", null, false, null),
                    ResponseField.forList("exhibitorList", "exhibitorList", null, false, null),
                    ResponseField.forList("fields", "fields", null, false, null),
                    ResponseField.forList("similarPlannings", "similarPlannings", null, false, null),
                    ResponseField.forList("linkedPlannings", "linkedPlannings", null, false, null),
                    ResponseField.forBoolean("canBookmark", "canBookmark", null, false, null),
                    ResponseField.forString("format", "format", null, false, null),
                    ResponseField.forObject("roundtable", "roundtable", null, true, null),
                    ResponseField.forObject("liveStream", "liveStream", null, true, null),
                    ResponseField.forObject("onDemand", "onDemand", null, true, null),
                    ResponseField.forObject("preRecorded", "preRecorded", null, true, null)
                    )


            /**
             * This builds a Program from one response object. For lists declared with non-null
             * elements, a null element throws NullPointerException through map { it!! }.
             */
            operator fun invoke(reader: ResponseReader): Program {
                // Every required field is unwrapped with !!, so a response missing one of them
                // throws NullPointerException instead of producing a partial Program.
                return Program(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                        title = reader.readString(RESPONSE_FIELDS[2])!!,
                        bannerUrl = reader.readString(RESPONSE_FIELDS[3]),
                        isBookmarked = reader.readBoolean(RESPONSE_FIELDS[4])!!,
                        configuration = reader.readObject<Configuration>(RESPONSE_FIELDS[5]) {
                            // A null configuration or contents fails the !! after the block, which
                            // matches their required declarations in RESPONSE_FIELDS.
                            Configuration(it)
                        }!!,
                        totalAttendees = reader.readInt(RESPONSE_FIELDS[6])!!,
                        beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[7] as ResponseField.CustomTypeField)!!,
                        endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)!!,
                        placeName = reader.readString(RESPONSE_FIELDS[9]),
                        type = reader.readString(RESPONSE_FIELDS[10]),
                        categories = reader.readList(RESPONSE_FIELDS[11]) { listItemReader ->
                            listItemReader.readObject<Category> { Category(reader = it) }
                        }!!.map { it!! },
                        evaluation = reader.readObject<Evaluation>(RESPONSE_FIELDS[12]) {
                            Evaluation(it)
                        },
                        event = reader.readObject<Event>(RESPONSE_FIELDS[13]) {
                            Event(it)
                        },
                        contents = reader.readObject<Contents>(RESPONSE_FIELDS[14]) {
                            Contents(it)
                        }!!,
                        htmlDescription = reader.readString(RESPONSE_FIELDS[15]),
                        documents = reader.readList(RESPONSE_FIELDS[16]) { listItemReader ->
                            listItemReader.readObject<Document> { Document(reader = it) }
                        }!!,
                        exhibitorList = reader.readList(RESPONSE_FIELDS[17]) { listItemReader ->
                            listItemReader.readObject<ExhibitorList> { ExhibitorList(reader = it) }
                        }!!,
                        fields = reader.readList(RESPONSE_FIELDS[18]) { listItemReader ->
                            listItemReader.readObject<Field> { Field(reader = it) }
                        }!!.map { it!! },
                        similarPlannings = reader.readList(RESPONSE_FIELDS[19]) { listItemReader ->
                            listItemReader.readObject<SimilarPlanning> { SimilarPlanning(reader = it) }
                        }!!.map { it!! },
                        linkedPlannings = reader.readList(RESPONSE_FIELDS[20]) { listItemReader ->
                            listItemReader.readObject<LinkedPlanning> { LinkedPlanning(reader = it) }
                        }!!.map { it!! },
                        canBookmark = reader.readBoolean(RESPONSE_FIELDS[21])!!,
                        format = reader.readString(RESPONSE_FIELDS[22])!!.let {
                            // format is read as a plain string and converted with
                            // Core_PlanningFormatEnum.safeValueOf, so unrecognised values are
                            // handled by that method rather than by the reader.
                            Core_PlanningFormatEnum.safeValueOf(it) },
                        roundtable = reader.readObject<Roundtable>(RESPONSE_FIELDS[23]) {
                            Roundtable(it)
                        },
                        liveStream = reader.readObject<LiveStream>(RESPONSE_FIELDS[24]) {
                            LiveStream(it)
                        },
                        onDemand = reader.readObject<OnDemand>(RESPONSE_FIELDS[25]) {
                            OnDemand(it)
                        },
                        preRecorded = reader.readObject<PreRecorded>(RESPONSE_FIELDS[26]) {
                            PreRecorded(it)
                        }
                )
            }

            /**
             * Mapper() wraps invoke() so the reader can be passed wherever a
             * ResponseFieldMapper<Program> is expected.
             */
            fun Mapper(): ResponseFieldMapper<Program> = ResponseFieldMapper { invoke(it) }
        }
    }

    /**
     * __typename defaults to "Core_EventPerson", so a Node built in code without a typename
     * marshals as that type.
     */
    data class Node(
            val __typename: String = "Core_EventPerson",
            val fragments: Fragments
    ) {
        fun marshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment is marshalled into this same writer rather than as a nested object, so
            // its fields sit beside __typename at the node's level.
            fragments.marshaller().marshal(writer)
        }

        override fun toString(): String {
            return "Node(__typename=$__typename, fragments=$fragments)"
        }

        companion object {
            /**
             * Entries 0 and 1 are both __typename. Only index 0 is read and written in this class.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
                    )


            /**
             * __typename and the fragment are read from the same reader, because the fragment's
             * fields belong to this object and not to a child object.
             */
            operator fun invoke(reader: ResponseReader): Node {
                return Node(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { invoke(it) }
        }

        /**
         * Fragments holds the BasicEventPersonInfo fragment spread on the node. Its fields are
         * read from and written to the enclosing Node's level.
         */
        data class Fragments(
                val basicEventPersonInfo: BasicEventPersonInfo
        ) {
            fun marshaller() = ResponseFieldMarshaller { writer ->
                writer.writeFragment(basicEventPersonInfo.marshaller())
            }

            override fun toString(): String {
                return "Fragments(basicEventPersonInfo=$basicEventPersonInfo)"
            }

            companion object {
                /**
                 * A fragment is keyed on __typename, the field the reader uses to decide whether
                 * the fragment applies.
                 */
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                        )


                /**
                 * The !! means that if the fragment reader returns null, this throws instead of
                 * building a Fragments without basicEventPersonInfo.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader
                                    ->
                                BasicEventPersonInfo(reader)
                            }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
            }
        }
    }
}
