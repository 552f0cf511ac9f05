package com.dravono.apps.feature.myvisits.meet.meeting

import app.meeting.BookedMeeting
import app.meeting.BookedMeetingStatus
import app.meeting.MeetingActionUseCase
import app.meeting.label
import app.text.toUserModel
import com.dravono.apps.android.coreapi.MyMeetingsQuery
import com.dravono.apps.android.coreapi.fragment.HostMeeting
import com.dravono.apps.android.coreapi.fragment.Meeting
import com.dravono.apps.core.ui.base.list.PagingViewModel
import dateparsing.parse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import paging.Page

/**
 * The user's meetings at an event and the slots they host, grouped under a header per day.
 * Empty (unbooked) slots can be hidden; a slot or a whole day can be opened or closed for booking.
 */
class MyMeetingsViewModel(
    private val meetingActionUseCase: MeetingActionUseCase
) : PagingViewModel<MeetingListItem, MyMeetingsViewState>() {

    private var hideEmptySlots = false

    /** The last loaded rows, meetings and slots without headers, in time order. */
    private var rows: List<MeetingListItem> = emptyList()

    override fun getInitialState() = MyMeetingsViewState(emptyList())

    fun loadEvent(eventId: String) {
        setEventId(eventId)
    }

    fun hideEmptySlots(): Boolean = hideEmptySlots

    fun setHideEmptySlots(hide: Boolean) {
        // The switch reports its bound value again when a row is bound; that changes nothing.
        if (hide == hideEmptySlots) return
        hideEmptySlots = hide
        postState(state.copy(items = buildItems()))
    }

    override fun nextPageObservable(): Observable<Page<MeetingListItem>> {
        return eventsRepository.getMyMeetings(requireEventId())
            .observeOn(schedulerProvider.mainScheduler)
            .map { data ->
                rows = data.toRows()
                Page.just(buildItems())
            }
    }

    override fun onItemsLoaded(items: List<MeetingListItem>) {
        postState(MyMeetingsViewState(items))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.error(throwable, "Error fetching my meetings!")
        postState(MyMeetingsViewState(state.items, errorMessage = exceptionHandler.getErrorMessage(throwable)))
    }

    /** The whole list is posted with each load, so no single insertion is reported. */
    override fun notifyItemsInserted(index: Int, count: Int) = Unit

    fun acceptMeeting(meeting: BookedMeeting) {
        meetingActionUseCase.accept(meeting).subscribeMeetingAction()
    }

    fun declineMeeting(meeting: BookedMeeting) {
        meetingActionUseCase.decline(meeting).subscribeMeetingAction()
    }

    fun cancelMeetingById(meetingId: String) {
        val meeting = rows.filterIsInstance<MeetingWrapperItem>().firstOrNull { it.meeting.id == meetingId }?.meeting
            ?: return
        meetingActionUseCase.cancel(meeting).subscribeMeetingAction()
    }

    /** Opens a free slot for booking, or closes it. */
    fun toggleSlotAvailability(slot: MeetingSlotItem) {
        val disposable = eventsRepository.getMeeting(slot.id, !slot.isAvailable)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onActionError, onSuccess = { hostMeeting ->
                val updated = hostMeeting.toRow() ?: slot.toggleAvailability()
                rows = rows.map { if (it is MeetingSlotItem && it.id == slot.id) updated else it }
                postState(state.copy(items = buildItems(), errorMessage = null))
            })
        addDisposable(disposable)
    }

    /** Opens every slot of the day for booking, or closes them all, then reloads the list. */
    fun toggleDayAvailability(day: DayHeader) {
        val disposable = eventsRepository.getHostMeetings(requireEventId(), day.day, day.isAvailable != true)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(onError = ::onActionError, onSuccess = { reset() })
        addDisposable(disposable)
    }

    /**
     * Each emitted meeting replaces its row; a decline or cancel that went through ends without a
     * result, so the list is loaded again.
     */
    private fun Observable<BookedMeeting>.subscribeMeetingAction() {
        var updated = false
        val disposable = subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.mainScheduler)
            .subscribeBy(
                onError = ::onActionError,
                onNext = { meeting ->
                    updated = !meeting.isLoading
                    rows = rows.map { if (it is MeetingWrapperItem && it.meeting.id == meeting.id) MeetingWrapperItem(meeting) else it }
                    postState(state.copy(items = buildItems(), errorMessage = null))
                },
                onComplete = { if (!updated) reset() }
            )
        addDisposable(disposable)
    }

    private fun onActionError(e: Throwable) {
        Logger.error(e, "Error updating meeting!")
        postState(state.copy(errorMessage = exceptionHandler.getErrorMessage(e)), e)
    }

    /**
     * Rows grouped by day under a header; a day's header is available when any of its slots is.
     */
    private fun buildItems(): List<MeetingListItem> {
        val visible = if (hideEmptySlots) rows.filter { it !is MeetingSlotItem } else rows
        return visible.groupBy { it.beginsAt!!.toLocalDate() }.flatMap { (day, dayRows) ->
            val slots = rows.filterIsInstance<MeetingSlotItem>().filter { it.beginsAt.toLocalDate() == day }
            val header = DayHeader(
                day.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)),
                day,
                if (slots.isEmpty()) null else slots.any { it.isAvailable }
            )
            listOf(header) + dayRows
        }
    }

    private fun MyMeetingsQuery.Data.toRows(): List<MeetingListItem> =
        (meetings.mapNotNull { it.fragments.meeting.toRow() } +
            hostMeetings.mapNotNull { it.fragments.hostMeeting.toRow() })
            .sortedBy { it.beginsAt?.toInstant() }

    private fun Meeting.toRow(): MeetingListItem? = BookedMeeting.from(this)?.let { MeetingWrapperItem(it) }

    /** A hosted slot: booked (by a person, or with the exhibitor it is held for), it is a meeting with the guest; otherwise a free slot. */
    private fun HostMeeting.toRow(): MeetingListItem? {
        val beginsAt = starts.parse() ?: return null
        val endsAt = ends.parse() ?: return null
        val booking = booking?.fragments?.userMeetingBooking
        val exhibitorBooking = this.booking?.fragments?.exhibitorMeetingBooking
        val status = BookedMeetingStatus.from(booking?.status ?: exhibitorBooking?.status)
            ?: return MeetingSlotItem(id, beginsAt, endsAt, isAvailable ?: false)
        val place = booking?.place?.fragments?.meetingPlace ?: exhibitorBooking?.place?.fragments?.meetingPlace
        return MeetingWrapperItem(
            BookedMeeting(
                id = id,
                beginsAt = beginsAt,
                endsAt = endsAt,
                place = place?.label(),
                isVirtual = place?.isVirtual ?: false,
                status = status,
                user = (booking?.withUser?.fragments?.basicUserInfo ?: exhibitorBooking?.assignedUser?.fragments?.basicUserInfo)?.toUserModel()
            )
        )
    }
}
