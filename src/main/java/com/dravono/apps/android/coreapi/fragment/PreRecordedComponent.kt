package com.dravono.apps.android.coreapi.fragment

import com.dravono.apps.android.coreapi.type.CustomType
import d3.ResponseField
import f3.ResponseFieldMapper
import f3.ResponseFieldMarshaller
import f3.ResponseReader
import f3.ResponseWriter

data class PreRecordedComponent(
    val __typename: String = "Core_PreRecordedComponent",
    val availableAt: String,
    val availableUntil: String?,
    val isPublic: Boolean,
    val video: Video,
) {
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.i(RESPONSE_FIELDS[0], __typename)
                // The cast holds only while entries 1 and 2 are built with
                // CustomType.CORE_DATETIME. Changing their builder causes a ClassCastException
                // here and in invoke.
                writer.c(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, availableAt)
                writer.c(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, availableUntil)
                writer.g(RESPONSE_FIELDS[3], isPublic)
                writer.e(RESPONSE_FIELDS[4], video.marshaller())
            }
        }
    }

    companion object {
        /**
         * Each field selected here has a matching RESPONSE_FIELDS entry, so the query text and the
         * array must change together.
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
         * Marshal and invoke both index this array by position, so entry order must match the
         * constructor order. Only availableUntil is marked nullable, matching the only nullable
         * property.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = ResponseField.g.run {
            arrayOf<ResponseField>(
                i("__typename", "__typename", null, false, null),
                b("availableAt", "availableAt", null, false, CustomType.CORE_DATETIME, null),
                b("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
                a("isPublic", "isPublic", null, false, null),
                h("video", "video", null, false, null)
            )
        }

        /**
         * Every field except availableUntil is force-unwrapped, so a null for any of them throws
         * NullPointerException instead of giving a partial object.
         */
        operator fun invoke(reader: ResponseReader): PreRecordedComponent {
            return PreRecordedComponent(
                reader.k(RESPONSE_FIELDS[0])!!,
                reader.j<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
                reader.j(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField) as String?,
                reader.b(RESPONSE_FIELDS[3])!!,
                reader.c(RESPONSE_FIELDS[4]) { reader1 -> Video(reader1) }!!
            )
        }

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
                    writer.i(RESPONSE_FIELDS[0], __typename)
                    // The fragment is written with the same writer, so its fields sit flat inside
                    // the video object, mirroring the ...EmbeddedVideoUnion spread.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = ResponseField.g.run {
                arrayOf<ResponseField>(
                    i("__typename", "__typename", null, false, null),
                    i("__typename", "__typename", null, false, null)
                )
            }

            /**
             * The same reader goes to Fragments, so fragment fields are read from this video
             * object rather than from a nested one.
             */
            operator fun invoke(reader: ResponseReader): Video {
                return Video(
                    reader.k(RESPONSE_FIELDS[0])!!,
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
                        writer.f(embeddedVideoUnion.marshaller())
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                    ResponseField.g.e("__typename", "__typename", null)
                )

                /**
                 * Throws if the reader yields null for the union.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                        reader.h(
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
