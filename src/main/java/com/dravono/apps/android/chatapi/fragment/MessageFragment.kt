/*
 * Models one chat message read from a GraphQL response, together with its reactions, attachments,
 * mentions, files, author, links, channel membership and video call room, and writes it all back
 * through marshaller. The companion's invoke reads scalars and enums directly and reads each list
 * item or nested object through its nested class. Those classes either read plain fields or, like
 * User, File1, User1, Link and VideoCallRoom, wrap a spread fragment that is read from the same
 * object through a Fragments holder. Every class pairs invoke and marshaller over one
 * RESPONSE_FIELDS array by index.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.MessageType
import com.dravono.apps.android.chatapi.type.VoteState
import kotlin.Array
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import org.threeten.bp.ZonedDateTime

/**
 * Nullable properties match the optional RESPONSE_FIELDS entries: content, type, user, channelUser
 * and videoCallRoom. All five lists are required, but any of them may be empty.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class MessageFragment(
  val __typename: String = "Message",
  val id: String,
  val channelId: String,
  val content: String?,
  val deleted: Boolean,
  val createdAt: ZonedDateTime,
  val updatedAt: ZonedDateTime,
  val type: MessageType?,
  val score: Int,
  val ownVote: VoteState,
  val reactions: List<Reaction>,
  val attachments: List<Attachment>,
  val mentions: List<Mention>,
  val files: List<File>,
  val user: User1?,
  val links: List<Link>,
  val channelUser: ChannelUser1?,
  val videoCallRoom: VideoCallRoom?
) : GraphqlFragment {
  /**
   * Writes every property under the descriptor at the same index used by invoke, so the array
   * order must not change on one side only.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MessageFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@MessageFragment.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
        this@MessageFragment.channelId)
    writer.writeString(RESPONSE_FIELDS[3], this@MessageFragment.content)
    writer.writeBoolean(RESPONSE_FIELDS[4], this@MessageFragment.deleted)
    writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField,
        this@MessageFragment.createdAt)
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField,
        this@MessageFragment.updatedAt)
    // Enums are written by rawValue. A null type writes null, while ownVote is non-null and always
    // writes its raw string.
    writer.writeString(RESPONSE_FIELDS[7], this@MessageFragment.type?.rawValue)
    writer.writeInt(RESPONSE_FIELDS[8], this@MessageFragment.score)
    writer.writeString(RESPONSE_FIELDS[9], this@MessageFragment.ownVote.rawValue)
    // Each list item is written as a nested object through its own marshaller. The value?. safe
    // call never skips anything here, because every list property is non-null.
    writer.writeList(RESPONSE_FIELDS[10], this@MessageFragment.reactions) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[11], this@MessageFragment.attachments) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[12], this@MessageFragment.mentions) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[13], this@MessageFragment.files) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // A null user, channelUser or videoCallRoom gives writeObject a null marshaller, so no nested
    // object is written.
    writer.writeObject(RESPONSE_FIELDS[14], this@MessageFragment.user?.marshaller())
    writer.writeList(RESPONSE_FIELDS[15], this@MessageFragment.links) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[16], this@MessageFragment.channelUser?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[17], this@MessageFragment.videoCallRoom?.marshaller())
  }

  companion object {
    /**
     * id uses CustomType.OBJECTID and channelId uses CustomType.UUID, both read as String. type
     * and ownVote are enum fields carried as strings and converted in invoke. Entries 10 to 13 and
     * 15 are lists, and 14, 16 and 17 are single objects.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.OBJECTID, null),
        ResponseField.forCustomType("channelId", "channelId", null, false, CustomType.UUID, null),
        ResponseField.forString("content", "content", null, true, null),
        ResponseField.forBoolean("deleted", "deleted", null, false, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forEnum("type", "type", null, true, null),
        ResponseField.forInt("score", "score", null, false, null),
        ResponseField.forEnum("ownVote", "ownVote", null, false, null),
        ResponseField.forList("reactions", "reactions", null, false, null),
        ResponseField.forList("attachments", "attachments", null, false, null),
        ResponseField.forList("mentions", "mentions", null, false, null),
        ResponseField.forList("files", "files", null, false, null),
        ResponseField.forObject("user", "user", null, true, null),
        ResponseField.forList("links", "links", null, false, null),
        ResponseField.forObject("channelUser", "channelUser", null, true, null),
        ResponseField.forObject("videoCallRoom", "videoCallRoom", null, true, null)
        )

    /**
     * Within attachments, the inline fragment aliases id as userId, which is why
     * AsExternalMessageAttachment looks up the response key "userId". The spreads of UserFragment,
     * FileFragment, MessageLinkFragment and VideoCallRoom need their fragment definitions in the
     * same GraphQL document.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment MessageFragment on Message {
        |  __typename
        |  id
        |  channelId
        |  content
        |  deleted
        |  createdAt
        |  updatedAt
        |  type
        |  score
        |  ownVote
        |  reactions {
        |    __typename
        |    name
        |    count
        |    char
        |    channelUsers {
        |      __typename
        |      userId
        |    }
        |  }
        |  attachments {
        |    __typename
        |    ... on ExternalMessageAttachment {
        |      userId: id
        |      type
        |      displayName
        |    }
        |  }
        |  mentions {
        |    __typename
        |    user {
        |      __typename
        |      ...UserFragment
        |    }
        |    position {
        |      __typename
        |      start
        |      end
        |    }
        |  }
        |  files {
        |    __typename
        |    comment
        |    file {
        |      __typename
        |      ...FileFragment
        |    }
        |  }
        |  user {
        |    __typename
        |    ...UserFragment
        |  }
        |  links {
        |    __typename
        |    ...MessageLinkFragment
        |  }
        |  channelUser {
        |    __typename
        |    id
        |  }
        |  videoCallRoom {
        |    __typename
        |    ...VideoCallRoom
        |  }
        |}
        """.trimMargin()

    /**
     * Builds a message from a reader positioned on a Message object, reading each field by its
     * RESPONSE_FIELDS index. Any required field that comes back null makes its !! throw a
     * NullPointerException.
     */
    operator fun invoke(reader: ResponseReader): MessageFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val channelId = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      val content = readString(RESPONSE_FIELDS[3])
      val deleted = readBoolean(RESPONSE_FIELDS[4])!!
      // createdAt and updatedAt depend on the reader's DATETIME adapter yielding ZonedDateTime.
      val createdAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[5] as
          ResponseField.CustomTypeField)!!
      val updatedAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[6] as
          ResponseField.CustomTypeField)!!
      // type is optional, so a null string leaves it null and safeValueOf is only called on a
      // present value.
      val type = readString(RESPONSE_FIELDS[7])?.let { MessageType.safeValueOf(it) }
      val score = readInt(RESPONSE_FIELDS[8])!!
      // ownVote is required: the raw string must be non-null before safeValueOf turns it into a
      // VoteState.
      val ownVote = VoteState.safeValueOf(readString(RESPONSE_FIELDS[9])!!)
      // Each list item is read as an object through Reaction's invoke. The first !! rejects a null
      // list, and map { it!! } rejects a null item: [] gives an empty list, while [item, null]
      // throws on the second element.
      val reactions = readList<Reaction>(RESPONSE_FIELDS[10]) { reader ->
        reader.readObject<Reaction> { reader ->
          Reaction(reader)
        }
      }!!.map { it!! }
      // Attachments follow the same pattern; each item's attachment data is null unless its
      // __typename is ExternalMessageAttachment.
      val attachments = readList<Attachment>(RESPONSE_FIELDS[11]) { reader ->
        reader.readObject<Attachment> { reader ->
          Attachment(reader)
        }
      }!!.map { it!! }
      // Mentions follow the same null rules as reactions, and each item also needs a non-null user
      // and position.
      val mentions = readList<Mention>(RESPONSE_FIELDS[12]) { reader ->
        reader.readObject<Mention> { reader ->
          Mention(reader)
        }
      }!!.map { it!! }
      // Each files item is a MessageFile wrapper, and the file itself is read inside it as File1.
      val files = readList<File>(RESPONSE_FIELDS[13]) { reader ->
        reader.readObject<File> { reader ->
          File(reader)
        }
      }!!.map { it!! }
      // The author is optional, so a null object stays null and User1's invoke is skipped.
      val user = readObject<User1>(RESPONSE_FIELDS[14]) { reader ->
        User1(reader)
      }
      // Links follow the same null rules as the other lists, and each item wraps a
      // MessageLinkFragment.
      val links = readList<Link>(RESPONSE_FIELDS[15]) { reader ->
        reader.readObject<Link> { reader ->
          Link(reader)
        }
      }!!.map { it!! }
      // channelUser and videoCallRoom are optional single objects and stay null when absent.
      val channelUser = readObject<ChannelUser1>(RESPONSE_FIELDS[16]) { reader ->
        ChannelUser1(reader)
      }
      val videoCallRoom = readObject<VideoCallRoom>(RESPONSE_FIELDS[17]) { reader ->
        VideoCallRoom(reader)
      }
      MessageFragment(
        __typename = __typename,
        id = id,
        channelId = channelId,
        content = content,
        deleted = deleted,
        createdAt = createdAt,
        updatedAt = updatedAt,
        type = type,
        score = score,
        ownVote = ownVote,
        reactions = reactions,
        attachments = attachments,
        mentions = mentions,
        files = files,
        user = user,
        links = links,
        channelUser = channelUser,
        videoCallRoom = videoCallRoom
      )
    }

    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<MessageFragment> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * An item of a reaction's channelUsers list, carrying only userId as a plain string. It is
   * separate from ChannelUser1, which carries a custom-scalar id.
   */
  data class ChannelUser(
    val __typename: String = "ChannelUser",
    val userId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelUser.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ChannelUser.userId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("userId", "userId", null, false, null)
          )

      /**
       * Both fields are required, so a null userId throws at !!.
       */
      operator fun invoke(reader: ResponseReader): ChannelUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val userId = readString(RESPONSE_FIELDS[1])!!
        ChannelUser(
          __typename = __typename,
          userId = userId
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * One reaction summary. char_ holds the value of the response field "char", as the descriptor at
   * index 3 shows.
   */
  data class Reaction(
    val __typename: String = "Reaction",
    val name: String,
    val count: Int,
    val char_: String,
    val channelUsers: List<ChannelUser>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Reaction.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Reaction.name)
      writer.writeInt(RESPONSE_FIELDS[2], this@Reaction.count)
      writer.writeString(RESPONSE_FIELDS[3], this@Reaction.char_)
      // Each channel user in the list is written as a nested object through its own marshaller.
      writer.writeList(RESPONSE_FIELDS[4], this@Reaction.channelUsers) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      /**
       * Entry 3 keys char_ by the response name "char", so the property name and the key differ.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forInt("count", "count", null, false, null),
          ResponseField.forString("char", "char", null, false, null),
          ResponseField.forList("channelUsers", "channelUsers", null, false, null)
          )

      /**
       * All five values are required. count is an Int, and channelUsers rejects a null list or a
       * null element through the !! checks.
       */
      operator fun invoke(reader: ResponseReader): Reaction = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])!!
        val count = readInt(RESPONSE_FIELDS[2])!!
        val char_ = readString(RESPONSE_FIELDS[3])!!
        val channelUsers = readList<ChannelUser>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<ChannelUser> { reader ->
            ChannelUser(reader)
          }
        }!!.map { it!! }
        Reaction(
          __typename = __typename,
          name = name,
          count = count,
          char_ = char_,
          channelUsers = channelUsers
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Reaction> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The common supertype for type-specific attachment cases; AsExternalMessageAttachment
   * implements it.
   */
  interface AttachmentMessageAttachment {
    fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * The fields of an attachment whose __typename is ExternalMessageAttachment. userId carries the
   * attachment's id under the alias used in the query.
   */
  data class AsExternalMessageAttachment(
    val __typename: String = "ExternalMessageAttachment",
    val userId: String,
    val type: String,
    val displayName: String?
  ) : AttachmentMessageAttachment {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsExternalMessageAttachment.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsExternalMessageAttachment.userId)
      writer.writeString(RESPONSE_FIELDS[2], this@AsExternalMessageAttachment.type)
      writer.writeString(RESPONSE_FIELDS[3], this@AsExternalMessageAttachment.displayName)
    }

    companion object {
      /**
       * Entry 1 has response name "userId" and field name "id". The reader looks up the aliased
       * key, so a response {"userId":"42"} gives userId "42".
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("userId", "id", null, false, null),
          ResponseField.forString("type", "type", null, false, null),
          ResponseField.forString("displayName", "displayName", null, true, null)
          )

      /**
       * __typename, userId and type are required and throw at !! when null; displayName may be
       * null.
       */
      operator fun invoke(reader: ResponseReader): AsExternalMessageAttachment = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val userId = readString(RESPONSE_FIELDS[1])!!
        val type = readString(RESPONSE_FIELDS[2])!!
        val displayName = readString(RESPONSE_FIELDS[3])
        AsExternalMessageAttachment(
          __typename = __typename,
          userId = userId,
          type = type,
          displayName = displayName
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<AsExternalMessageAttachment> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * One item of attachments. asExternalMessageAttachment is set only for ExternalMessageAttachment
   * objects and is null for any other concrete type.
   */
  data class Attachment(
    val __typename: String = "MessageAttachment",
    val asExternalMessageAttachment: AsExternalMessageAttachment?
  ) {
    /**
     * When the attachment is of another type, writeFragment receives null and nothing beyond
     * __typename comes from this object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attachment.__typename)
      writer.writeFragment(this@Attachment.asExternalMessageAttachment?.marshaller())
    }

    companion object {
      /**
       * The fragment entry carries a type condition naming ExternalMessageAttachment, which
       * decides whether readFragment builds a value.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("ExternalMessageAttachment"))
          ))
          )

      /**
       * Unlike the plain Fragments holders, this read has no !!, so a non-matching __typename
       * leaves the attachment data null instead of throwing.
       */
      operator fun invoke(reader: ResponseReader): Attachment = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val asExternalMessageAttachment =
            readFragment<AsExternalMessageAttachment>(RESPONSE_FIELDS[1]) { reader ->
          AsExternalMessageAttachment(reader)
        }
        Attachment(
          __typename = __typename,
          asExternalMessageAttachment = asExternalMessageAttachment
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Attachment> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * A mention's user: __typename plus a UserFragment spread, read from the same object.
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

      /**
       * Reads __typename, then hands this same reader to Fragments, because the UserFragment
       * fields sit beside it.
       */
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

    /**
     * Holds the UserFragment spread inside a mention's user. Its entry has no conditions.
     */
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

        /**
         * The !! rejects a mention user whose fragment read yields null.
         */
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
   * Where a mention sits in the message, as two required integers named start and end.
   */
  data class Position(
    val __typename: String = "MessageMetaPosition",
    val start: Int,
    val end: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Position.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Position.start)
      writer.writeInt(RESPONSE_FIELDS[2], this@Position.end)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("start", "start", null, false, null),
          ResponseField.forInt("end", "end", null, false, null)
          )

      /**
       * Both ints are required, so a null start or end throws at !!.
       */
      operator fun invoke(reader: ResponseReader): Position = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val start = readInt(RESPONSE_FIELDS[1])!!
        val end = readInt(RESPONSE_FIELDS[2])!!
        Position(
          __typename = __typename,
          start = start,
          end = end
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Position> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * A mention pairs a user with a position, and both are required objects.
   */
  data class Mention(
    val __typename: String = "MessageMention",
    val user: User,
    val position: Position
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Mention.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Mention.user.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Mention.position.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("user", "user", null, false, null),
          ResponseField.forObject("position", "position", null, false, null)
          )

      /**
       * Each nested object is read through its own invoke, and the !! after each readObject
       * rejects a null object.
       */
      operator fun invoke(reader: ResponseReader): Mention = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val user = readObject<User>(RESPONSE_FIELDS[1]) { reader ->
          User(reader)
        }!!
        val position = readObject<Position>(RESPONSE_FIELDS[2]) { reader ->
          Position(reader)
        }!!
        Mention(
          __typename = __typename,
          user = user,
          position = position
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Mention> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The file object inside a MessageFile, wrapping a FileFragment spread. It is named File1
   * because File names the MessageFile wrapper.
   */
  data class File1(
    val __typename: String = "File",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@File1.__typename)
      this@File1.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then passes this same reader to Fragments, because the FileFragment
       * fields live in this object.
       */
      operator fun invoke(reader: ResponseReader): File1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        File1(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<File1> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Holds the FileFragment spread inside a message file.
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

        /**
         * With no conditions on its entry, the fragment is read for every object, and a null
         * result throws at !!.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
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
   * One files item: an optional comment plus the required file object, read as File1.
   */
  data class File(
    val __typename: String = "MessageFile",
    val comment: String?,
    val file: File1
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@File.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@File.comment)
      writer.writeObject(RESPONSE_FIELDS[2], this@File.file.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("comment", "comment", null, true, null),
          ResponseField.forObject("file", "file", null, false, null)
          )

      /**
       * comment may be null, while a null file object throws at !!.
       */
      operator fun invoke(reader: ResponseReader): File = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val comment = readString(RESPONSE_FIELDS[1])
        val file = readObject<File1>(RESPONSE_FIELDS[2]) { reader ->
          File1(reader)
        }!!
        File(
          __typename = __typename,
          comment = comment,
          file = file
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<File> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The message's author, with the same shape as User but a separate class, because it is the
   * top-level user field and not a mention's user.
   */
  data class User1(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User1.__typename)
      this@User1.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then builds the UserFragment from the same reader through Fragments.
       */
      operator fun invoke(reader: ResponseReader): User1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        User1(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<User1> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Holds the UserFragment spread inside the message's author.
     */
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

        /**
         * A null fragment result throws at !!.
         */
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
   * One links item, wrapping a MessageLinkFragment spread read from the same object.
   */
  data class Link(
    val __typename: String = "MessageLink",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Link.__typename)
      this@Link.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then passes the same reader to Fragments for the spread fields.
       */
      operator fun invoke(reader: ResponseReader): Link = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Link(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Link> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Holds the MessageLinkFragment spread. Its entry has no conditions.
     */
    data class Fragments(
      val messageLinkFragment: MessageLinkFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.messageLinkFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * The !! rejects a link whose fragment read yields null.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val messageLinkFragment = readFragment<MessageLinkFragment>(RESPONSE_FIELDS[0]) {
              reader ->
            MessageLinkFragment(reader)
          }!!
          Fragments(
            messageLinkFragment = messageLinkFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * The message's channel membership, reduced to its id. The selection here asks only for id, so
   * it does not nest a full channel user again.
   */
  data class ChannelUser1(
    val __typename: String = "ChannelUser",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelUser1.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChannelUser1.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null)
          )

      /**
       * id is read through the CustomType.ID adapter as a String and is required.
       */
      operator fun invoke(reader: ResponseReader): ChannelUser1 = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        ChannelUser1(
          __typename = __typename,
          id = id
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelUser1> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * The message's video call room. Because this nested class takes the name VideoCallRoom, the
   * fragment class of the same name in this package has to be written with its full package path.
   */
  data class VideoCallRoom(
    val __typename: String = "VideoCallRoom",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VideoCallRoom.__typename)
      this@VideoCallRoom.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then builds the spread fragment from the same reader through Fragments.
       */
      operator fun invoke(reader: ResponseReader): VideoCallRoom = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        VideoCallRoom(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<VideoCallRoom> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * The property type is the package-level VideoCallRoom fragment; the short name would resolve
     * to the enclosing nested class instead.
     */
    data class Fragments(
      val videoCallRoom: com.dravono.apps.android.chatapi.fragment.VideoCallRoom
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.videoCallRoom.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * The fully qualified name in both the type argument and the constructor call selects the
         * fragment class, and the !! rejects a null fragment result.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val videoCallRoom =
              readFragment<com.dravono.apps.android.chatapi.fragment.VideoCallRoom>(RESPONSE_FIELDS[0]) {
              reader ->
            com.dravono.apps.android.chatapi.fragment.VideoCallRoom(reader)
          }!!
          Fragments(
            videoCallRoom = videoCallRoom
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }
}
