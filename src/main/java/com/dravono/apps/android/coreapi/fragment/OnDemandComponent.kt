/*
 * Converts the Core_OnDemandComponent GraphQL fragment to and from Apollo responses. The companion
 * invoke builds the object from a ResponseReader, and marshaller writes it back out field by
 * field. Both directions index the same RESPONSE_FIELDS array, so each position there must match
 * the field read or written at that index. The nested video object goes through Video. Video reads
 * and writes its own __typename, then hands the rest of the selection to the EmbeddedVideoUnion
 * fragment through Fragments.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

data class OnDemandComponent(
  val __typename: String = "Core_OnDemandComponent",
  val availableAt: String?,
  val availableUntil: String?,
  val isPublic: Boolean,
  val video: Video
) {
  /**
   * Writes the fields in RESPONSE_FIELDS order. The two datetime values go through the custom-type
   * writer, so their CORE_DATETIME entries must stay CustomTypeField or the casts throw
   * ClassCastException.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@OnDemandComponent.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@OnDemandComponent.availableAt)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@OnDemandComponent.availableUntil)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@OnDemandComponent.isPublic)
    writer.writeObject(RESPONSE_FIELDS[4], this@OnDemandComponent.video.marshaller())
  }

  data class Video(
    val __typename: String = "Core_EmbeddedVideoUnion",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Video.__typename)
      // The fragment fields are written to the same writer as __typename, so they land in the
      // video object itself rather than in a nested object.
      this@Video.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val embeddedVideoUnion: EmbeddedVideoUnion
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
        writer.writeFragment(embeddedVideoUnion.marshaller())
      }

      companion object {
        /**
         * Holds a single fragment entry keyed on __typename, which invoke passes to readFragment
         * to get the embedded-union fragment for this object.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(`reader`: ResponseReader): Fragments {
          // The !! turns a null fragment result into a NullPointerException, so a missing fragment
          // fails the whole read instead of producing a Fragments with nothing in it.
          val embeddedVideoUnion = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            EmbeddedVideoUnion(reader)
          }!!

          return Fragments(
            embeddedVideoUnion = embeddedVideoUnion
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper {
          reader: ResponseReader -> invoke(reader)
        }
      }
    }

    companion object {
      /**
       * Only index 0 is read here; the fragment fields are resolved through the Fragments table
       * instead.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(`reader`: ResponseReader): Video {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!

        // Passes on the same reader, so the fragment reads from the very video object that
        // __typename came from.
        val fragments = Fragments.invoke(reader)

        return Video(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Video> = ResponseFieldMapper {
          reader: ResponseReader -> invoke(reader)
        }
    }
  }

  companion object {
    val FRAGMENT_DEFINITION: String =
        "fragment OnDemandComponent on Core_OnDemandComponent {\n  __typename\n  availableAt\n  availableUntil\n  isPublic\n  video {\n    __typename\n    ...EmbeddedVideoUnion\n  }\n}"

    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("availableAt", "availableAt", null, true, CustomType.CORE_DATETIME,
              null),
          ResponseField.forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME,
              null),
          ResponseField.forBoolean("isPublic", "isPublic", null, false, null),
          ResponseField.forObject("video", "video", null, false, null)
        )

    /**
     * __typename, isPublic and video use !!, so a null in any of them throws, while availableAt
     * and availableUntil may stay null. The casts to String? throw if the CORE_DATETIME adapter
     * yields any other type.
     */
    operator fun invoke(`reader`: ResponseReader): OnDemandComponent {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!

      val availableAt = reader.readCustomType(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField) as String?

      val availableUntil = reader.readCustomType(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField) as String?

      val isPublic = reader.readBoolean(RESPONSE_FIELDS[3])!!

      val video = reader.readObject(RESPONSE_FIELDS[4]) { reader ->
        Video.invoke(reader)
      }!!

      return OnDemandComponent(
        __typename = __typename,
        availableAt = availableAt,
        availableUntil = availableUntil,
        isPublic = isPublic,
        video = video
      )
    }

    fun Mapper(): ResponseFieldMapper<OnDemandComponent> = ResponseFieldMapper {
        reader: ResponseReader -> invoke(reader)
      }
  }
}
