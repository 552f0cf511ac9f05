/*
 * Drives a person's profile page. initialize stores the Person and event, and refresh then shows a
 * header with a loading row. refresh then loads the profile cards and the stored contact info and
 * merges them into one PersonState. Each user action runs a repository or use-case call on the io
 * scheduler, observes it on the main scheduler and posts a new state built from currentState().
 * connectionId and userId come from the loaded profile, so the actions that need them return early
 * until refresh has delivered one. Failed connection edits are kept locally, and a
 * network-constrained WorkManager job is queued to sync them.
 */
package com.dravono.apps.feature.people.person

import android.content.res.Resources
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import appstate.AppStateManager
import app.text.getResourceColor
import com.dravono.apps.core.data.NotificationCounter
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.data.worker.ContactInfoWorker
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.core.ui.model.FilterSelection
import com.dravono.apps.feature.people.PeopleColors
import com.dravono.apps.feature.people.PeopleDimens
import com.dravono.apps.feature.people.edit.EditableProfile
import com.dravono.apps.feature.people.mask.ProfileMask
import com.dravono.apps.tracking.EventTracker
import contact.ContactInfo
import app.people.iconRes
import app.people.labelRes
import app.util.DateProvider
import app.exhibitor.ToggleExhibitorBookmark
import app.bravano.Exhibitor
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.meeting.BookedMeeting
import app.meeting.MeetingActionUseCase
import app.meeting.PastMeeting
import app.contact.view.Person
import app.contact.view.RatingEdit
import app.contact.view.TagsEdit
import app.contact.view.TextEdit
import app.program.BookmarkProgramUseCase
import app.program.Program
import time.DateTime
import app.person.UserIdentity as Identifiable
import app.person.UserReference as UserProfile

