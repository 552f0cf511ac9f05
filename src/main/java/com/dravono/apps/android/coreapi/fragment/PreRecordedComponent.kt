/*
 * Converts the PreRecordedComponent GraphQL fragment between Apollo response readers and writers
 * and Kotlin data classes. Parsing reads the top-level fields in RESPONSE_FIELDS order and builds
 * Video, which reads its typename and then passes the same reader to Fragments to parse the
 * EmbeddedVideoUnion spread. Marshalling walks the same path in reverse, with each level writing
 * its own fields and then delegating to the nested marshaller. The read and write order at each
 * level has to match that level's RESPONSE_FIELDS array.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.dravono.apps.android.coreapi.type.CustomType

/**
 * availableAt and availableUntil are CORE_DATETIME custom scalars kept as raw strings. The
 * __typename default only applies when the class is built directly, because invoke always passes
 * the value it reads.
 */
data class PreRecordedComponent(
    val __typename: String = "Core_PreRecordedComponent",
    val availableAt: String,
    val availableUntil: String?,
    val isPublic: Boolean,
    val video: Video,
) {
    /**
     * Writes by index into RESPONSE_FIELDS. The CustomTypeField casts hold because entries 1 and 2
     * are built with forCustomType. Video writes its own subtree through its nested marshaller.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, availableAt)
                writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, availableUntil)
                writer.writeBoolean(RESPONSE_FIELDS[3], isPublic)
                writer.writeObject(RESPONSE_FIELDS[4], video.marshaller())
            }
        }
    }

    companion object {
        /**
         * The video selection with the EmbeddedVideoUnion spread is the part that Video.Fragments
         * parses.
         */
        val FRAGMENT_DEFINITION: String = """
          fragment PreRecordedComponent on Core_PreRecordedComponent {
            __typename
            availableAt
            availableUntil
            isPublic
            video {
              __typename
              ...EmbeddedVideoUnion
            }
          }""".trimIndent()

        /**
         * The order of this array is the index contract that both the marshaller and invoke depend
         * on. availableUntil is the only entry flagged optional (true in the fourth argument),
         * which matches its nullable property.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = ResponseField.run {
            arrayOf<ResponseField>(
                forString("__typename", "__typename", null, false, null),
                forCustomType("availableAt", "availableAt", null, false, CustomType.CORE_DATETIME, null),
                forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
                forBoolean("isPublic", "isPublic", null, false, null),
                forObject("video", "video", null, false, null)
            )
        }

        /**
         * Each non-null field is forced with !!, so a response missing any of them throws instead
         * of producing a partial object. Only availableUntil may come back as null.
         */
        operator fun invoke(reader: ResponseReader): PreRecordedComponent {
            return PreRecordedComponent(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.readCustomType(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField) as String?,
                reader.readBoolean(RESPONSE_FIELDS[3])!!,
                reader.readObject(RESPONSE_FIELDS[4]) { reader1 -> Video(reader1) }!!
            )
        }

        /**
         * Wraps invoke so Apollo can hand in a ResponseReader and get the parsed fragment back.
         */
        fun Mapper(): ResponseFieldMapper<PreRecordedComponent> {
            return ResponseFieldMapper { responseReader -> invoke(responseReader) }
        }
    }

    data class Video(
        val __typename: String = "Core_EmbeddedVideoUnion",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = ResponseField.run {
                arrayOf<ResponseField>(
                    forString("__typename", "__typename", null, false, null),
                    forString("__typename", "__typename", null, false, null)
                )
            }

            /**
             * Fragments gets the same reader, so the union's fields are read from the video object
             * itself, not from a further nested field.
             */
            operator fun invoke(reader: ResponseReader): Video {
                return Video(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    Fragments(reader)
                )
            }

            fun Mapper(): ResponseFieldMapper<Video> {
                return ResponseFieldMapper { responseReader -> invoke(responseReader) }
            }
        }

        data class Fragments(
            val embeddedVideoUnion: EmbeddedVideoUnion
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // writeFragment puts the union's fields into the current writer, mirroring
                        // how invoke reads them at the video level.
                        writer.writeFragment(embeddedVideoUnion.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! turns a null fragment result into an exception, because
                 * embeddedVideoUnion is declared non-null.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.readFragment(
                            RESPONSE_FIELDS[0],
                        ) { responseReader -> EmbeddedVideoUnion.invoke(responseReader) }!!
                    )
                }

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return ResponseFieldMapper { responseReader -> invoke(responseReader) }
                }
            }
        }
    }
}
