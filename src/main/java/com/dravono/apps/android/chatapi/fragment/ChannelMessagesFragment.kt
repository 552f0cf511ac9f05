/*
 * Maps a Channel with its member list and a page of messages between an Apollo response and Kotlin
 * values. The companion invoke reads each field from a ResponseReader by its index in
 * RESPONSE_FIELDS and hands nested objects to the invoke methods of ChannelUser, ExternalLink and
 * Message. ChannelUser reads its user through User, and User and Message read their fields through
 * a shared fragment type in Fragments. marshaller writes the same fields back in the same order.
 * The message page is not fixed in the text: its pagination comes from an operation variable, so
 * any query using this fragment has to declare and supply it.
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

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Only channelName is nullable; it carries the schema field name under a different response key.
 * Every other property is required, and reading fails with a NullPointerException when the
 * response leaves it null.
 */
data class ChannelMessagesFragment(
  val __typename: String = "Channel",
  val channelUsers: List<ChannelUser>,
  val channelName: String?,
  val externalLinks: List<ExternalLink>,
  val type: ChannelType,
  val isPrivate: Boolean,
  val messageCount: Int,
  val messages: List<Message>
) : GraphqlFragment {
  /**
   * Writes the eight fields by the same indices invoke reads them from, so the order here, in
   * RESPONSE_FIELDS and in invoke has to stay in step.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChannelMessagesFragment.__typename)
    // Each ChannelUser writes itself, including its nested user object, through its own
    // marshaller.
    writer.writeList(RESPONSE_FIELDS[1], this@ChannelMessagesFragment.channelUsers) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeString(RESPONSE_FIELDS[2], this@ChannelMessagesFragment.channelName)
    writer.writeList(RESPONSE_FIELDS[3], this@ChannelMessagesFragment.externalLinks) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // The channel type is written as its raw string, the form ChannelType.safeValueOf reads back.
    writer.writeString(RESPONSE_FIELDS[4], this@ChannelMessagesFragment.type.rawValue)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@ChannelMessagesFragment.isPrivate)
    writer.writeInt(RESPONSE_FIELDS[6], this@ChannelMessagesFragment.messageCount)
    writer.writeList(RESPONSE_FIELDS[7], this@ChannelMessagesFragment.messages) { value,
        listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  companion object {
    /**
     * In each entry the first argument is the response key and the second the schema field, which
     * maps name to channelName. channelUsers sends a fixed pagination of limit 1000 and offset 0,
     * so at most that many members are requested in one page. messages instead passes a map with
     * kind Variable and variableName pagination, which Apollo resolves from the operation's
     * variables.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("channelUsers", "channelUsers", mapOf<String, Any?>(
          "pagination" to mapOf<String, Any?>(
            "limit" to "1000",
            "offset" to "0")), false, null),
        ResponseField.forString("channelName", "name", null, true, null),
        ResponseField.forList("externalLinks", "externalLinks", null, false, null),
        ResponseField.forEnum("type", "type", null, false, null),
        ResponseField.forBoolean("isPrivate", "isPrivate", null, false, null),
        ResponseField.forInt("messageCount", "messageCount", null, false, null),
        ResponseField.forList("messages", "messages", mapOf<String, Any?>(
          "pagination" to mapOf<String, Any?>(
            "kind" to "Variable",
            "variableName" to "pagination")), false, null)
        )

    /**
     * The ${'$'} expression puts a literal dollar sign into the raw string, so the text reads
     * messages(pagination: $pagination), and trimMargin strips the leading bars. The spreads of
     * UserFragment and MessageFragment require those fragment definitions in the same GraphQL
     * document.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ChannelMessagesFragment on Channel {
        |  __typename
        |  channelUsers(pagination: {limit: 1000, offset: 0}) {
        |    __typename
        |    id
        |    userId
        |    isChannelAdmin
        |    user {
        |      __typename
        |      ...UserFragment
        |    }
        |  }
        |  channelName: name
        |  externalLinks {
        |    __typename
        |    id
        |    type
        |  }
        |  type
        |  isPrivate
        |  messageCount
        |  messages(pagination: ${'$'}pagination) {
        |    __typename
        |    ...MessageFragment
        |  }
        |}
        """.trimMargin()

    /**
     * Reads the fields in table order. Each of the three lists must be present and free of null
     * elements, because map { it!! } throws on the first null; an empty list yields an empty list.
     */
    operator fun invoke(reader: ResponseReader): ChannelMessagesFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val channelUsers = readList<ChannelUser>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<ChannelUser> { reader ->
          ChannelUser(reader)
        }
      }!!.map { it!! }
      val channelName = readString(RESPONSE_FIELDS[2])
      val externalLinks = readList<ExternalLink>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<ExternalLink> { reader ->
          ExternalLink(reader)
        }
      }!!.map { it!! }
      // The enum string is required and is converted by ChannelType.safeValueOf.
      val type = ChannelType.safeValueOf(readString(RESPONSE_FIELDS[4])!!)
      val isPrivate = readBoolean(RESPONSE_FIELDS[5])!!
      val messageCount = readInt(RESPONSE_FIELDS[6])!!
      val messages = readList<Message>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Message> { reader ->
          Message(reader)
        }
      }!!.map { it!! }
      ChannelMessagesFragment(
        __typename = __typename,
        channelUsers = channelUsers,
        channelName = channelName,
        externalLinks = externalLinks,
        type = type,
        isPrivate = isPrivate,
        messageCount = messageCount,
        messages = messages
      )
    }

    /**
     * Exposes invoke to Apollo as a ResponseFieldMapper.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ChannelMessagesFragment> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * Represents the user object nested in each ChannelUser. It keeps __typename and reads the rest
   * through UserFragment on the same reader, so both describe one response object.
   */
  data class User(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // The fragment's fields go to this writer, at the same level as __typename.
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
   * Represents one channel membership. id is read and written as an ID custom scalar and userId as
   * a plain string. user is required, so a member without a user object fails the read at the !!
   * in invoke.
   */
  data class ChannelUser(
    val __typename: String = "ChannelUser",
    val id: String,
    val userId: String,
    val isChannelAdmin: Boolean,
    val user: User
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChannelUser.__typename)
      // The cast to CustomTypeField depends on index 1 staying a custom type entry; changing that
      // entry to forString makes the cast throw here and in invoke.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ChannelUser.id)
      writer.writeString(RESPONSE_FIELDS[2], this@ChannelUser.userId)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@ChannelUser.isChannelAdmin)
      writer.writeObject(RESPONSE_FIELDS[4], this@ChannelUser.user.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("userId", "userId", null, false, null),
          ResponseField.forBoolean("isChannelAdmin", "isChannelAdmin", null, false, null),
          ResponseField.forObject("user", "user", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): ChannelUser = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val userId = readString(RESPONSE_FIELDS[2])!!
        val isChannelAdmin = readBoolean(RESPONSE_FIELDS[3])!!
        // The nested object is read through User, which in turn reads UserFragment; a null result
        // from readObject ends in a NullPointerException.
        val user = readObject<User>(RESPONSE_FIELDS[4]) { reader ->
          User(reader)
        }!!
        ChannelUser(
          __typename = __typename,
          id = id,
          userId = userId,
          isChannelAdmin = isChannelAdmin,
          user = user
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ChannelUser> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Has the same fields as ChannelFragment.ExternalLink but is a separate class, so values of one
   * cannot be passed where the other is expected.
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
        // id and type are both required, and the type string is converted by
        // ExternalLinkType.safeValueOf.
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

  /**
   * Represents one message of the requested page, holding __typename and the MessageFragment
   * fields read from the same object.
   */
  data class Message(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Message.__typename)
      // MessageFragment's fields are written into this message's object, next to __typename.
      this@Message.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Message = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Message(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Message> = ResponseFieldMapper { invoke(it) }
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

        /**
         * readFragment hands this reader to MessageFragment, and the !! fails the read if no
         * fragment is returned.
         */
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
}
