/*
 * Feeds hand-written JSON responses to the generated ProgramQuery and UserQuery classes and checks
 * what ends up in their data and fragment objects. It also checks how ProgramAttendeesQuery
 * marshals its variables. program(fields) builds one full ProgramQuery body with its fields array
 * left open, so a test can inject a field object. parse wraps the text in an okio Buffer and
 * passes no scalar adapters, so date fields come back as the raw strings from the body.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
import com.dravono.apps.android.coreapi.type.Core_CursorPaginationInput
import com.dravono.apps.android.coreapi.type.Core_EventTypeEnum
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Real response bodies read through the generated core API classes. */
class CoreApiParsingTest {

    /**
     * fields is pasted inside the brackets: "" yields an empty fields list, and one object yields
     * a single-element list.
     */
    private fun program(fields: String) = """
        {"data": {
          "program": {"__typename": "Core_Planning", "id": "p1", "title": "Keynote", "bannerUrl": null,
            "isBookmarked": true, "configuration": {"__typename": "Core_PlanningConfiguration",
              "hideAttendees": false, "maxSeats": 40},
            "totalAttendees": 12, "beginsAt": "2021-06-01T09:00:00.000Z", "endsAt": "2021-06-01T10:00:00.000Z",
            "placeName": "Hall A", "type": null, "categories": [], "evaluation": null, "event": null,
            "contents": {"__typename": "Core_PlanningContents", "views": []}, "htmlDescription": null,
            "documents": [], "exhibitorList": [], "fields": [$fields], "similarPlannings": [],
            "linkedPlannings": [], "canBookmark": true, "format": "LIVE_STREAM", "roundtable": null,
            "liveStream": null, "onDemand": null, "preRecorded": null},
          "speakers": {"__typename": "Core_EventPeopleConnection",
            "nodes": [{"__typename": "Core_EventPerson", "id": "ep1", "userId": "u1", "firstName": "Ada",
              "lastName": "Lovelace", "jobTitle": null, "organization": null, "photoUrl": null,
              "event": {"__typename": "Core_Event", "id": "e1", "title": "Expo", "beginsAt": null,
                "bannerUrl": null, "endsAt": null, "type": "HOLOGRAM", "timezone": "Europe/Paris",
                "contents": {"__typename": "Core_EventContents", "views": [
                  {"__typename": "Core_EventMyVisitView", "tabs": ["PROGRAM"]}]},
                "userStatus": null, "canRegister": true, "ticketUrl": null},
              "userInfo": null, "type": null}],
            "pageInfo": {"__typename": "Core_PageInfo", "startCursor": null, "endCursor": "c1",
              "hasNextPage": true, "hasPreviousPage": false},
            "totalCount": 31}
        }}"""

    /**
     * Parsed without scalar adapters, unlike the chat test.
     */
    private fun parse(json: String) = ProgramQuery("p1").parse(Buffer().writeUtf8(json))

    @Test
    fun programQueryReadsProgramAndSpeakerFragments() {
        val data = parse(program("")).data!!

        // Compared as the exact string including ".000Z", because no date adapter converts it.
        assertEquals("2021-06-01T09:00:00.000Z", data.program.beginsAt)
        assertEquals(Core_PlanningFormatEnum.LIVE_STREAM, data.program.format)
        // maxSeats is read from the nested configuration object, which has 40 in the body.
        assertEquals(40, data.program.configuration.maxSeats)
        // single() fails unless nodes holds exactly one speaker; the speaker's fields are reached
        // through the basicEventPersonInfo fragment.
        val person = data.speakers.nodes.single().fragments.basicEventPersonInfo
        assertEquals("Ada", person.firstName)
        // An enum value the app does not know maps to UNKNOWN__ instead of failing the parse.
        val event = person.event!!.fragments.eventBasicInfo
        // The body sends "HOLOGRAM" as the event type, the value that comes back as UNKNOWN__.
        assertEquals(Core_EventTypeEnum.UNKNOWN__, event.type)
        // The one view's __typename Core_EventMyVisitView fills myVisitEventView, whose tabs come
        // back as plain strings.
        assertEquals(listOf("PROGRAM"),
            event.contents!!.views!!.single().fragments.myVisitEventView!!.tabs)
        // endCursor "c1" is read through the pageInfoBis fragment, while startCursor is null in
        // the body.
        assertEquals("c1", data.speakers.pageInfo.fragments.pageInfoBis.endCursor)
        // totalCount 31 is taken as sent and does not depend on the single node listed.
        assertEquals(31, data.speakers.totalCount)
    }