class PersonViewModel(
	private val cardsFacade: PersonCardsFacade,
	private val appStateManager: AppStateManager,
	private val analytics: EventTracker,
	private val bookmarkProgramUseCase: BookmarkProgramUseCase,
	private val userRepository: UserRepository,
	private val notificationRepository: NotificationCounter,
	private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark,
	private val bookedMeetingUseCase: MeetingActionUseCase,
	private val resources: Resources,
	private val workManager: WorkManager
): BaseEventViewModel<PersonState>() , ProductContract {

	/**
	 * Set only by initialize; refresh, buildContentItems and basicUserId read it, so calling them
	 * before initialize throws UninitializedPropertyAccessException.
	 */
	lateinit var basicInfo: Person; private set
	/**
	 * Seeded from basicUserId at the start of each refresh and then replaced by the loaded
	 * profile's userId; logProfileView, loadUser and requestContact do nothing while it is null.
	 */
	var userId: String? = null; private set
	var contactInfo: EditableProfile? = null; private set
	/**
	 * Null until a loaded profile supplies one; deleteConnection, qualifyUser and updateConnection
	 * return early while it is null.
	 */
	private var connectionId: String? = null
	/**
	 * Assigned only when loadUser succeeds.
	 */
	var profileMask: ProfileMask? = null; private set

	/**
	 * Stops refresh from starting a second load while one is running; doFinally clears it on
	 * completion, error or disposal.
	 */
	private var isRefreshing = false

	fun logProfileView() {
		// Copied into locals so the null check smart-casts the mutable properties.
		val userId = userId
		val eventId = eventId
		if (userId == null || eventId == null) {
			Logger.logWarning("userId or eventId is null, can't log user view event!")
			return
		}

		analytics.showUser(eventId, userId)
	}

	/**
	 * A null meeting means the feedback came from the rating hint, and applyMeetingRating then
	 * only clears canRate. If no meeting id can be found, nothing is sent. A logged-out user only
	 * gets the login-required message.
	 */
	fun sendMeetingFeedback(didHappen: Boolean, rating: Float?, meeting: PastMeeting? = null) {
		if (!isLoggedIn()) {
			postState(currentState().copy(errorMessage = exceptionHandler.getLoginRequiredMessage()))
			return
		}

		// Falls back to the first already finished meeting, then to the latest past meeting.
		val meetingId = meeting?.id
			?: currentState().items.filterIsInstance<PersonNoteItem>()
				.firstOrNull { it.wrapped.endsAt < DateProvider().now() }?.id
			?: currentState().items.filterIsInstance<PersonProgramItem>().firstOrNull()
				?.let { it.meetings?.maxByOrNull { meeting -> meeting.endsAt } }
				?.id
			?: return

		// Registered with addDisposable so the request is disposed together with the view model.
		addDisposable(
			eventsRepository
				.sendMeetingFeedback(didHappen, meetingId, rating)
				.subscribeOn(schedulerProvider.ioScheduler)
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(
					onError = ::onMeetingFeedbackError,
					onComplete = { applyMeetingRating(meetingId, rating, meeting == null) }
				)
		)
	}

	fun toggleExhibitorBookmark(exhibitor: Exhibitor) {
		bookmarkExhibitorUseCase
			.toggleExhibitorBookmark(exhibitor)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = ::onExhibitorBookmarkError,
				onNext = ::updateExhibitor
			)
	}

	private fun updateExhibitor(exhibitor: Exhibitor) {
		// Looks only in the first PersonSectionItem and replaces the exhibitor with the same id.
		// Without a section item, no state is posted.
		val section = currentState().items.firstOrNull { it is PersonSectionItem } as? PersonSectionItem ?: return
		val current = section.section.items.map {
			if (it is Exhibitor && it.id == exhibitor.id) {
				exhibitor
			} else {
				it
			}
		}

		postState(currentState().copy(
			items = currentState().items.map {
				if (it is PersonSectionItem) {
					val updatedSection = it.section.copy(items = current)
					PersonSectionItem(updatedSection)
				} else {
					it
				}
			}
		))
	}

	private fun updateMeeting(meeting: BookedMeeting) {
		// Only a PersonNoteItem whose meeting id matches is replaced.
		val updated = PersonNoteItem(meeting)
		val items = currentState().items.map {
			if (it is PersonNoteItem && it.wrapped.id == meeting.id) {
				updated
			} else {
				it
			}
		}
		// Builds a fresh PersonState from the items alone, so every other field goes back to its
		// PersonState default.
		postState(PersonState(items = items))
	}

	private fun onMeetingFeedbackError(error: Throwable) {
		Logger.logError(error, "Error sending meeting feedback!")
		val errorMessage = exceptionHandler.getErrorMessage(error)
		postState(currentState().copy(errorMessage = errorMessage))
	}

	private fun applyMeetingRating(meetingId: String, rating: Float?, fromHint: Boolean) {
		// The hint path only hides the prompt and clears the error; the meeting list is left as it
		// is.
		if (fromHint) {
			val reset = currentState().copy(canRate = false, errorMessage = null)
			postState(reset)
			return
		}

		// Finds the meeting by id across every PersonProgramItem; if it is missing, nothing
		// changes.
		val currentRating = currentState().items
			.mapNotNull { (it as? PersonProgramItem)?.meetings }
			.flatten()
			.firstOrNull { it.id == meetingId }
			?: return
		val updatedRating = currentRating.copy(
			rating = rating,
			notifyChange = !currentRating.notifyChange
		)
		// The replacement is mapped into the first PersonProgramItem's meetings, and that item is
		// then swapped back into the list by its id.
		val newArray = currentState().items
			.filterIsInstance<PersonProgramItem>()
			.firstOrNull()
			?.meetings?.map {
				if (it.id == meetingId) {
					updatedRating
				} else {
					it
				}
			} ?: return
		val newPersonProgramItem = currentState().items
			.filterIsInstance<PersonProgramItem>()
			.firstOrNull()
			?.copy(meetings = newArray)
			?: return
		val newItems = currentState().items.map {
			if (it is PersonProgramItem && it.id == newPersonProgramItem.id) {
				newPersonProgramItem
			} else {
				it
			}
		}
		postState(currentState().copy(items = newItems))
	}

	private fun showRatingError(error: Throwable, situation: PersonDividerItem) {
		Logger.logError(error, "Error updating the contact rating")
		val errorMessage = exceptionHandler.getErrorMessage(error)
		val newState = currentState().copy(
			items = currentState().items.map { if (it is PersonDividerItem) situation else it },
			ratingText = null,
			errorMessage = errorMessage
		)
		postState(newState)
	}

	fun rejectRequest(card: PersonInviteItem) {
		// A card without a requestId has no server request behind it, so it is only removed
		// locally.
		if (card.requestId == null) {
			removeItem(card)
			return
		}

		// The loading copy replaces the card. Success removes that same copy, because removeItem
		// matches by equality and the loading copy is what the list now holds.
		val updated = card.copy(isLoading = true)
		replaceCard(updated)

		addDisposable(
			notificationRepository
				.dismissRequest(card.requestId)
				.subscribeOn(schedulerProvider.ioScheduler)
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(
					onError = { showRequestCardError(it, card) },
					onComplete = { removeItem(updated) }
				)
		)
	}

	fun acceptRequest(card: PersonInviteItem) {
		// Without a requestId there is nothing to accept, so the call is ignored.
		if (card.requestId == null) return

		val updated = card.copy(isLoading = true)
		replaceCard(updated)

		addDisposable(
			notificationRepository
				.respondToRequest(card.requestId)
				.subscribeOn(schedulerProvider.ioScheduler)
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(
					onError = { showRequestCardError(it, card) },
					onComplete = {
						removeItem(updated)
						refresh()
					}
				)
		)
	}

	private fun showRequestCardError(error: Throwable, card: PersonInviteItem) {
		Logger.logError(error, "Error interacting with the request card!")
		val errorMessage = exceptionHandler.getErrorMessage(error)
		val newState = card.copy(isLoading = false)
		replaceCard(newState, errorMessage)
	}

	fun acceptMeeting(meeting: BookedMeeting) {
		// Each meeting emitted by the use case replaces the note item with the same id.
		bookedMeetingUseCase.accept(meeting)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = { showError(it, "Error accepting meeting") },
				onNext = ::updateMeeting
			)
	}

	fun declineMeeting(meeting: BookedMeeting) {
		// Emitted meetings update their note items; on completion handleMeetingUpdate either
		// reloads the profile or swaps the meeting for a request-sent card.
		bookedMeetingUseCase.decline(meeting)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = { showError(it, "Error declining meeting") },
				onComplete = { handleMeetingUpdate(meeting) },
				onNext = ::updateMeeting
			)
	}

	fun cancelMeeting(id: String) {
		// A cancel call starts for every note item whose meeting id equals id; each one reloads
		// the profile when it completes.
		currentState().items.filterIsInstance<PersonNoteItem>().forEach {
			if (it.wrapped.id == id) {
				bookedMeetingUseCase.cancel(it.wrapped)
					.subscribeOn(schedulerProvider.ioScheduler)
					.observeOn(schedulerProvider.mainScheduler)
					.subscribeBy(
						onError = { error -> showError(error, "Error cancelling meeting") },
						onComplete = { reloadProfile() },
						onNext = ::updateMeeting
					)
			}
		}
	}

	private fun replaceCard(card: PersonInviteItem, errorMessage: String? = null) {
		val items = currentState().items.map {
			if (it is PersonInviteItem && it.id == card.id) {
				card
			} else {
				it
			}
		}

		// Like updateMeeting, this resets every field except items and errorMessage to its
		// PersonState default.
		val newState = PersonState(items = items, errorMessage = errorMessage)
		postState(newState)
	}

	private fun removeItem(card: PersonItem) {
		// Uses equality, so every item equal to card is dropped.
		val items = currentState().items.filter { it != card }
		val newState = PersonState(items = items)
		postState(newState)
	}

	fun deleteConnection() {
		val connectionId = connectionId ?: return
		// isDeleting is posted before the call so the page can show progress; success sets
		// isDeleted and error clears isDeleting.
		val deleting = currentState().copy(isDeleting = true)
		postState(deleting)

		userRepository
			.deleteConnection(connectionId)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = ::onDeleteConnectionError,
				onComplete = ::onConnectionDeleted
			)
	}

	private fun onConnectionDeleted() {
		val newState = currentState().copy(
			isDeleted = true,
			isDeleting = false
		)
		postState(newState)
	}

	private fun showError(error: Throwable, message: String) {
		Logger.logError(error, message)
		val errorMessage =  exceptionHandler.getErrorMessage(error)
		val newState = currentState().copy(
			errorMessage = errorMessage
		)
		// Unlike the other error handlers, this one also passes the throwable to postState.
		postState(newState, error)
	}

	private fun onExhibitorBookmarkError(error: Throwable) {
		Logger.logError(error, "Error toggling exhibitor update state")
		val errorMessage = exceptionHandler.getErrorMessage(error)
		val newState = currentState().copy(
			errorMessage = errorMessage
		)
		postState(newState, error)
	}

	private fun onDeleteConnectionError(error: Throwable) {
		Logger.logError(error, "Error deleting contact!")
		val errorMessage =  exceptionHandler.getErrorMessage(error)
		val newState = currentState().copy(
			isDeleting = false,
			errorMessage = errorMessage
		)
		postState(newState)
	}

	fun hideRating() {
		postState(currentState().copy(
			ratingState = RatingVisibility.HIDDEN
		))
	}

	/**
	 * Updates the rating optimistically: the divider shows the new rating at once through
	 * setStateImmediately. If the server call fails, showRatingError puts back infoCard, the
	 * divider as it was before.
	 */
	fun qualifyUser(rating: Float, fromHint: Boolean) {
		val id = connectionId ?: return
		val infoCard = currentState().items.firstOrNull { it is PersonDividerItem } as? PersonDividerItem ?: return
		val newSituation = infoCard.copy(rating = rating)
		val newItems = currentState().items.map { if (it is PersonDividerItem) newSituation else it }
		val newState = currentState().copy(
			items = newItems,
			ratingText = null,
			errorMessage = null
		)
		setStateImmediately(newState)

		userRepository.qualifyUser(id, rating)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = { showRatingError(it, infoCard) },
				onComplete = { updateRatingView(fromHint, rating) }
			)
	}

	/**
	 * Example: fromHint false, rating 0.5 and fromEdit false give HIDDEN with the negative text. A
	 * rating of 1 or more gives the positive text, and fromEdit always wins with the thanks text.
	 * The state is posted after 300 ms on the main scheduler.
	 */
	private fun updateRatingView(fromHint: Boolean, rating: Float, fromEdit: Boolean = false) {
		val ratingState = if (fromHint) {
			RatingVisibility.RATED
		} else {
			RatingVisibility.HIDDEN
		}

		val ratingText = when {
			fromEdit -> PeopleDimens.ratingThanksText
			rating >= 1 -> PeopleDimens.ratingPositiveText
			else -> PeopleDimens.ratingNegativeText
		}

		val newState = currentState().copy(ratingState = ratingState, ratingText = ratingText, errorMessage = null)
		postStateDelayed(newState, 300L, schedulerProvider.mainScheduler)
	}

	override fun subscribeToEvents() {
		super.subscribeToEvents()
		// Keeps program cards in step with bookmark changes reported through the events
		// repository's stream.
		addDisposable(
			eventsRepository
				.programBookmarkStream()
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(onNext = ::onProgramBookmarked)
		)
	}

	fun toggleProgramBookmark(program: Program) {
		bookmarkProgramUseCase
			.toggleBookmarkProgram(program)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = { showError(it, "Error bookmarking program") },
				onNext = ::updateProgram
			)
	}

	private fun updateProgram(program: Program) {
		// Only PersonTagsItem cards can hold programs, so without any there is nothing to update.
		val cards = currentState().items
			.filterIsInstance<PersonTagsItem>()

		if (cards.isEmpty()) {
			return
		}

		// Each card holding the program posts its own state, built from currentState() at that
		// moment.
		cards.forEach {
			if (it.hasProgram(program.id)) {
				val newCard = it.withProgram(program)
				val newItems = currentState().items.map { old ->
					if (old is PersonTagsItem && old.id == newCard.id) {
						newCard
					} else {
						old
					}
				}
				val newState = currentState().copy(
					items = newItems
				)
				postState(newState)
			}
		}
	}

	private fun onProgramBookmarked(update: Pair<String, Boolean>) {
		// The pair carries a program id and its new bookmark flag. The program is looked up among
		// the tags cards' program lists, and an id that is not found is ignored.
		val (id, isBookmarked) = update
		val program = currentState().items.filterIsInstance<PersonTagsItem>()
			.mapNotNull { it.programCard?.program }
			.flatten()
			.firstOrNull { it is Program && it.id == id }
			?.let { it as Program }
		if (program != null) {
			val newProgram = program.copy(isBookmarked = isBookmarked)
			updateProgram(newProgram)
		}
	}

	fun refresh() {
		if (isRefreshing) {
			return
		}
		isRefreshing = true
		// Seeding userId here lets user-based actions work before the profile arrives.
		userId = basicUserId

		// The page first shows only the header built from basicInfo, followed by the loading row.
		val loading = PersonState(items = buildContentItems(true), isRefreshing = isRefreshing)
		postState(loading)

		addDisposable(
			cardsFacade
				.getPersonProfile(basicInfo, eventId)
				.subscribeOn(schedulerProvider.ioScheduler)
				.flatMap { person ->
					userRepository.getContactInfo(basicInfo.id)
						.observeOn(schedulerProvider.mainScheduler)
						.doOnComplete {
							onPersonProfile(person)
						}
						.map { info -> person to info }
						.toObservable()
				}
				.observeOn(schedulerProvider.mainScheduler)
				.doFinally { isRefreshing = false }
				.subscribeBy(
					onError = ::onProfileError,
					onComplete = ::onPersonProfileComplete,
					onNext = { (person, info) -> onPersonProfile(person, info) }
				)
		)
	}

	private fun onPersonProfile(
		profile: PersonCardsFacade.PersonProfile?,
		contactInfo: ContactInfo? = null
	) {
		// Contact info wins field by field, and any null field falls back to the profile's own
		// value; the rating is converted from Double to Float.
		profile ?: return

		var items = profile.items
		val content = items
			.firstOrNull { it is PersonDividerItem } as? PersonDividerItem

		if (content != null) {
			val tags = contactInfo?.tags?.map {
				TextTag(it, resources.getResourceColor(PeopleColors.tagColor))
			} ?: content.tags

			val note = contactInfo?.note ?: content.note
			val rating = contactInfo?.rating?.toFloat() ?: content.rating

			val newContact = content.copy(tags = tags, note = note, rating = rating)
			items = items.map { if (it is PersonDividerItem) newContact else it }
		}

		// These fields are taken from every loaded profile and gate later actions.
		connectionId = profile.connectionId
		userId = profile.userId
		this.contactInfo = profile.contactInfo

		// Meetings are read from the newly loaded items.
		val program = items.filterIsInstance<PersonProgramItem>().firstOrNull()
		val meetings = program?.meetings

		val lastMeeting = meetings?.maxByOrNull { it.endsAt }
		val lastMeetingDate = lastMeeting?.endsAt

		val ratingVisibility = profile.ratingVisibility
		// Example: the latest meeting by endsAt ended 3 days ago, has no rating and notHeld is
		// false, so canRate is true. Had it ended 8 days ago, canRate would be false.
		val showRatingHint = lastMeeting != null
				&& lastMeetingDate != null
				&& lastMeetingDate.isAfter(DateTime.now().minusDays(7))
				&& lastMeeting.rating == null
				&& !lastMeeting.notHeld
		// A fresh state, so any earlier errorMessage is dropped.
		val newState = PersonState(
			items = items, isRefreshing = isRefreshing, ratingState = ratingVisibility,
			canRate = showRatingHint
		)
		postState(newState)
	}

	/** The state shown now, or an empty page before the first one is posted. */
	private fun currentState(): PersonState = if (hasState()) state else PersonState()

	/**
	 * A reset is simply a full refresh.
	 */
	override fun reset() = refresh()

	/**
	 * Must run before refresh, because basicInfo is lateinit.
	 */
	fun initialize(basicInfo: Person, eventId: String?) {
		this.basicInfo = basicInfo
		setEventId(eventId)
	}

	/**
	 * The person's user id, as any Person (the Me tab's own user included) carries it.
	 */
	private val basicUserId: String?
		get() = when (basicInfo) {
			is Identifiable -> (basicInfo as Identifiable).userId
			is UserProfile -> (basicInfo as UserProfile).userId
			else -> basicInfo.userId
		}

	/** The connection's PDF, exported by the server, handed to [onUrl]. */
	fun exportConnectionPdf(connectionId: String, onUrl: (String) -> Unit) {
		addDisposable(
			userRepository.exportConnectionPdf(connectionId)
				.subscribeOn(schedulerProvider.ioScheduler)
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(onError = { showError(it, "Error exporting the connection") }, onSuccess = onUrl)
		)
	}

	private fun buildContentItems(loading: Boolean = true): List<PersonItem> {
		basicUserId
		// No status icon or label for people not connected yet or for the user themself.
		val (icon, label) = basicInfo.status
			?.takeUnless { arrayOf(FilterSelection.NOT_CONNECTED, FilterSelection.SELF).contains(it) }
			?.let { it.iconRes() to it.labelRes() }
			?: (null to null)

		val header = PersonHeaderItem(
			firstName = basicInfo.firstName,
			lastName = basicInfo.lastName,
			position = basicInfo.position,
			type = basicInfo.type,
			company = basicInfo.company,
			image = basicInfo.image,
			icon = icon,
			label = label,
			connected = basicInfo.status == FilterSelection.CONNECTED,
			receivedInvite = basicInfo.status == FilterSelection.NOT_CONNECTED
		)

		// With loading false, only the header is returned.
		return listOfNotNull(header, if (loading) PersonLoadingItem else null)
	}

	private fun onPersonProfileComplete() {
		val newState = currentState().copy(isRefreshing = false)
		postState(newState)
	}

	private fun onProfileError(error: Throwable) {
		Logger.logError(error, "Error fetching profile")
		val errorMessage =  exceptionHandler.getErrorMessage(error)
		// Drops the loading row but keeps the header, so the page still shows who the person is.
		val removed = currentState().items.filter { it !is PersonLoadingItem }
		val newState = PersonState(items = removed, isRefreshing = false, errorMessage = errorMessage)
		postState(newState)
	}

	private fun handleMeetingUpdate(meeting: BookedMeeting) {
		// When a reload is pending, the whole profile is reloaded. Otherwise the declined
		// meeting's note item is replaced by an invite card carrying the request-sent text, set at
		// once.
		if (reloadPending) {
			reloadProfile()
		} else {
			val newItem = PersonInviteItem(null, resources.getString(PeopleDimens.requestSentText), null, null)
			val newItems = currentState().items.map {
				if (it is PersonNoteItem && it.wrapped.id == meeting.id) {
					newItem
				} else {
					it
				}
			}
			val newState = PersonState(items = newItems)
			setStateImmediately(newState)
		}
	}

	/**
	 * When true, a declined meeting reloads the profile instead of swapping in a card.
	 */
	private var reloadPending = false

	private fun reloadProfile() {
		refresh()
	}

	fun loadUser() {
		if (!isLoggedIn()) {
			val errorMessage = exceptionHandler.getLoginRequiredMessage()
			val newState = currentState().copy(
				errorMessage = errorMessage
			)
			postState(newState)
			return
		}

		// Without a known user id, nothing is requested; success stores the mask built from the
		// user query.
		val userId = userId ?: return

		userRepository
			.getUser(userId)
			.subscribeOn(schedulerProvider.ioScheduler)
			.observeOn(schedulerProvider.mainScheduler)
			.subscribeBy(
				onError = ::onUserError,
				onNext = { profileMask = ProfileMask.fromUserQuery(it) }
			)
	}

	/**
	 * Sends the person a connection request, then reloads the profile to show it pending.
	 */
	fun requestContact() {
		val userId = userId ?: return
		addDisposable(
			userRepository.sendConnectionRequest(userId, eventId, null)
				.subscribeOn(schedulerProvider.ioScheduler)
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(
					onError = { showError(it, "Error sending connection request") },
					onComplete = ::refresh
				)
		)
	}

	private fun onUserError(error: Throwable) {
		Logger.logErrorMessage("Error getting self user!", error)
		val errorMessage = exceptionHandler.getErrorMessage(error)
		val newState = currentState().copy(
			errorMessage = errorMessage
		)
		postState(newState)
	}

	/**
	 * Read live from the events repository on each access, separately from the event id given to
	 * initialize.
	 */
	val eventId2: String?
		get() = eventsRepository.currentEventId

	fun resetState() {
		// Hides the rating prompt and clears any error; the items stay as they are.
		val nextState = currentState().copy(canRate = false, errorMessage = null)
		postState(nextState)
	}

	/**
	 * Sends only the fields passed in. The note comes only from noteEdit, so a null noteEdit sets
	 * the note to null; tags and rating fall back to the current divider.
	 */
	fun updateConnection(ratingEdit: RatingEdit?, tagsEdit: TagsEdit?, noteEdit: TextEdit?) {
		val connectionId = connectionId ?: return
		val contact = currentState().items.firstOrNull { it is PersonDividerItem } as? PersonDividerItem ?: return
		// A missing rating edit keeps the current rating, or is sent as 0 when there is none.
		val rating = ratingEdit?.rating ?: contact.rating ?: 0f
		val newTags = tagsEdit?.tags?.map {
			TextTag(it, resources.getResourceColor(PeopleColors.tagColor))
		} ?: contact.tags
		val note = noteEdit?.value
		val updatedContact = contact.copy(tags = newTags, note = note, rating = rating)

		val newItems = currentState().items.map {
			if (it is PersonDividerItem) {
				updatedContact
			} else {
				it
			}
		}
		// The edited divider is shown before the server calls run.
		val reset = currentState().copy(items = newItems, ratingText = null, errorMessage = null)
		postState(reset)

		val oldNote = contact.note
		val oldTags = contact.tags
		val oldRating = contact.rating
		// Nothing runs until this is chained below. Its doOnComplete runs off the main thread, so
		// the view update is scheduled onto the main scheduler.
		val ratingCompletable = userRepository.qualifyUser(connectionId, rating)
			.doOnComplete { schedulerProvider.mainScheduler.scheduleDirect { updateRatingView(false, rating, true) } }

		// Example: oldRating 3 and new rating 4, with the same note and tags, sends the update.
		// oldRating null and new rating 4, with the same note and tags, sends nothing.
		if (note != oldNote || newTags != oldTags || (rating != oldRating && oldRating != null)) {
			userRepository
				.updateConnection(connectionId, note, tagsEdit?.tags)
				.andThen(ratingCompletable)
				.subscribeOn(schedulerProvider.ioScheduler)
				.onErrorResumeNext {
					// Keeps the change locally and schedules a sync for when the network is back.
					enqueueSync()
					userRepository.updateContactInfo(ContactInfo(connectionId, rating.toDouble(), note, tagsEdit?.tags))
				}
				.observeOn(schedulerProvider.mainScheduler)
				.subscribeBy(
					onError = { showError(it, "Error updating connection") },
					onComplete = { Logger.logInfo("Connection updated with id=$userId updated with:\n\tnote: $note\n\ttags: ${tagsEdit?.tags}") }
				)
		}
	}

	/**
	 * Each call queues a new one-time ContactInfoWorker run that starts only once a network
	 * connection is available.
	 */
	private fun enqueueSync() {
		val request = OneTimeWorkRequest.Builder(ContactInfoWorker::class.java)
			.setConstraints(
				Constraints.Builder()
					.setRequiredNetworkType(NetworkType.CONNECTED)
					.build()
			)
			.build()

		workManager.enqueue(request)
	}

}
