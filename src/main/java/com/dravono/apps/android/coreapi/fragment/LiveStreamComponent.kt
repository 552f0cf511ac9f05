/*
 * Converts the GraphQL fragment LiveStreamComponent between Apollo response readers and writers
 * and an immutable Kotlin data class. Each level (component, stream, stream fragments) pairs a
 * companion invoke, which reads fields by position from its own RESPONSE_FIELDS array, with a
 * marshaller that writes them back in the same order. The stream's EmbeddedVideoUnion fragment is
 * read from the stream's own reader, so its data sits beside the stream's __typename. Required
 * values are force-unwrapped, so a missing one throws while reading.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

data class LiveStreamComponent(
  val __typename: String = "Core_LiveStreamComponent",
  val availableAt: String,
  val availableUntil: String?,
  val isPublic: Boolean,
  val stream: Stream
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LiveStreamComponent.__typename)
    // The casts hold because entries 1 and 2 are built with forCustomType.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@LiveStreamComponent.availableAt)
    // availableUntil may be null here, matching its field entry, which is declared nullable.
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@LiveStreamComponent.availableUntil)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@LiveStreamComponent.isPublic)
    writer.writeObject(RESPONSE_FIELDS[4], this@LiveStreamComponent.stream.marshaller())
  }

  data class Stream(
    val __typename: String = "Core_EmbeddedVideoUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Stream.__typename)
      // The fragment is written onto the stream's writer rather than as a nested object, mirroring
      // how Fragments is read from the stream's reader.
      this@Stream.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val embeddedVideoUnion: EmbeddedVideoUnion
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(this@Fragments.embeddedVideoUnion.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The double-bang throws if the reader yields no fragment, so every Stream must carry an
          // EmbeddedVideoUnion.
          val embeddedVideoUnion = reader.readFragment(RESPONSE_FIELDS[0]) { reader: ResponseReader ->
                EmbeddedVideoUnion(reader)
              }!!
          return Fragments(embeddedVideoUnion)
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = object : ResponseFieldMapper<Fragments> {
          override fun map(responseReader: ResponseReader) = invoke(responseReader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Stream {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Reads from the same reader as the __typename above, not from a child object.
        val fragments = Fragments(reader)
        return Stream(__typename, fragments)
      }

      fun Mapper(): ResponseFieldMapper<Stream> = object : ResponseFieldMapper<Stream> {
        override fun map(responseReader: ResponseReader) = invoke(responseReader)
      }
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to and including each leading bar. The EmbeddedVideoUnion
     * spread needs that fragment's definition in any GraphQL document that includes this text.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment LiveStreamComponent on Core_LiveStreamComponent {
        |  __typename
        |  availableAt
        |  availableUntil
        |  isPublic
        |  stream {
        |    __typename
        |    ...EmbeddedVideoUnion
        |  }
        |}""".trimMargin()

    /**
     * Indexes 0 to 4 line up with the constructor parameters after __typename, and both invoke and
     * marshaller rely on that order. Only availableUntil is declared nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("availableAt", "availableAt", null, false, CustomType.CORE_DATETIME, null),
      ResponseField.forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
      ResponseField.forBoolean("isPublic", "isPublic", null, false, null),
      ResponseField.forObject("stream", "stream", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): LiveStreamComponent {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val availableAt = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val availableUntil = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)
      // The double-bang turns an absent isPublic into a NullPointerException rather than a default
      // of false.
      val isPublic = reader.readBoolean(RESPONSE_FIELDS[3])!!
      val stream = reader.readObject(RESPONSE_FIELDS[4]) { reader: ResponseReader ->
            Stream(reader)
          }!!
      return LiveStreamComponent(__typename, availableAt, availableUntil, isPublic, stream)
    }

    /**
     * Wraps invoke so Apollo can call this parser through the ResponseFieldMapper interface.
     */
    fun Mapper(): ResponseFieldMapper<LiveStreamComponent> = object :
        ResponseFieldMapper<LiveStreamComponent> {
      override fun map(responseReader: ResponseReader) = invoke(responseReader)
    }
  }
}
