/*
 * Maps the Channel fields of a GraphQL response to an immutable Kotlin value and back, using
 * Apollo's reader and marshaller interfaces. The companion invoke reads each field from a
 * ResponseReader by its index in RESPONSE_FIELDS and hands nested objects to the invoke methods of
 * the nested types; marshaller walks the same table with a writer in the same order. ImageFile,
 * LastMessage and User keep only a __typename and read everything else through a shared fragment
 * type held in their Fragments class, while ExternalLink holds its scalar fields directly. The
 * field table, the GraphQL text in FRAGMENT_DEFINITION and both the read and write paths describe
 * the same sixteen selections and must be changed together.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.chatapi.type.ChannelType
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.ExternalLinkType
import kotlin.Array
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import org.threeten.bp.ZonedDateTime

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Non-null properties match the table entries whose optional flag is false, and reading throws a
 * NullPointerException if the response leaves any of them null; only name, description, imageFile
 * and imageUrl may be null. __typename defaults to "Channel" for hand-built values, but invoke
 * always passes the value found in the response.
 */
data class ChannelFragment(
  val __typename: String = "Channel",
  val id: String,
  val name: String?,
  val description: String?,
  val channelUserCount: Int,
  val createdAt: ZonedDateTime,
  val updatedAt: ZonedDateTime,
  val isClosed: Boolean,
  val messageCount: Int,
  val type: ChannelType,
  val imageFile: ImageFile?,
  val lastMessage: List<LastMessage>,
  val users: List<User>,
  val externalLinks: List<ExternalLink>,
  val isPrivate: Boolean,
  val imageUrl: String?
) : GraphqlFragment {
  /**
   * Writes each property under the ResponseField at the index invoke reads it from. Indices 0 to
   * 15 must therefore stay aligned with RESPONSE_FIELDS and invoke, or values land under the wrong
   * keys.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChannelFragment.__typename)
    // id and the two timestamps are declared as custom scalar fields, so the cast to
    // CustomTypeField is needed for writeCustom; it throws a ClassCastException if the table entry
    // is changed to a plain field type.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChannelFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ChannelFragment.name)
    writer.writeString(RESPONSE_FIELDS[3], this@ChannelFragment.description)
    writer.writeInt(RESPONSE_FIELDS[4], this@ChannelFragment.channelUserCount)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField,
        this@ChannelFragment.createdAt)
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField,
        this@ChannelFragment.updatedAt)
    writer.writeBoolean(RESPONSE_FIELDS[7], this@ChannelFragment.isClosed)
    writer.writeInt(RESPONSE_FIELDS[8], this@ChannelFragment.messageCount)
    // The enum is written as its raw string, the same form invoke passes to
    // ChannelType.safeValueOf when reading.
    writer.writeString(RESPONSE_FIELDS[9], this@ChannelFragment.type.rawValue)
    // When imageFile is null the safe call passes a null marshaller, so the nullable field is
    // written as null rather than as an empty object.
    writer.writeObject(RESPONSE_FIELDS[10], this@ChannelFragment.imageFile?.marshaller())
    // Each element writes itself through its own marshaller. The value?. guard only covers the
    // nullable lambda parameter, since lastMessage itself is non-null.
    writer.writeList(RESPONSE_FIELDS[11], this@ChannelFragment.lastMessage) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[12], this@ChannelFragment.users) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[13], this@ChannelFragment.externalLinks) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeBoolean(RESPONSE_FIELDS[14], this@ChannelFragment.isPrivate)
    writer.writeString(RESPONSE_FIELDS[15], this@ChannelFragment.imageUrl)
  }

  companion object {
    /**
     * Holds one entry per selection, in the order marshaller and invoke index them. The first
     * argument is the key the value has in the response and the second the schema field name. That
     * is how the messages field, queried with a pagination argument of limit 1, is read from the
     * response key lastMessage. The boolean marks whether null is allowed.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forInt("channelUserCount", "channelUserCount", null, false, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forBoolean("isClosed", "isClosed", null, false, null),
        ResponseField.forInt("messageCount", "messageCount", null, false, null),
        ResponseField.forEnum("type", "type", null, false, null),
        ResponseField.forObject("imageFile", "imageFile", null, true, null),
        ResponseField.forList("lastMessage", "messages", mapOf<String, Any?>(
          "pagination" to mapOf<String, Any?>(
            "limit" to "1")), false, null),
        ResponseField.forList("users", "users", null, false, null),
        ResponseField.forList("externalLinks", "externalLinks", null, false, null),
        ResponseField.forBoolean("isPrivate", "isPrivate", null, false, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null)
        )

    /**
     * This is the fragment's GraphQL text, with the leading margin bars stripped by trimMargin. It
     * spreads FileFragment, MessageFragment and UserFragment, so a document using it also needs
     * those fragment definitions to be valid GraphQL. Its selections must match RESPONSE_FIELDS
     * key for key.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ChannelFragment on Channel {
        |  __typename
        |  id
        |  name
        |  description
        |  channelUserCount
        |  createdAt
        |  updatedAt
        |  isClosed
        |  messageCount
        |  type
        |  imageFile {
        |    __typename
        |    ...FileFragment
        |  }
        |  lastMessage: messages(pagination: {limit: 1}) {
        |    __typename
        |    ...MessageFragment
        |  }
        |  users {
        |    __typename
        |    ...UserFragment
        |  }
        |  externalLinks {
        |    __typename
        |    id
        |    type
        |  }
        |  isPrivate
        |  imageUrl
        |}
        """.trimMargin()

    /**
     * Builds the value by reading all sixteen fields in table order. Every required read ends in
     * !!, so a missing value fails with a NullPointerException instead of producing a partial
     * object.
     */
    operator fun invoke(reader: ResponseReader): ChannelFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = readString(RESPONSE_FIELDS[2])
      val description = readString(RESPONSE_FIELDS[3])
      val channelUserCount = readInt(RESPONSE_FIELDS[4])!!
      val createdAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[5] as
          ResponseField.CustomTypeField)!!
      val updatedAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[6] as
          ResponseField.CustomTypeField)!!
      val isClosed = readBoolean(RESPONSE_FIELDS[7])!!
      val messageCount = readInt(RESPONSE_FIELDS[8])!!
      // The raw enum string is required and is converted by ChannelType.safeValueOf.
      val type = ChannelType.safeValueOf(readString(RESPONSE_FIELDS[9])!!)
      // readObject yields null when imageFile is null in the response; otherwise ImageFile reads
      // the nested object.
      val imageFile = readObject<ImageFile>(RESPONSE_FIELDS[10]) { reader ->
        ImageFile(reader)
      }
      // The list must be present, and every element must be non-null, because map { it!! } throws
      // on the first null element. An empty list passes through as empty, and users and
      // externalLinks below follow the same rule.
      val lastMessage = readList<LastMessage>(RESPONSE_FIELDS[11]) { reader ->
        reader.readObject<LastMessage> { reader ->
          LastMessage(reader)
        }
      }!!.map { it!! }
      val users = readList<User>(RESPONSE_FIELDS[12]) { reader ->
        reader.readObject<User> { reader ->
          User(reader)
        }
      }!!.map { it!! }
      val externalLinks = readList<ExternalLink>(RESPONSE_FIELDS[13]) { reader ->
        reader.readObject<ExternalLink> { reader ->
          ExternalLink(reader)
        }
      }!!.map { it!! }
      val isPrivate = readBoolean(RESPONSE_FIELDS[14])!!
      val imageUrl = readString(RESPONSE_FIELDS[15])
      ChannelFragment(
        __typename = __typename,
        id = id,
        name = name,
        description = description,
        channelUserCount = channelUserCount,
        createdAt = createdAt,
        updatedAt = updatedAt,
        isClosed = isClosed,
        messageCount = messageCount,
        type = type,
        imageFile = imageFile,
        lastMessage = lastMessage,
        users = users,
        externalLinks = externalLinks,
        isPrivate = isPrivate,
        imageUrl = imageUrl
      )
    }

    /**
     * Wraps invoke in a ResponseFieldMapper so Apollo can parse this fragment without calling the
     * companion operator directly.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ChannelFragment> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * Represents the channel's image object. It keeps the object's __typename and reads all other
   * fields as a FileFragment through Fragments.
   */
  data class ImageFile(
    val __typename: String = "File",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ImageFile.__typename)
      // The fragment's fields are written to the same writer as __typename, so they land inside
      // this object rather than in a nested one.
      this@ImageFile.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): ImageFile = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments is built from the same reader, not a nested one, because the fragment's fields
        // sit at the same level as __typename in the image object.
        val fragments = Fragments(reader)
        ImageFile(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ImageFile> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Wraps the FileFragment spread into the image object. The !! in invoke makes a missing
     * fragment fail the read.
     */
    data class Fragments(
      val fileFragment: FileFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.fileFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // readFragment hands this reader to FileFragment, which then reads the file fields from
          // the current object.
          val fileFragment = readFragment<FileFragment>(RESPONSE_FIELDS[0]) { reader ->
            FileFragment(reader)
          }!!
          Fragments(
            fileFragment = fileFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Has the same shape as ImageFile but wraps a MessageFragment for each entry of lastMessage. It
   * is a separate class from the Message type in ChannelMessagesFragment, even though both read
   * the same fragment.
   */
  data class LastMessage(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LastMessage.__typename)
      this@LastMessage.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): LastMessage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LastMessage(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<LastMessage> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.messageFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val messageFragment = readFragment<MessageFragment>(RESPONSE_FIELDS[0]) { reader ->
            MessageFragment(reader)
          }!!
          Fragments(
            messageFragment = messageFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Has the same shape as ImageFile, wrapping a UserFragment for each element of users.
   */
  data class User(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      this@User.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        User(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { invoke(it) }
    }

    data class Fragments(
      val userFragment: UserFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.userFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val userFragment = readFragment<UserFragment>(RESPONSE_FIELDS[0]) { reader ->
            UserFragment(reader)
          }!!
          Fragments(
            userFragment = userFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Represents an external link read directly from scalar fields with no fragment. Its id is a
   * plain string field, unlike the channel id, which is read as a UUID custom type.
   */
  data class ExternalLink(
    val __typename: String = "ExternalLink",
    val id: String,
    val type: ExternalLinkType
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExternalLink.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ExternalLink.id)
      writer.writeString(RESPONSE_FIELDS[2], this@ExternalLink.type.rawValue)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("id", "id", null, false, null),
          ResponseField.forEnum("type", "type", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): ExternalLink = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        // All three values are required, so a null id or type fails with a NullPointerException.
        val type = ExternalLinkType.safeValueOf(readString(RESPONSE_FIELDS[2])!!)
        ExternalLink(
          __typename = __typename,
          id = id,
          type = type
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ExternalLink> = ResponseFieldMapper { invoke(it) }
    }
  }
}
