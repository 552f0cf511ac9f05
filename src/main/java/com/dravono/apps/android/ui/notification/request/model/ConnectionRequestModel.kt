package com.dravono.apps.android.ui.notification.request.model

import app.contact.view.Person
import app.text.toEventPersonModel
import app.text.toUserModel
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.fragment.ConnectionRequest
import dateparsing.parse
import model.InputItem
import model.RequestState
import org.threeten.bp.ZonedDateTime

/**
 * Builds a request row from a received connection request. The event person (the asker as the
 * event knows them) is preferred to the bare user.
 */
object ConnectionRequestModel {

    fun create(request: ConnectionRequest): InputItem = InputItem(
        request.id,
        requester(request.eventPerson?.fragments?.basicEventPersonInfo, request.user?.fragments?.basicUserInfo),
        request.message,
        request.date.parse() ?: ZonedDateTime.now(),
        request.seen ?: false,
        requestState(request.status)
    )

    internal fun requester(eventPerson: BasicEventPersonInfo?, user: BasicUserInfo?): Person =
        eventPerson?.toEventPersonModel() ?: user?.toUserModel()
            ?: throw IllegalArgumentException("A request without its asker")

    /** A pending request may be answered; an answered one shows its answer. */
    internal fun requestState(status: String?): RequestState = when (status) {
        "ACCEPTED" -> RequestState.ACCEPTED
        "REJECTED", "DECLINED" -> RequestState.REJECTED
        else -> RequestState.IDLE
    }
}
