/*
 * Models a video call room from a GraphQL response: its id, optional url, participant list,
 * optional join data, hasEnded flag, creation time, optional creator and isParticipant flag. The
 * companion invoke reads these through a ResponseReader in RESPONSE_FIELDS order, and marshaller
 * writes them back through the same descriptors. Each participant and the creator wrap a user
 * whose fields come from UserFragment, read from the same reader as that user object.
 * JoinVideoCall carries the join data as one of two type-conditioned variants, chosen by the
 * object's __typename. Both variants share the JoinVideoCallVideoCallJoinDatum interface for
 * writing.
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
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List
import org.threeten.bp.ZonedDateTime

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Non-null properties come from `!!` reads. url, joinVideoCall and createdBy may be null, matching
 * the descriptors flagged optional.
 */
data class VideoCallRoom(
  val __typename: String = "VideoCallRoom",
  val id: String,
  val url: String?,
  val participants: List<Participant>,
  val joinVideoCall: JoinVideoCall?,
  val hasEnded: Boolean,
  val createdAt: ZonedDateTime,
  val createdBy: CreatedBy?,
  val isParticipant: Boolean
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@VideoCallRoom.__typename)
    // id is declared with CustomType.UUID yet held as a String; the scalar adapters in use when
    // writing or parsing decide that conversion.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@VideoCallRoom.id)
    writer.writeString(RESPONSE_FIELDS[2], this@VideoCallRoom.url)
    // The writer lambda receives the list as nullable, hence the safe call. Each participant is
    // written as a nested object through its own marshaller.
    writer.writeList(RESPONSE_FIELDS[3], this@VideoCallRoom.participants) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // The safe call yields a null marshaller when there is no join data.
    writer.writeObject(RESPONSE_FIELDS[4], this@VideoCallRoom.joinVideoCall?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[5], this@VideoCallRoom.hasEnded)
    // createdAt goes out as the DATETIME custom scalar, converted by whatever adapter is
    // registered for that type.
    writer.writeCustom(RESPONSE_FIELDS[6] as ResponseField.CustomTypeField,
        this@VideoCallRoom.createdAt)
    writer.writeObject(RESPONSE_FIELDS[7], this@VideoCallRoom.createdBy?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[8], this@VideoCallRoom.isParticipant)
  }

  companion object {
    /**
     * Nine descriptors in constructor order. Indices 1 and 6 are custom-type fields and are cast
     * to CustomTypeField wherever they are used, so their positions must not move.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.UUID, null),
        ResponseField.forString("url", "url", null, true, null),
        ResponseField.forList("participants", "participants", null, false, null),
        ResponseField.forObject("joinVideoCall", "joinVideoCall", null, true, null),
        ResponseField.forBoolean("hasEnded", "hasEnded", null, false, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, false, CustomType.DATETIME,
            null),
        ResponseField.forObject("createdBy", "createdBy", null, true, null),
        ResponseField.forBoolean("isParticipant", "isParticipant", null, false, null)
        )

    /**
     * GraphQL text these reads follow. The two inline fragments under joinVideoCall correspond to
     * the AsVideoCallJoinData types, and both user selections spread UserFragment.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment VideoCallRoom on VideoCallRoom {
        |  __typename
        |  id
        |  url
        |  participants {
        |    __typename
        |    user {
        |      __typename
        |      ...UserFragment
        |    }
        |  }
        |  joinVideoCall {
        |    __typename
        |    ... on VideoCallJoinDataVonage {
        |      sessionId
        |      token
        |      apiKey
        |    }
        |    ... on VideoCallJoinDataWhereBy {
        |      url
        |    }
        |  }
        |  hasEnded
        |  createdAt
        |  createdBy {
        |    __typename
        |    userId
        |    user {
        |      __typename
        |      ...UserFragment
        |    }
        |  }
        |  isParticipant
        |}
        """.trimMargin()

    /**
     * Reads fields one by one from the reader. Any `!!` on a null throws a NullPointerException,
     * so a room missing id, participants, hasEnded, createdAt or isParticipant cannot be built.
     */
    operator fun invoke(reader: ResponseReader): VideoCallRoom = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val url = readString(RESPONSE_FIELDS[2])
      // Both the list and each element must be non-null: the outer `!!` rejects a null list and
      // map { it!! } rejects null items. Example: with three entries and the second null, the map
      // throws on that entry; an empty list yields an empty participants list.
      val participants = readList<Participant>(RESPONSE_FIELDS[3]) { reader ->
        reader.readObject<Participant> { reader ->
          Participant(reader)
        }
      }!!.map { it!! }
      val joinVideoCall = readObject<JoinVideoCall>(RESPONSE_FIELDS[4]) { reader ->
        JoinVideoCall(reader)
      }
      val hasEnded = readBoolean(RESPONSE_FIELDS[5])!!
      // The ZonedDateTime comes from the scalar adapter for DATETIME in the reader's adapters.
      val createdAt = readCustomType<ZonedDateTime>(RESPONSE_FIELDS[6] as
          ResponseField.CustomTypeField)!!
      val createdBy = readObject<CreatedBy>(RESPONSE_FIELDS[7]) { reader ->
        CreatedBy(reader)
      }
      val isParticipant = readBoolean(RESPONSE_FIELDS[8])!!
      VideoCallRoom(
        __typename = __typename,
        id = id,
        url = url,
        participants = participants,
        joinVideoCall = joinVideoCall,
        hasEnded = hasEnded,
        createdAt = createdAt,
        createdBy = createdBy,
        isParticipant = isParticipant
      )
    }

    /**
     * Exposes invoke as a ResponseFieldMapper for the library.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<VideoCallRoom> = ResponseFieldMapper { invoke(it) }
  }

  /**
   * A participant's user: its __typename plus UserFragment data read from the same JSON object.
   */
  data class User(
    val __typename: String = "User",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      // The fragment's fields are written into this object's writer, not nested, since they were
      // read from this object's reader.
      this@User.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Uses the same reader as the user object, since the spread's fields sit on that object.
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
     * Wraps the single UserFragment spread, which is read with no type condition and is required.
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

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // RESPONSE_FIELDS[0] has no condition, so the fragment is always read; `!!` rejects a
          // null result.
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
   * One entry of participants. user is required here, unlike CreatedBy.user.
   */
  data class Participant(
    val __typename: String = "VideoCallParticipant",
    val user: User
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Participant.__typename)
      // user is non-null, so its marshaller is always passed.
      writer.writeObject(RESPONSE_FIELDS[1], this@Participant.user.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("user", "user", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): Participant = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null user throws here, so a single participant without a user fails the whole room
        // read.
        val user = readObject<User>(RESPONSE_FIELDS[1]) { reader ->
          User(reader)
        }!!
        Participant(
          __typename = __typename,
          user = user
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<Participant> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Common type for the two join-data variants, so either can be handled for writing without
   * knowing which one it is.
   */
  interface JoinVideoCallVideoCallJoinDatum {
    fun marshaller(): ResponseFieldMarshaller
  }

  /**
   * All three connection values are required strings. This type is filled only when the join
   * data's __typename is 'VideoCallJoinDataVonage'.
   */
  data class AsVideoCallJoinDataVonage(
    val __typename: String = "VideoCallJoinDataVonage",
    val sessionId: String,
    val token: String,
    val apiKey: String
  ) : JoinVideoCallVideoCallJoinDatum {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsVideoCallJoinDataVonage.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsVideoCallJoinDataVonage.sessionId)
      writer.writeString(RESPONSE_FIELDS[2], this@AsVideoCallJoinDataVonage.token)
      writer.writeString(RESPONSE_FIELDS[3], this@AsVideoCallJoinDataVonage.apiKey)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("sessionId", "sessionId", null, false, null),
          ResponseField.forString("token", "token", null, false, null),
          ResponseField.forString("apiKey", "apiKey", null, false, null)
          )

      /**
       * Called with the join data's own reader, so __typename here is the same value JoinVideoCall
       * reads.
       */
      operator fun invoke(reader: ResponseReader): AsVideoCallJoinDataVonage = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val sessionId = readString(RESPONSE_FIELDS[1])!!
        val token = readString(RESPONSE_FIELDS[2])!!
        val apiKey = readString(RESPONSE_FIELDS[3])!!
        AsVideoCallJoinDataVonage(
          __typename = __typename,
          sessionId = sessionId,
          token = token,
          apiKey = apiKey
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<AsVideoCallJoinDataVonage> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * Variant holding only a required url, filled when __typename is 'VideoCallJoinDataWhereBy'. Its
   * url is separate from the room's nullable url.
   */
  data class AsVideoCallJoinDataWhereBy(
    val __typename: String = "VideoCallJoinDataWhereBy",
    val url: String
  ) : JoinVideoCallVideoCallJoinDatum {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsVideoCallJoinDataWhereBy.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsVideoCallJoinDataWhereBy.url)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "url", null, false, null)
          )

      /**
       * Both fields are required. A payload lacking url throws before JoinVideoCall is built, and
       * so does the whole room read.
       */
      operator fun invoke(reader: ResponseReader): AsVideoCallJoinDataWhereBy = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val url = readString(RESPONSE_FIELDS[1])!!
        AsVideoCallJoinDataWhereBy(
          __typename = __typename,
          url = url
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<AsVideoCallJoinDataWhereBy> = ResponseFieldMapper {
          invoke(it) }
    }
  }

  /**
   * At most one of the two variant properties is non-null, since each is read under a different
   * type condition; both are null when __typename names neither type. Example: __typename
   * 'VideoCallJoinDataWhereBy' gives a WhereBy value and a null Vonage value.
   */
  data class JoinVideoCall(
    val __typename: String = "VideoCallJoinData",
    val asVideoCallJoinDataVonage: AsVideoCallJoinDataVonage?,
    val asVideoCallJoinDataWhereBy: AsVideoCallJoinDataWhereBy?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@JoinVideoCall.__typename)
      // Each variant writes its fields into this object's writer; a null variant passes a null
      // marshaller through the safe call.
      writer.writeFragment(this@JoinVideoCall.asVideoCallJoinDataVonage?.marshaller())
      writer.writeFragment(this@JoinVideoCall.asVideoCallJoinDataWhereBy?.marshaller())
    }

    companion object {
      /**
       * Index 0 is read unconditionally. Indices 1 and 2 are read only when __typename equals the
       * single type named in their condition.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("VideoCallJoinDataVonage"))
          )),
          ResponseField.forFragment("__typename", "__typename", listOf(
            ResponseField.Condition.typeCondition(arrayOf("VideoCallJoinDataWhereBy"))
          ))
          )

      /**
       * Reads __typename first, then tries both conditioned fragments against it on the same
       * reader.
       */
      operator fun invoke(reader: ResponseReader): JoinVideoCall = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val asVideoCallJoinDataVonage =
            readFragment<AsVideoCallJoinDataVonage>(RESPONSE_FIELDS[1]) { reader ->
          AsVideoCallJoinDataVonage(reader)
        }
        val asVideoCallJoinDataWhereBy =
            readFragment<AsVideoCallJoinDataWhereBy>(RESPONSE_FIELDS[2]) { reader ->
          AsVideoCallJoinDataWhereBy(reader)
        }
        JoinVideoCall(
          __typename = __typename,
          asVideoCallJoinDataVonage = asVideoCallJoinDataVonage,
          asVideoCallJoinDataWhereBy = asVideoCallJoinDataWhereBy
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<JoinVideoCall> = ResponseFieldMapper { invoke(it) }
    }
  }

  /**
   * Same shape as User but a separate type, used only by CreatedBy.user.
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
   * Room creator. Both userId and user may be null, so a creator entry can carry an id without a
   * user, a user without an id, or neither.
   */
  data class CreatedBy(
    val __typename: String = "VideoCallRoomCreator",
    val userId: String?,
    val user: User1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CreatedBy.__typename)
      // A null userId is passed straight to writeString, since the descriptor at index 1 is
      // optional.
      writer.writeString(RESPONSE_FIELDS[1], this@CreatedBy.userId)
      writer.writeObject(RESPONSE_FIELDS[2], this@CreatedBy.user?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("userId", "userId", null, true, null),
          ResponseField.forObject("user", "user", null, true, null)
          )

      /**
       * Only __typename is required; the other two reads keep nulls.
       */
      operator fun invoke(reader: ResponseReader): CreatedBy = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val userId = readString(RESPONSE_FIELDS[1])
        // Unlike Participant, no `!!` follows, so a null user is kept.
        val user = readObject<User1>(RESPONSE_FIELDS[2]) { reader ->
          User1(reader)
        }
        CreatedBy(
          __typename = __typename,
          userId = userId,
          user = user
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<CreatedBy> = ResponseFieldMapper { invoke(it) }
    }
  }
}