    @Test
    fun fieldUnionFillsOnlyTheFragmentOfTheConcreteType() {
        // A number field whose value object is a Core_NumberValue holding 42.
        val field = """{"__typename": "Core_NumberField", "id": "f1", "name": "Age", "isEditable": true,
            "section": null, "value": {"__typename": "Core_NumberValue", "number": 42},
            "definition": null}"""

        // The union's fragments sit two levels deep: fieldUnion, then its own fragments.
        val fragments = parse(program(field)).data!!.program.fields.single().fragments.fieldUnion.fragments

        // The interface fragment is filled here alongside the concrete numberField fragment.
        assertEquals("f1", fragments.fieldInterface.id)
        assertEquals(42, fragments.numberField!!.value!!.number)
        // textField and dateField stay null because the __typename names the number field.
        assertNull(fragments.textField)
        assertNull(fragments.dateField)
    }

    @Test
    fun graphqlErrorsComeBackWithoutData() {
        // A body with null data and one error entry, the shape a server uses for a failed query.
        val response = parse("""{"data": null, "errors": [{"message": "Planning not found",
            "locations": [{"line": 2, "column": 3}]}]}""")

        assertNull(response.data)
        // hasErrors() is true even though parsing itself succeeded.
        assertTrue(response.hasErrors())
        assertEquals("Planning not found", response.errors!!.single().message)
    }

    @Test
    fun variablesLeaveOutAbsentInputs() {
        // Both the cursor argument and its inner after and first values are wrapped in
        // Input.optional, so all of them are defined.
        val query = ProgramAttendeesQuery("p1", "e1",
            Input.optional(Core_CursorPaginationInput(after = Input.optional("c2"), first = Input.optional(20))))

        // Defined inputs marshal in the order programId, eventId, cursor, with the nested object
        // written inline.
        assertEquals("""{"programId":"p1","eventId":"e1","cursor":{"after":"c2","first":20}}""",
            query.variables().marshal())
        // Without a cursor argument the key is left out entirely instead of being written as null.
        assertEquals("""{"programId":"p1","eventId":"e1"}""",
            ProgramAttendeesQuery("p1", "e1").variables().marshal())
    }

    @Test
    fun aPersonsCommonConnectionsCarryTheirTotal() {
        // The __typename Core_PublicUser is what makes asCore_PublicUser non-null below.
        val user = UserQuery("u2").parse(Buffer().writeUtf8("""
            {"data": {"user": {"__typename": "Core_PublicUser", "id": "u2", "biography": null, "labels": [],
              "socialNetworks": [], "exhibitorList": [], "pendingRequests": [],
              "commonConnections": {"__typename": "Core_PublicUserInterface_CommonConnections", "nodes": [],
                "pageInfo": {"__typename": "Core_PageInfo", "totalEdges": 7, "nextCursor": "c5",
                  "hasNextPage": true, "hasPreviousPage": false}},
              "firstName": "Bob", "lastName": "Durand", "jobTitle": null, "organization": null,
              "photoUrl": null, "photoThumbnail": null, "userInfo": null, "company": null}}}""")).data!!.user!!

        // The card's "See all" shows when this total is above the connections listed.
        assertEquals(7, user.asCore_PublicUser!!.fragments.publicUser!!.commonConnections!!.pageInfo!!.fragments.pageInfo!!.totalEdges)
    }
}
