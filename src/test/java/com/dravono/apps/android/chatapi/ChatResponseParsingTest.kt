/*
 * Parses a canned deleteMessages response through the generated DeleteMessagesMutation and checks
 * where each value lands in the nested fragment classes. The shared user JSON is spliced into the
 * body twice: once as the message's author and once as the video call room creator's user. Dates
 * are read through a DATETIME scalar adapter passed to parse. The assertions then walk from the
 * message fragment into typed union branches and check that each one is filled or left null.
 */
package com.dravono.apps.android.chatapi

import com.apollographql.apollo.api.ScalarTypeAdapters
import com.dravono.apps.android.chatapi.type.CustomType
import com.dravono.apps.android.chatapi.type.MessageType
import com.dravono.apps.android.chatapi.type.VoteState
import graphql.DateTypeAdapter
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime

class ChatResponseParsingTest {

    /**
     * createdAt and updatedAt are DATETIME scalars read through this DateTypeAdapter, which is how
     * message.createdAt can be compared with a ZonedDateTime below.
     */
    private val adapters = ScalarTypeAdapters(mapOf(CustomType.DATETIME to DateTypeAdapter()))

    /**
     * Embedded by string template at two places in body, so both user objects parse from identical
     * JSON.
     */
    private val user = """{"__typename":"User","id":"u2","unreadMessageCount":0,"externalRessource":
        {"__typename":"ExternalUser","id":"p2","displayName":"Ada L","pictureUrl":null,"firstName":"Ada",
        "lastName":"L","jobTitle":null,"organization":null}}"""

    private val body = """{"data":{"deleteMessages":[{"__typename":"Message","id":"m1","channelId":"c1",
        "content":"Hi","deleted":true,"createdAt":"2021-06-01T10:15:30+02:00","updatedAt":"2021-06-01T10:16:00+02:00",
        "type":"QUESTION","score":3,"ownVote":"UP","reactions":[],"mentions":[],"files":[],"links":[],
        "attachments":[{"__typename":"ExternalMessageAttachment","userId":"u3","type":"USER_JOINED","displayName":"Bo"}],
        "user":$user,"channelUser":null,
        "videoCallRoom":{"__typename":"VideoCallRoom","id":"r1","url":null,"participants":[],"hasEnded":false,
        "createdAt":"2021-06-01T10:00:00Z","isParticipant":true,"createdBy":{"__typename":"VideoCallRoomCreator",
        "userId":"u2","user":$user},"joinVideoCall":{"__typename":"VideoCallJoinDataVonage","sessionId":"s1",
        "token":"t1","apiKey":"k1"}}}]}}"""

    @Test
    fun deletedMessagesParseIntoMessageFragments() {
        // The body goes into an okio Buffer so parse can read it as a source, together with the
        // scalar adapters.
        val response = DeleteMessagesMutation("u1", listOf("m1")).parse(Buffer().writeUtf8(body), adapters)

        // single() also asserts that the response holds exactly one deleted message.
        val message = response.data!!.deleteMessages.single().fragments.messageFragment
        // ZonedDateTime equality also compares the offset, so this only passes if the +02:00 from
        // the body is kept as ZoneOffset.ofHours(2) rather than normalised.
        assertEquals(ZonedDateTime.of(2021, 6, 1, 10, 15, 30, 0, ZoneOffset.ofHours(2)), message.createdAt)
        assertEquals(MessageType.QUESTION, message.type)
        assertEquals(VoteState.UP, message.ownVote)
        // The attachment's __typename ExternalMessageAttachment selects which as… accessor is
        // non-null.
        assertEquals("u3", message.attachments.single().asExternalMessageAttachment!!.userId)
        assertEquals("Ada", message.user!!.fragments.userFragment.externalRessource!!.fragments.externalUser!!.firstName)
        // The typename ExternalUser fills externalUser, so the exhibitor fragment of the same
        // union stays null.
        assertNull(message.user!!.fragments.userFragment.externalRessource!!.fragments.externalExhibitorFragment)
        val room = message.videoCallRoom!!.fragments.videoCallRoom
        assertEquals("s1", room.joinVideoCall!!.asVideoCallJoinDataVonage!!.sessionId)
        assertEquals("u2", room.createdBy!!.userId)
    }
}
