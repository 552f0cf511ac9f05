package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.FieldUnion

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {

    /**
     * Holds a Core_Document selection: the type name plus the fields of the shared Document
     * fragment, both read from the same response object.
     */
    data class Document(val __typename: String = "Core_Document",
      val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          // The type name is written first, then the fragment writes its own fields into the same
          // writer, so the output stays one flat object rather than a nested one.
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        data class Fragments(val document: com.dravono.apps.android.coreapi.fragment.Document) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(document.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // The fragment is read from the same reader as the enclosing object; the !! makes a
              // missing fragment fail with a NullPointerException instead of building an
              // incomplete Fragments.
              val document = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Document>(RESPONSE_FIELDS[0]) { reader ->
                com.dravono.apps.android.coreapi.fragment.Document.invoke(reader)
              }!!

              return Fragments(document)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          operator fun invoke(reader: ResponseReader): Document {
            // __typename is declared non-optional, so a null here throws rather than falling back
            // to the constructor default. It is read before the fragment fields.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return Document(__typename, fragments)
          }

          /**
           * Adapts invoke to ResponseFieldMapper for callers that expect a mapper object rather
           * than a function.
           */
          fun Mapper(): ResponseFieldMapper<Document> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }

    /**
     * Same layout as Document, for Core_Exhibitor with the BasicExhibitorInfo fragment.
     */
    data class ExhibitorList(val __typename: String = "Core_Exhibitor",
      val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        data class Fragments(val basicExhibitorInfo: BasicExhibitorInfo) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(basicExhibitorInfo.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // As in Document.Fragments, an absent fragment throws here.
              val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
                BasicExhibitorInfo.invoke(reader)
              }!!

              return Fragments(basicExhibitorInfo)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          operator fun invoke(reader: ResponseReader): ExhibitorList {
            // A null type name throws here, before any fragment field is read.
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return ExhibitorList(__typename, fragments)
          }

          fun Mapper(): ResponseFieldMapper<ExhibitorList> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }

    /**
     * Same layout again, for Core_FieldUnion with the FieldUnion fragment.
     */
    data class Field(val __typename: String = "Core_FieldUnion", val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
          it.writeString(RESPONSE_FIELDS[0], __typename)
          fragments.marshaller().marshal(it)
        }

        data class Fragments(val fieldUnion: FieldUnion) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke {
            it.writeFragment(fieldUnion.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // As in the other Fragments classes, an absent fragment throws here.
              val fieldUnion = reader.readFragment<FieldUnion>(RESPONSE_FIELDS[0]) { reader ->
                FieldUnion.invoke(reader)
              }!!

              return Fragments(fieldUnion)
            }

            fun Mapper(): ResponseFieldMapper<Fragments> {
              return ResponseFieldMapper.invoke {
                invoke(it)
              }
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("__typename", "__typename", null, false, null)
          )

          operator fun invoke(reader: ResponseReader): Field {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments.invoke(reader)

            return Field(__typename, fragments)
          }

          fun Mapper(): ResponseFieldMapper<Field> {
            return ResponseFieldMapper.invoke {
              invoke(it)
            }
          }
        }
    }
}
