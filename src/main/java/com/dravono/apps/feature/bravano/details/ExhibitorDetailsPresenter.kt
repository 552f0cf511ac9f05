/*
 * Loads one exhibitor's details into a list of section items and keeps that list in step with
 * bookmark and meeting changes. initializeExhibitor runs once to set the ids and seed the list
 * with the passed InfoSection, and it subscribes to the repository's bookmark streams. load then
 * fetches the exhibitor and replaces the list with the sections that sectionGenerator builds. Each
 * user action runs on the io scheduler, is observed on the main scheduler, and on its result
 * rebuilds the matching items by copying state.content.items with one entry swapped. The shared
 * state is that item list, which every handler reads fresh from the current state before posting a
 * new one.
 */
package com.dravono.apps.feature.bravano.details

import detailitems.AdvertisementItem
import app.details.ContactInfo
import detailitems.ExhibitorSectionItem as DetailItem
import app.details.ExhibitorContent
import detailitems.LinkedExhibitorsItem as LinkedBravanoItem
import detailitems.BookedMeetingItem as MeetingItem
import detailitems.ProductCategoryItem as ProductSectionItem
import detailitems.ProgramItem as ProgramCardItem
import app.exhibitor.ToggleExhibitorBookmark
import app.exhibitor.ToggleProductBookmark
import logging.logError
import logging.logInfo
import app.meeting.MeetingActionUseCase
import app.program.BookmarkProgramUseCase
import app.program.ProgramCard
import appstate.AppStateManager
import app.text.replaceAt
import com.dravono.apps.android.coreapi.ExhibitorQuery
import com.dravono.apps.core.data.model.event.ExhibitorBookmarked
import app.bravano.Exhibitor
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import app.program.Program
import app.meeting.BookedMeeting
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.base.ProductContract
import com.dravono.apps.feature.bravano.details.model.InfoSection
import com.dravono.apps.feature.myvisits.meet.Slot
import com.dravono.apps.tracking.EventTracker
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.net.UnknownHostException

/**
 * The two EventTracker parameters have separate jobs: analytics records the exhibitor view, and
 * dravonoAnalytics records advertisement open and show events.
 */
