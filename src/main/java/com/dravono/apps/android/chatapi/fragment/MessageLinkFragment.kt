/*
 * Converts a link object with its metadata (title, url, publisher, images and a position) between
 * an Apollo GraphQL response and a Kotlin value, in both directions. The companion's invoke reads
 * each field from a ResponseReader using the RESPONSE_FIELDS entry at a fixed index and builds the
 * fragment, while marshaller writes the same fields back under the same indices. The nested
 * Position class follows the same pattern and is read and written as a child object of the
 * position field. FRAGMENT_DEFINITION is the query text that selects these fields, so it and
 * RESPONSE_FIELDS must list the same fields.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import kotlin.Array
import kotlin.Int
import kotlin.String
import kotlin.Suppress

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Only url and position are non-null, matching the optional flag false in RESPONSE_FIELDS; every
 * other field except __typename may be null.
 */
data class MessageLinkFragment(
  val __typename: String = "MessageLink",
  val author: String?,
  val date: String?,
  val description: String?,
  val imageUrl: String?,
  val lang: String?,
  val logoUrl: String?,
  val position: Position,
  val publisher: String?,
  val title: String?,
  val url: String
) : GraphqlFragment {
  /**
   * Each write uses the same RESPONSE_FIELDS index as the matching read in invoke, so reordering
   * the array without changing both sides would pair values with the wrong field names.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MessageLinkFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@MessageLinkFragment.author)
    writer.writeString(RESPONSE_FIELDS[2], this@MessageLinkFragment.date)
    writer.writeString(RESPONSE_FIELDS[3], this@MessageLinkFragment.description)
    writer.writeString(RESPONSE_FIELDS[4], this@MessageLinkFragment.imageUrl)
    writer.writeString(RESPONSE_FIELDS[5], this@MessageLinkFragment.lang)
    writer.writeString(RESPONSE_FIELDS[6], this@MessageLinkFragment.logoUrl)
    // The position value supplies its own marshaller, so its three fields are written as a nested
    // object rather than flattened into this one.
    writer.writeObject(RESPONSE_FIELDS[7], this@MessageLinkFragment.position.marshaller())
    writer.writeString(RESPONSE_FIELDS[8], this@MessageLinkFragment.publisher)
    writer.writeString(RESPONSE_FIELDS[9], this@MessageLinkFragment.title)
    writer.writeString(RESPONSE_FIELDS[10], this@MessageLinkFragment.url)
  }

  companion object {
    /**
     * The fourth argument is the optional flag: false for __typename, position and url, true for
     * the other eight fields.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("author", "author", null, true, null),
        ResponseField.forString("date", "date", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null),
        ResponseField.forString("lang", "lang", null, true, null),
        ResponseField.forString("logoUrl", "logoUrl", null, true, null),
        ResponseField.forObject("position", "position", null, false, null),
        ResponseField.forString("publisher", "publisher", null, true, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forString("url", "url", null, false, null)
        )

    /**
     * trimMargin removes leading whitespace up to and including each "|", leaving plain GraphQL
     * text whose nested position selection mirrors Position's fields.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment MessageLinkFragment on MessageLink {
        |  __typename
        |  author
        |  date
        |  description
        |  imageUrl
        |  lang
        |  logoUrl
        |  position {
        |    __typename
        |    end
        |    start
        |  }
        |  publisher
        |  title
        |  url
        |}
        """.trimMargin()

    /**
     * The !! on __typename, position and url throw a NullPointerException when the response lacks
     * them, while the nullable fields are simply passed through as null.
     */
    operator fun invoke(reader: ResponseReader): MessageLinkFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val author = readString(RESPONSE_FIELDS[1])
      val date = readString(RESPONSE_FIELDS[2])
      val description = readString(RESPONSE_FIELDS[3])
      val imageUrl = readString(RESPONSE_FIELDS[4])
      val lang = readString(RESPONSE_FIELDS[5])
      val logoUrl = readString(RESPONSE_FIELDS[6])
      // The lambda receives a reader scoped to the nested position object, which Position's own
      // invoke consumes.
      val position = readObject<Position>(RESPONSE_FIELDS[7]) { reader ->
        Position(reader)
      }!!
      val publisher = readString(RESPONSE_FIELDS[8])
      val title = readString(RESPONSE_FIELDS[9])
      val url = readString(RESPONSE_FIELDS[10])!!
      MessageLinkFragment(
        __typename = __typename,
        author = author,
        date = date,
        description = description,
        imageUrl = imageUrl,
        lang = lang,
        logoUrl = logoUrl,
        position = position,
        publisher = publisher,
        title = title,
        url = url
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper for callers that need a mapper object rather than an
     * operator call.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<MessageLinkFragment> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * Holds two required integers, end and start, plus a __typename defaulting to
   * "MessageMetaPosition", indexed in that order in its own RESPONSE_FIELDS.
   */
  data class Position(
    val __typename: String = "MessageMetaPosition",
    val end: Int,
    val start: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Position.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Position.end)
      writer.writeInt(RESPONSE_FIELDS[2], this@Position.start)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("end", "end", null, false, null),
          ResponseField.forInt("start", "start", null, false, null)
          )

      /**
       * All three fields are required, so a missing end or start throws at the !! instead of
       * falling back to 0.
       */
      operator fun invoke(reader: ResponseReader): Position = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val end = readInt(RESPONSE_FIELDS[1])!!
        val start = readInt(RESPONSE_FIELDS[2])!!
        Position(
          __typename = __typename,
          end = end,
          start = start
        )
      }

      /**
       * Gives Position the same mapper entry point as the outer fragment.
       */
      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Position> = ResponseFieldMapper { invoke(it) }
    }
  }
}
