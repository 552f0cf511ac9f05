/*
 * Models a GraphQL union of three embedded video kinds as one data class with a nullable slot for
 * each member type. Reading takes __typename first and then tries each inline fragment in turn.
 * Each fragment entry carries a type condition, so a slot is filled only when the response's type
 * matches that condition, and the other slots stay null. Writing emits __typename, then hands each
 * member's marshaller, which is null for an empty slot, to writeFragment. The three member classes
 * follow one pattern: a private RESPONSE_FIELDS array shared by index between invoke and
 * marshaller(), with every field required.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class EmbeddedVideoUnion(
  val __typename: String = "Core_EmbeddedVideoUnion",
  val asCore_YoutubeEmbeddedVideo: AsCore_YoutubeEmbeddedVideo?,
  val asCore_IframeEmbeddedVideo: AsCore_IframeEmbeddedVideo?,
  val asCore_VimeoEmbeddedVideo: AsCore_VimeoEmbeddedVideo?
) {
  /**
   * Null members give a null marshaller to writeFragment, so only the matched member adds its
   * fields.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@EmbeddedVideoUnion.__typename)
    writer.writeFragment(this@EmbeddedVideoUnion.asCore_YoutubeEmbeddedVideo?.marshaller())
    writer.writeFragment(this@EmbeddedVideoUnion.asCore_IframeEmbeddedVideo?.marshaller())
    writer.writeFragment(this@EmbeddedVideoUnion.asCore_VimeoEmbeddedVideo?.marshaller())
  }

  /**
   * Holds the fields read when __typename matches Core_YoutubeEmbeddedVideo. videoId is required.
   */
  data class AsCore_YoutubeEmbeddedVideo(
    val __typename: String = "Core_YoutubeEmbeddedVideo",
    val videoId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_YoutubeEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_YoutubeEmbeddedVideo.videoId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("videoId", "videoId", null, false, null)
      )

      /**
       * Reads from the union's reader. __typename and videoId are non-optional, so !! throws if
       * either is absent.
       */
      operator fun invoke(reader: ResponseReader): AsCore_YoutubeEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val videoId = reader.readString(RESPONSE_FIELDS[1])!!
        return AsCore_YoutubeEmbeddedVideo(
          __typename = __typename,
          videoId = videoId
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_YoutubeEmbeddedVideo> = ResponseFieldMapper { reader ->
        AsCore_YoutubeEmbeddedVideo(reader)
      }
    }
  }

  /**
   * Filled when the Core_IframeEmbeddedVideo type condition matches. iframeSource is required and
   * read as a plain string.
   */
  data class AsCore_IframeEmbeddedVideo(
    val __typename: String = "Core_IframeEmbeddedVideo",
    val iframeSource: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_IframeEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_IframeEmbeddedVideo.iframeSource)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("iframeSource", "iframeSource", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_IframeEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val iframeSource = reader.readString(RESPONSE_FIELDS[1])!!
        return AsCore_IframeEmbeddedVideo(
          __typename = __typename,
          iframeSource = iframeSource
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_IframeEmbeddedVideo> = ResponseFieldMapper { reader ->
        AsCore_IframeEmbeddedVideo(reader)
      }
    }
  }

  /**
   * Same shape as the YouTube member but matched on Core_VimeoEmbeddedVideo, so a videoId lands
   * only in the slot whose type condition matched.
   */
  data class AsCore_VimeoEmbeddedVideo(
    val __typename: String = "Core_VimeoEmbeddedVideo",
    val videoId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_VimeoEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_VimeoEmbeddedVideo.videoId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("videoId", "videoId", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_VimeoEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val videoId = reader.readString(RESPONSE_FIELDS[1])!!
        return AsCore_VimeoEmbeddedVideo(
          __typename = __typename,
          videoId = videoId
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_VimeoEmbeddedVideo> = ResponseFieldMapper { reader ->
        AsCore_VimeoEmbeddedVideo(reader)
      }
    }
  }

  companion object {
    /**
     * The last three entries all use the response name __typename but differ in their type
     * condition. The condition, not the name, decides which inline fragment a read fills.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_YoutubeEmbeddedVideo")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_IframeEmbeddedVideo")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_VimeoEmbeddedVideo"))))
    )

    /**
     * Fragment text sent to the server. Each inline fragment here must match a conditioned entry
     * in RESPONSE_FIELDS and a member class.
     */
    val FRAGMENT_DEFINITION: String = "fragment EmbeddedVideoUnion on Core_EmbeddedVideoUnion {\n" +
        "  __typename\n" +
        "  ... on Core_YoutubeEmbeddedVideo {\n" +
        "    videoId\n" +
        "  }\n" +
        "  ... on Core_IframeEmbeddedVideo {\n" +
        "    iframeSource\n" +
        "  }\n" +
        "  ... on Core_VimeoEmbeddedVideo {\n" +
        "    videoId\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): EmbeddedVideoUnion {
      // __typename is read first and is required. For a Core_VimeoEmbeddedVideo response, for
      // example, the first two fragment reads return null and only asCore_VimeoEmbeddedVideo is
      // set.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val asCore_YoutubeEmbeddedVideo = reader.readFragment<AsCore_YoutubeEmbeddedVideo>(RESPONSE_FIELDS[1]) { reader ->
        AsCore_YoutubeEmbeddedVideo(reader)
      }
      val asCore_IframeEmbeddedVideo = reader.readFragment<AsCore_IframeEmbeddedVideo>(RESPONSE_FIELDS[2]) { reader ->
        AsCore_IframeEmbeddedVideo(reader)
      }
      val asCore_VimeoEmbeddedVideo = reader.readFragment<AsCore_VimeoEmbeddedVideo>(RESPONSE_FIELDS[3]) { reader ->
        AsCore_VimeoEmbeddedVideo(reader)
      }
      // A type outside the three conditions leaves all three slots null, so only __typename is
      // populated.
      return EmbeddedVideoUnion(
        __typename = __typename,
        asCore_YoutubeEmbeddedVideo = asCore_YoutubeEmbeddedVideo,
        asCore_IframeEmbeddedVideo = asCore_IframeEmbeddedVideo,
        asCore_VimeoEmbeddedVideo = asCore_VimeoEmbeddedVideo
      )
    }

    /**
     * Adapter that exposes invoke as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<EmbeddedVideoUnion> = ResponseFieldMapper { reader ->
      EmbeddedVideoUnion(reader)
    }
  }
}
