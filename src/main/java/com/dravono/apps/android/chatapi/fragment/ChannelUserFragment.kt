/*
 * Holds one channel-membership record read from a GraphQL response and turns it back into response
 * fields. The companion's invoke reads each scalar through RESPONSE_FIELDS by index. It then hands
 * the nested objects to LatestMessageSeen, Channel and User. Each of those reads its own
 * __typename and lets its Fragments class read the spread fragment from the same reader.
 * marshaller walks the same indices in the same order, so that array is the contract shared by
 * reading and writing, while FRAGMENT_DEFINITION is the matching GraphQL selection.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.chatapi.type.CustomType
import kotlin.Array
import kotlin.Boolean
import kotlin.Int
import kotlin.String
import kotlin.Suppress
import org.threeten.bp.ZonedDateTime

/**
 * Only latestActivityAt and latestMessageSeen are nullable, matching the only two RESPONSE_FIELDS
 * entries whose optional flag is true; every other property must be present to build an instance.
 * __typename defaults to "ChannelUser", so code that builds one by hand can leave it out.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class ChannelUserFragment(
  val __typename: String = "ChannelUser",
  val id: String,
  val channelId: String,
  val createdAt: ZonedDateTime,
  val updatedAt: ZonedDateTime,
  val hasLeaved: Boolean,
  val isChannelAdmin: Boolean,
  val isTyping: Boolean,
  val notSeenMessageCount: Int,
  val channelDisplayName: String,
  val latestActivityAt: ZonedDateTime?,
  val latestMessageSeen: LatestMessageSeen?,
  val channel: Channel,
  val user: User
) : GraphqlFragment {
  /**
   * Each property is written under the RESPONSE_FIELDS entry with the same index, so moving an
   * entry in the array without updating these indices would write values under the wrong keys. The
   * casts to CustomTypeField only hold because entries 1 to 4 and 10 are built with forCustomType.
   */
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ChannelUserFragment.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField,
        this@ChannelUserFragment.id)
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField,
        this@ChannelUserFragment.channelId)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField,
        this@ChannelUserFragment.createdAt)
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField,
        this@ChannelUserFragment.updatedAt)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@ChannelUserFragment.hasLeaved)
    writer.writeBoolean(RESPONSE_FIELDS[6], this@ChannelUserFragment.isChannelAdmin)
    writer.writeBoolean(RESPONSE_FIELDS[7], this@ChannelUserFragment.isTyping)
    writer.writeInt(RESPONSE_FIELDS[8], this@ChannelUserFragment.notSeenMessageCount)
    writer.writeString(RESPONSE_FIELDS[9], this@ChannelUserFragment.channelDisplayName)
    writer.writeCustom(RESPONSE_FIELDS[10] as ResponseField.CustomTypeField,
        this@ChannelUserFragment.latestActivityAt)
    // When latestMessageSeen is null, the safe call hands writeObject a null marshaller, and no
    // nested object is written for that key.
    writer.writeObject(RESPONSE_FIELDS[11],
        this@ChannelUserFragment.latestMessageSeen?.marshaller())
    // channel and user are non-null properties, so their marshallers are always called directly.
    writer.writeObject(RESPONSE_FIELDS[12], this@ChannelUserFragment.channel.marshaller())
    writer.writeObject(RESPONSE_FIELDS[13], this@ChannelUserFragment.user.marshaller())
  }

  companion object {
    /**
     * Each entry gives the response key, the schema field name, no arguments, whether the value
     * may be absent, and, for custom scalars, the CustomType used to convert it. invoke and
     * marshaller both address entries by position, for example index 3 for createdAt and 10 for
     * latestActivityAt, so the order here is binding.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forCustomType("channelId", "channelId", null, false, CustomType.UUID, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forCustomType("updatedAt", "updatedAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forBoolean("hasLeaved", "hasLeaved", null, false, null),
        ResponseField.forBoolean("isChannelAdmin", "isChannelAdmin", null, false, null),
        ResponseField.forBoolean("isTyping", "isTyping", null, false, null),
        ResponseField.forInt("notSeenMessageCount", "notSeenMessageCount", null, false, null),
        ResponseField.forString("channelDisplayName", "channelDisplayName", null, false, null),
        ResponseField.forCustomType("latestActivityAt", "latestActivityAt", null, true,
            CustomType.DATETIME, null),
        ResponseField.forObject("latestMessageSeen", "latestMessageSeen", null, true, null),
        ResponseField.forObject("channel", "channel", null, false, null),
        ResponseField.forObject("user", "user", null, false, null)
        )

    /**
     * trimMargin strips each line up to and including its leading '|'. The nested selections only
     * spread MessageFragment, ChannelFragment and UserFragment, so any GraphQL document that
     * includes this text must also include those fragment definitions to be valid.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment ChannelUserFragment on ChannelUser {
        |  __typename
        |  id
        |  channelId
        |  createdAt
        |  updatedAt
        |  hasLeaved
        |  isChannelAdmin
        |  isTyping
        |  notSeenMessageCount
        |  channelDisplayName
        |  latestActivityAt
        |  latestMessageSeen {
        |    __typename
        |    ...MessageFragment
        |  }
        |  channel {
        |    __typename
        |    ...ChannelFragment
        |  }
        |  user {
        |    __typename
        |    ...UserFragment
        |  }
        |}
        """.trimMargin()

    /**
     * Builds an instance from a reader positioned on a ChannelUser object. Every required value is
     * read with !!, so a response where, for example, notSeenMessageCount is null throws a
     * NullPointerException here instead of producing a partial object.
     */
    operator fun invoke(reader: ResponseReader): ChannelUserFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      // id and channelId are declared as ID and UUID custom scalars but are taken as String, so
      // the reader's adapters for those types must yield strings.
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val channelId = readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      // createdAt and updatedAt depend on the reader's DATETIME adapter producing a ZonedDateTime.
      val createdAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[3] as
          ResponseField.CustomTypeField)!!
      val updatedAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[4] as
          ResponseField.CustomTypeField)!!
      val hasLeaved = readBoolean(RESPONSE_FIELDS[5])!!
      val isChannelAdmin = readBoolean(RESPONSE_FIELDS[6])!!
      val isTyping = readBoolean(RESPONSE_FIELDS[7])!!
      val notSeenMessageCount = readInt(RESPONSE_FIELDS[8])!!
      val channelDisplayName = readString(RESPONSE_FIELDS[9])!!
      // There is no !! here because latestActivityAt is optional, so a missing or null value
      // simply leaves the property null.
      val latestActivityAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[10] as
          ResponseField.CustomTypeField)
      // The lambda builds LatestMessageSeen from a sub-reader for the nested object; the result is
      // null when the field is null, and that null is kept.
      val latestMessageSeen = readObject<LatestMessageSeen>(RESPONSE_FIELDS[11]) { reader ->
        LatestMessageSeen(reader)
      }
      // channel and user are required: if either object is null, the !! after readObject throws.
      val channel = readObject<Channel>(RESPONSE_FIELDS[12]) { reader ->
        Channel(reader)
      }!!
      val user = readObject<User>(RESPONSE_FIELDS[13]) { reader ->
        User(reader)
      }!!
      ChannelUserFragment(
        __typename = __typename,
        id = id,
        channelId = channelId,
        createdAt = createdAt,
        updatedAt = updatedAt,
        hasLeaved = hasLeaved,
        isChannelAdmin = isChannelAdmin,
        isTyping = isTyping,
        notSeenMessageCount = notSeenMessageCount,
        channelDisplayName = channelDisplayName,
        latestActivityAt = latestActivityAt,
        latestMessageSeen = latestMessageSeen,
        channel = channel,
        user = user
      )
    }

    /**
     * Adapts invoke to the ResponseFieldMapper interface. The suppression is there because the
     * function name starts with a capital letter.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<ChannelUserFragment> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * Wraps the latestMessageSeen object. __typename is read at this level, and the MessageFragment
   * fields are read from the same object, because the selection spreads ...MessageFragment
   * directly inside latestMessageSeen.
   */
  data class LatestMessageSeen(
    val __typename: String = "Message",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename first, then marshals the fragment into this same writer, so the fragment's
     * fields land beside __typename rather than under a new key.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LatestMessageSeen.__typename)
      this@LatestMessageSeen.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Fragments is built from this same reader and not through readObject, because the spread
       * fragment's fields sit in the current object next to __typename.
       */
      operator fun invoke(reader: ResponseReader): LatestMessageSeen = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        LatestMessageSeen(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<LatestMessageSeen> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Holds the MessageFragment spread. Its single RESPONSE_FIELDS entry is a fragment field with
     * no conditions, so it applies whatever the object's __typename is.
     */
    data class Fragments(
      val messageFragment: MessageFragment
    ) {
      /**
       * writeFragment merges the fragment's own fields into the enclosing object's output.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.messageFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * With no type condition, readFragment always runs the lambda on this object; the !! turns
         * a null result into a NullPointerException.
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

  /**
   * Same two-level shape as LatestMessageSeen, for the channel object whose fields come from the
   * ChannelFragment spread.
   */
  data class Channel(
    val __typename: String = "Channel",
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields are marshalled into this writer after __typename, so they appear
     * inline in the channel object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Channel.__typename)
      this@Channel.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      /**
       * Reads __typename, then passes the same reader to Fragments, because the ChannelFragment
       * fields live beside it in the channel object.
       */
      operator fun invoke(reader: ResponseReader): Channel = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Channel(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Channel> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * Holds the ChannelFragment spread inside channel. Its fragment entry carries no type
     * condition.
     */
    data class Fragments(
      val channelFragment: ChannelFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.channelFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
            )

        /**
         * The !! makes a channel without readable ChannelFragment data fail at this point.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val channelFragment = readFragment<ChannelFragment>(RESPONSE_FIELDS[0]) { reader ->
            ChannelFragment(reader)
          }!!
          Fragments(
            channelFragment = channelFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }

  /**
   * Same pattern for the user object, whose fields come from the UserFragment spread.
   */
  data class User(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    /**
     * Writes __typename, then merges the UserFragment fields into the same object.
     */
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
       * Reads __typename, then passes the same reader to Fragments, because the UserFragment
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
     * Holds the UserFragment spread inside user.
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
         * With no conditions on its entry, readFragment builds a UserFragment for any user object;
         * the !! rejects a null result.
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
}
