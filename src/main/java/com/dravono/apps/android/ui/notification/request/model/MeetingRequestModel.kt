package com.dravono.apps.android.ui.notification.request.model

import com.dravono.apps.android.coreapi.fragment.MeetingRequest
import com.dravono.apps.core.data.EventCache
import com.dravono.apps.core.data.db.room.model.event.Event
import dateparsing.parse
import model.MeetingItem
import org.threeten.bp.ZonedDateTime

/**
 * Builds a request row from a received meeting request. Its event is the one the app already
 * holds when cached (it keeps the user's time zone choice), else the one the request names.
 */
object MeetingRequestModel {

    fun create(request: MeetingRequest, eventCache: EventCache): MeetingItem {
        val meeting = request.meeting
        val eventInfo = meeting?.event?.fragments?.eventBasicInfo
        val start = meeting?.beginsAt.parse()
        return MeetingItem(
            request.id,
            ConnectionRequestModel.requester(request.eventPerson?.fragments?.basicEventPersonInfo,
                request.user?.fragments?.basicUserInfo),
            request.message,
            request.date.parse() ?: ZonedDateTime.now(),
            request.seen ?: false,
            ConnectionRequestModel.requestState(request.status),
            start?.let {
                MeetingItem.MeetingInfo(meeting?.place?.name, it, meeting?.endsAt.parse() ?: it, meeting?.exhibitor?.name)
            },
            eventInfo?.let { eventCache.getCachedEvent(it.id) ?: Event.from(it) }
        )
    }
}