class ExhibitorDetailsPresenter(
  private val bookmarkProductUseCase: ToggleProductBookmark,
  private val bookmarkProgramUseCase: BookmarkProgramUseCase,
  private val bookedMeetingUseCase: MeetingActionUseCase,
  private val appStateManager: AppStateManager,
  private val analytics: EventTracker,
  private val bookmarkExhibitorUseCase: ToggleExhibitorBookmark,
  private val sectionGenerator: ExhibitorDetailsMapper,
  private val dravonoAnalytics: EventTracker,
) : BaseEventViewModel<ExhibitorState>(), ProductContract {

  /**
   * The JvmName rename is needed because the property's default getter would clash with
   * getExhibitorId() on the JVM. The property is lateinit, so initializeExhibitor must run before
   * load or any action reads it.
   */
  @get:JvmName("exhibitorIdValue")
  lateinit var exhibitorId: String
    private set
  /**
   * This holds the InfoSection name from initializeExhibitor until onExhibitor overwrites it with
   * the name the mapper gives. It is renamed for the same getter clash as exhibitorId.
   */
  @get:JvmName("sectionNameValue")
  var sectionName: String? = null
    private set
  /**
   * Rebuilt from each loaded exhibitor by sectionGenerator.buildSlots.
   */
  private var meetingSlots: List<Slot> = emptyList()
  /**
   * Set by markViewPending and cleared only once the view is actually sent, so each request is
   * tracked at most once. It is re-checked when the exhibitor data arrives.
   */
  private var pendingViewTracking = false
  // Not tracked, since load() clears the tracked subscriptions; disposed in onCleared.
  private val bookmarkStreams = CompositeDisposable()

  override fun isStateEnabled(): Boolean = false

  /**
   * Each access reads the latest state, so a handler works on whatever list is current when it
   * runs, not on the list from when its request started.
   */
  private val items: List<DetailItem>
    get() = state.content.items

  fun getExhibitorId(): String = exhibitorId

  fun getSectionName(): String? = sectionName

  override fun reset() = load()

  /**
   * clearDisposables cancels tracked subscriptions, such as an earlier load or a linked-exhibitor
   * bookmark toggle. While loading, the current items are kept with ContactInfo appended when no
   * AdvertisementItem is present; for example, [InfoSection] becomes [InfoSection, ContactInfo].
   */
  fun load() {
    clearDisposables()
    val loadingItems = items.filterWithAdvertisement()
    postState(ExhibitorState(state.content.copy(items = loadingItems), isLoading = true))
    val observable = eventsRepository.getExhibitor(exhibitorId, requireEventId())
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // The fetch is tracked, so a later load() or handleMeetingCancelled cancels an in-flight
    // request before starting a new one.
    track(observable.subscribeBy(
      onError = ::onExhibitorError,
      onNext = ::onExhibitor))
  }

  /** Requests the exhibitor view to be tracked as soon as an event id is known. */
  fun markViewPending() {
    pendingViewTracking = true
    flushPendingView()
  }

  private fun flushPendingView() {
    // The property is copied to a local so that the null check narrows it to a non-null value.
    val eventId = eventId
    if (pendingViewTracking && eventId != null) {
      pendingViewTracking = false
      analytics.showExhibitor(eventId, exhibitorId)
    }
  }

  fun toggleBookmark() {
    // When offline, no request is made; the message is built from an UnknownHostException so the
    // user sees the same text as a network failure.
    if (!appStateManager.isOnline()) {
      val error = exceptionHandler.messageFor(UnknownHostException())
      postState(state.copy(error = error))
      return
    }
    // This returns without doing anything when there is no InfoSection yet. Otherwise the header
    // flips at once, before the server answers.
    val isBookmarked = (items.firstOrNull { it is InfoSection } as? InfoSection)?.isBookmarked ?: return
    val newState = !isBookmarked
    setSectionBookmarked(newState)
    val single = eventsRepository.toggleExhibitorBookmark(exhibitorId)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // The subscription is not tracked, so a later load() does not cancel a toggle that is still in
    // flight.
    single.subscribeBy(onError = ::onBookmarkToggleError, onSuccess = ::onBookmarkToggle)
  }

  /**
   * This is for exhibitors listed in linked sections. The subscription is tracked, so a load()
   * cancels it.
   */
  fun toggleExhibitorBookmark(exhibitor: Exhibitor) {
    val observable = bookmarkExhibitorUseCase.toggleExhibitorBookmark(exhibitor)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    track(observable.subscribeBy(
      onError = ::onExhibitorBookmarkError,
      onNext = ::updateExhibitor))
  }

  fun toggleProductBookmark(product: Product) {
    val observable = bookmarkProductUseCase.toggleProductBookmark(product)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // Not tracked; each emitted product replaces every product with the same id across all product
    // sections.
    observable.subscribeBy(onError = ::onBookmarkProductError, onNext = ::updateProduct)
  }

  fun toggleProgramBookmark(program: Program) {
    val observable = bookmarkProgramUseCase.toggleBookmarkProgram(program)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // Not tracked; each emitted program is written into every program card that holds that id.
    observable.subscribeBy(onError = ::onProgramBookmarkError, onNext = ::onProgramUpdated)
  }

  fun acceptMeeting(meeting: BookedMeeting) {
    val observable = bookedMeetingUseCase.accept(meeting)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // Each emitted meeting replaces the MeetingItem with the same meeting id.
    observable.subscribeBy(onError = ::onError, onNext = ::updateMeeting)
  }

  fun declineMeeting(meeting: BookedMeeting) {
    val observable = bookedMeetingUseCase.decline(meeting)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    // Emissions update the item, and completion removes that meeting from the list and reloads the
    // details.
    observable.subscribeBy(
      onError = ::onError,
      onComplete = { handleMeetingCancelled(meeting.id) },
      onNext = ::updateMeeting)
  }

  /**
   * On success, the meeting's item is removed and the details reload; a failure only shows an
   * error.
   */
  fun cancelMeeting(meetingId: String) {
    val completable = eventsRepository.cancelMeeting(meetingId)
      .subscribeOn(schedulerProvider.ioScheduler)
      .observeOn(schedulerProvider.mainScheduler)
    completable.subscribeBy(
      onError = ::onMeetingCancelError,
      onComplete = { handleMeetingCancelled(meetingId) })
  }

  fun initializeExhibitor(exhibitorId: String, eventId: String, infoSection: InfoSection?) {
    // Guarded so that only the first call takes effect; later calls with other ids are ignored.
    if (::exhibitorId.isInitialized) return
    this.exhibitorId = exhibitorId
    setEventId(eventId)
    sectionName = infoSection?.name
    val initialItems = infoSection?.let { listOf(it) } ?: emptyList()
    // The event id goes to the base class, but the content keeps eventId null until onExhibitor
    // fills it from the loaded data.
    val content = ExhibitorContent(exhibitorId, eventId = null, sectionName = sectionName, items = initialItems)
    setStateImmediately(ExhibitorState(content))

    // These three streams live in bookmarkStreams rather than the tracked set, so load()'s
    // clearDisposables does not end them. They stop only in onCleared.
    eventsRepository.productBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onProductBookmarkChanged).addTo(bookmarkStreams)
    eventsRepository.exhibitorBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onExhibitorBookmarked).addTo(bookmarkStreams)
    eventsRepository.programBookmarkStream().observeOn(schedulerProvider.mainScheduler).subscribeBy(onNext = ::onProgramBookmarked).addTo(bookmarkStreams)
  }

  fun openDocument(documentId: String) {
    // Only the event id is read here; the document itself is not opened.
    eventId
  }

  fun trackInformationOpened(informationId: String) {
    // Both trackers require an event id and send it with the exhibitor id and the advertisement's
    // information id.
    dravonoAnalytics.openExhibitorAdvertisement(requireEventId(), exhibitorId, informationId)
  }

  fun trackInformationClosed(informationId: String) {
    dravonoAnalytics.showExhibitorAdvertisement(requireEventId(), exhibitorId, informationId)
  }

  private fun onExhibitor(exhibitor: ExhibitorQuery.Data) {
    // This runs first so that a view requested before the event id was known is sent now.
    flushPendingView()
    sectionName = sectionGenerator.getExhibitorName(exhibitor)
    meetingSlots = sectionGenerator.buildSlots(exhibitor)
    // The whole list is replaced by the generated sections. This drops the ContactInfo added while
    // loading and any local edits made during the fetch.
    val exhibitorItems = sectionGenerator.buildSections(exhibitor)
    postState(ExhibitorState(ExhibitorContent(exhibitorId, items = exhibitorItems, eventId = eventId, sectionName = sectionName)))
  }

  /**
   * The items already shown are kept, minus the loading ContactInfo, and the error message is
   * attached.
   */
  private fun onExhibitorError(e: Throwable) {
    logError(e, "Error fetching exhibitor data!")
    val error = exceptionHandler.messageFor(e)
    // Drop the ContactInfo item appended by load()
    postState(ExhibitorState(
      content = state.content.copy(items = items.filterWithoutContactInfo()),
      isLoading = false, error = error
    ))
  }

  /**
   * status is the server's value; setSectionBookmarked does nothing when it equals the optimistic
   * value and corrects the header otherwise.
   */
  private fun onBookmarkToggle(status: Boolean) {
    logInfo("Changed update state to $status for exhibitor id: $exhibitorId")
    setSectionBookmarked(status, null)
  }

  private fun onBookmarkToggleError(e: Throwable) {
    logError(e, "Error toggling update for exhibitor user id: $exhibitorId")
    val error = exceptionHandler.messageFor(e)
    // This undoes the optimistic flip. For example, false was flipped to true, so !true gives
    // false, and the header is restored along with the error. Without an InfoSection the value is
    // false, but setSectionBookmarked then returns early.
    val lastStatus = !((items.firstOrNull { it is InfoSection } as? InfoSection)?.isBookmarked ?: true)
    setSectionBookmarked(lastStatus, error)
  }

  private fun onError(e: Throwable) {
    logError(e)
    val error = exceptionHandler.messageFor(e)
    // The content is kept as it is; only the error message is set.
    setStateImmediately(state.copy(error = error))
  }

  private fun onMeetingCancelError(e: Throwable) {
    logError(e, "Error cancelling meeting!")
    val error = exceptionHandler.messageFor(e)
    postState(state.copy(error = error))
  }

  private fun handleMeetingCancelled(meetingId: String) {
    logInfo("Cancelled meeting, id=$meetingId")
    // This keeps every item except a MeetingItem whose meeting id matches. For example, [Info,
    // Meeting(a), Meeting(b)] with "a" leaves [Info, Meeting(b)].
    val newItems = items.filter { it !is MeetingItem || it.meeting.id != meetingId }
    val content = state.content.copy(items = newItems)
    setStateImmediately(ExhibitorState(content))
    // The reload refreshes the list from the server after the local removal shown just before.
    load()
  }

  private fun onExhibitorBookmarked(bookmarked: ExhibitorBookmarked) {
    // Linked lists can hold entries that are not Exhibitor, so the type is checked before the id
    // is compared.
    val exhibitor = items
      .filterIsInstance<LinkedBravanoItem>()
      .flatMap { section -> section.section.bravano }
      .firstOrNull { it is Exhibitor && it.id == bookmarked.exhibitorId }
    // Only bravano already listed in a LinkedBravanoItem are updated; any other id is
    // ignored.
    val updated = (exhibitor as? Exhibitor)?.copy(bookmarked = bookmarked.isBookmarked) ?: return
    updateExhibitor(updated)
  }

  private fun onExhibitorBookmarkError(throwable: Throwable) {
    logError(throwable, "Error bookmarking exhibitor")
    val error = exceptionHandler.messageFor(throwable)
    postState(state.copy(error = error), throwable)
  }

  private fun onProductBookmarkChanged(integration: Pair<String, Boolean>) {
    // The pair is (product id, new bookmarked flag) coming from the repository stream.
    val (productId, state) = integration
    val allProducts = items
      .filterIsInstance<ProductSectionItem>()
      .flatMap { it.section.products }
    // The first product with that id in any product section is copied with the new flag. Ids that
    // are not shown are ignored.
    val updated = (allProducts.firstOrNull { it.id == productId } ?: return).copy(isBookmarked = state)
    updateProduct(updated)
  }

  private fun onBookmarkProductError(throwable: Throwable) {
    logError(throwable, "Error bookmarking the product")
    val error = exceptionHandler.messageFor(throwable)
    postState(state.copy(error = error), throwable)
  }

  private fun onProgramBookmarked(integration: Pair<String, Boolean>) {
    val (programId, state) = integration
    // Cards without a card value are skipped, and the program lists of all cards are merged into
    // one list.
    val allPrograms = items
      .filterIsInstance<ProgramCardItem>()
      .mapNotNull { it.card?.program }
      .flatten()
    // The is-check in firstOrNull is what makes the cast to Program succeed; when nothing matches,
    // the method returns without changes.
    val updated = (allPrograms.firstOrNull { it is Program && it.id == programId } ?: return) as Program
    onProgramUpdated(updated.copy(isBookmarked = state))
  }

  private fun onProgramBookmarkError(throwable: Throwable) {
    logError(throwable, "Error attending session!")
    val error = exceptionHandler.messageFor(throwable)
    postState(state.copy(error = error), throwable)
  }

  /**
   * Every LinkedBravanoItem is rebuilt, and all entries with the item's id are replaced. The error
   * is cleared.
   */
  private fun updateExhibitor(item: Exhibitor) {
    val updated = items.map { section ->
      if (section is LinkedBravanoItem) {
        val replaced = section.section.bravano.map { exhibitor ->
          if (exhibitor is Exhibitor && exhibitor.id == item.id) item else exhibitor
        }
        LinkedBravanoItem(section.section.copy(bravano = replaced))
      } else section
    }
    postState(state.copy(content = state.content.copy(items = updated), error = null))
  }

  private fun updateMeeting(item: BookedMeeting) {
    // Only a MeetingItem whose meeting id equals the item's id is swapped; every other item is
    // kept as it is.
    val updated = items.map { section ->
      if (section is MeetingItem && section.meeting.id == item.id) MeetingItem(item) else section
    }
    setStateImmediately(ExhibitorState(state.content.copy(items = updated)))
  }

  private fun updateProduct(item: Product) {
    // Every product section is rebuilt, and each product with a matching id is replaced. The error
    // is cleared.
    val updated = items.map { section ->
      if (section is ProductSectionItem) {
        val replaced = section.section.products.map { product ->
          if (product.id == item.id) item else product
        }
        ProductSectionItem(section.section.copy(products = replaced))
      } else section
    }
    postState(state.copy(content = state.content.copy(items = updated), error = null))
  }

  private fun onProgramUpdated(item: Program) {
    var updated = items
    // Every program card is rewritten, even cards that do not hold the program; those still get a
    // freshly computed identifier.
    items.filterIsInstance<ProgramCardItem>().forEach { section ->
      val updatedSection = section.withCard(section.card.updateProgramBookmark(item))
      // Cards are matched by the section itself: both cards start with a null identifier
      updated = updated.map {
        if (it === section) updatedSection else it
      }
    }
    postState(state.copy(content = state.content.copy(items = updated)))
  }

  /**
   * This returns without posting when there is no InfoSection or the flag already matches, so the
   * error argument appears only when the header actually changes.
   */
  private fun setSectionBookmarked(bookmarked: Boolean, error: String? = null) {
    val currentItems = items
    val idx = currentItems.indexOfFirst { it is InfoSection }
    val section = (currentItems.getOrNull(idx) as? InfoSection) ?: return
    if (section.isBookmarked == bookmarked) return
    val content = state.content.copy(items = currentItems.replaceAt(idx, section.copy(isBookmarked = bookmarked)))
    setStateImmediately(ExhibitorState(content = content, error = error))
  }

  override fun onCleared() {
    super.onCleared()
    // The bookmark streams are disposed here because load()'s clearDisposables never reaches them.
    bookmarkStreams.dispose()
  }

  private companion object {
    private fun List<DetailItem>.filterWithAdvertisement(): List<DetailItem> {
      val hasAdvertisement = any { it is AdvertisementItem }
      // ContactInfo is appended only when the list has no AdvertisementItem, so [Info, Ad] stays
      // unchanged.
      return this + listOfNotNull(ContactInfo.takeIf { !hasAdvertisement })
    }

    private fun List<DetailItem>.filterWithoutContactInfo(): List<DetailItem> =
      filterNot { it is ContactInfo }

    /**
     * Programs with a matching id are replaced, and the identifier is recomputed from the new
     * list's hash, so a changed bookmark normally yields a new identifier string.
     */
    private fun ProgramCard.updateProgramBookmark(program: Program): ProgramCard {
      val programs = this.program.map { if (it is Program && it.id == program.id) program else it }
      return copy(program = programs, identifier = programs.hashCode().toString())
    }
  }
}
