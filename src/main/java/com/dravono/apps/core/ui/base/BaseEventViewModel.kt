package com.dravono.apps.core.ui.base

import android.os.Looper
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay3.PublishRelay
import com.dravono.apps.core.data.ProgramsRepository
import com.dravono.apps.core.data.db.room.model.event.Event
import com.dravono.apps.data.SessionManager
import com.dravono.apps.data.SessionMode
import errors.ExceptionHandler
import app.error.AppException
import app.error.DefaultException
import app.error.EventAccessException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.CompositeException
import io.reactivex.rxjava3.kotlin.subscribeBy
import app.text.NonNullLiveData
import logging.Logger
import app.scheduling.SchedulerProvider
import java.util.concurrent.TimeUnit

/**
 * Call initialize before any other member; the lateinit fields throw until it assigns them.
 */
abstract class BaseEventViewModel<T : ViewState> : ViewModel() {

  lateinit var eventsRepository: ProgramsRepository
    private set

  lateinit var schedulerProvider: SchedulerProvider

  lateinit var exceptionHandler: ExceptionHandler
    private set

  protected open val shouldObserveSelectedEvent: Boolean = false

  protected open val throttleStateMs = 250L

  @set:JvmName("assignState")
  lateinit var state: T

  val eventLiveData = NonNullLiveData<AppException>()

  lateinit var sessionMode: SessionMode
    private set

  val stateLiveData = NonNullLiveData<T>()

  protected open fun isStateEnabled(): Boolean = true

  private val disposables = CompositeDisposable()

  private val throttleStateRelay: PublishRelay<T> = PublishRelay.create()

  private var delayedDisposable: Disposable? = null

  private var throttleDisposable: Disposable? = null

  private var sessionModeDisposable: Disposable? = null

  private var selectedEventDisposable: Disposable? = null

  // Read as a property by the screens and as getEventId() by others.
  var eventId: String? = null
    @JvmName("eventIdValue") get
    private set

  fun initialize(
    sessionManager: SessionManager,
    eventsRepository: ProgramsRepository,
    exceptionHandler: ExceptionHandler,
    schedulerProvider: SchedulerProvider
  ) {
    this.eventsRepository = eventsRepository
    this.exceptionHandler = exceptionHandler
    this.schedulerProvider = schedulerProvider
    // The mode is read first so the subscription below reports only real changes, not a replay of
    // the current value.
    sessionMode = sessionManager.sessionMode
    sessionModeDisposable = sessionManager.sessionModeObservable.subscribeBy(
      onError = { Logger.logError(it, "Error subscribing for session mode") },
      onNext = {
        if (sessionMode != it) {
          // The base onSessionModeChanged updates sessionMode; an override that skips super makes
          // every later emission compare against a stale mode.
          onSessionModeChanged(sessionMode, it)
        }
      }
    )
    // Runs last because subscribeToEvents reads eventsRepository, which is assigned above.
    subscribeToEvents()
  }

  /**
   * Null when no event id is set or the repository has no cached copy.
   */
  val currentEvent: Event?
    get() = eventId?.let { eventsRepository.getCachedEvent(it) }

  fun isAttendingCurrentEvent(): Boolean = currentEvent?.isAttending == true

  fun getEventId(): String? = eventId

  fun eventId(): String? = eventId

  fun requireEventId(): String {
    return eventId ?: throw IllegalStateException("Field eventId has not been initialized!")
  }

  fun isLoggedIn(): Boolean = sessionMode == SessionMode.LOGGED_IN

  /**
   * state is assigned only when a non-duplicate state is published.
   */
  fun hasState(): Boolean = ::state.isInitialized

  fun joinPublicEvent(eventId: String) {
    eventsRepository.joinPublicEvent(eventId)
      .subscribeOn(schedulerProvider.ioScheduler)
      .doOnSubscribe { onLoadingStateChanged(true) }
      .doFinally { onLoadingStateChanged(false) }
      .subscribeBy(
        onError = {
          Logger.logError(it, "Error registering for the public event ")
        },
        onSuccess = {
          Logger.log("Registered for the event: $eventId")
          eventsRepository.publishEventStatusChange(eventId)
          if (this is ProductContract) {
            reload()
          }
        }
      )
  }

  fun joinPublicEventAsAdmin(eventId: String) {
    eventsRepository.joinPublicEventAsAdmin(eventId)
      .subscribeOn(schedulerProvider.ioScheduler)
      .doOnSubscribe { onLoadingStateChanged(true) }
      .doFinally { onLoadingStateChanged(false) }
      .subscribeBy(
        onError = {
          Logger.logError(it, "Error registering for the public event as an admin")
        },
        onSuccess = {
          Logger.log("Registered for the event as the admin: $eventId")
          eventsRepository.publishEventStatusChange(eventId)
          if (this is ProductContract) {
            reload()
          }
        }
      )
  }

  protected fun setEventId(eventId: String?) {
    this.eventId = eventId
    selectEvent(eventId)
  }

  protected open fun selectEvent(eventId: String?) {
    eventId?.let { eventsRepository.loadEventById(it) }
  }

  open fun onSessionModeChanged(previous: SessionMode, current: SessionMode) {
    sessionMode = current
    // Only a transition into LOGGED_IN triggers onLoggedIn; staying logged in or logging out does
    // not.
    if (previous != SessionMode.LOGGED_IN && current == SessionMode.LOGGED_IN) { // Switched to LOGGED_IN
      onLoggedIn()
    }
  }

  /**
   * Returns true when the error is consumed and sent to eventLiveData; on false the caller must
   * handle it.
   */
  protected fun handleError(throwable: Throwable): Boolean {
    when (throwable) {
      is DefaultException ->
        eventLiveData.publish(throwable)
      is EventAccessException ->
        loadEventForError(throwable)
      else -> return false
    }
    return true
  }

  private fun loadEventForError(throwable: EventAccessException) {
    if (throwable.event != null) {
      eventLiveData.publish(throwable)
    } else {
      // With no event attached, basic info is fetched first; if that fails, the bare exception is
      // still published so the error is shown.
      throwable.eventId
        .let { eventsRepository.getEventBasicInfo(it) }
        .subscribeOn(schedulerProvider.ioScheduler)
        .firstOrError()
        .doOnSubscribe { onLoadingStateChanged(true) }
        .doFinally { onLoadingStateChanged(false) }
        .subscribeBy(
          onError = {
            Logger.logError(it, "Error getting event's data")
            eventLiveData.publish(throwable)
          },
          onSuccess = {
            eventLiveData.publish(throwable.withEvent(it))
          }
        )
    }
  }

  open fun onLoggedIn() {
    if (this is ProductContract) {
      reload()
    }
  }

  /**
   * Cancels a pending delayed state and publishes [state] to [stateLiveData],
   * unless [error] was handled or [state] is a duplicate.
   *
   * @return whether [state] was published
   */
  protected open fun postState(
    state: T,
    error: Throwable? = null
  ): Boolean {
    // A handled error suppresses the state and leaves any pending delayed state in place.
    if (error != null && handleError(error)) {
      return false
    }
    // A pending delayed state is dropped, since a newer one is coming.
    delayedDisposable?.dispose()
    return if (!isDuplicateState(state)) {
      // The state is recorded before it is delivered, so a state that an observer publishes while
      // this one is delivered stays the current one.
      this.state = state
      stateLiveData.publish(state)
      true
    } else {
      false
    }
  }

  protected fun postStateDelayed(
    state: T,
    millis: Long,
    scheduler: Scheduler
  ) {
    // A pending delayed state is dropped, since a newer one is coming.
    delayedDisposable?.dispose()
    // Zero posts synchronously instead of scheduling.
    if (millis == 0L) {
      postState(state)
    } else {
      delayedDisposable = Completable.complete()
        .delay(millis, TimeUnit.MILLISECONDS, scheduler)
        .subscribeBy(
          onComplete = { postState(state) }
        )
    }
  }

  /**
   * Publishes [state] at once, from any thread; [state] is the current state when this returns.
   */
  protected fun setState(state: T) = setStateImmediately(state)

  /**
   * Publishes [state] through the throttle: within throttleStateMs only the latest state is shown.
   */
  protected fun updateState(state: T) = throttleStateRelay.accept(state)

  protected fun setStateImmediately(state: T) {
    // A pending delayed state is dropped, since a newer one is coming.
    delayedDisposable?.dispose()

    if (isDuplicateState(state)) {
      return
    }

    // The field is set right away so following duplicate checks compare against this state.
    stateLiveData.postValue(state)
    this.state = state
  }

  // Runs [action] on [scheduler] after [delayMs] milliseconds; the subscription is tracked.
  protected fun scheduleAction(
    delayMs: Long,
    scheduler: Scheduler,
    action: () -> Unit
  ): Disposable {
    // Tracked, so clearDisposables cancels it if it has not run yet.
    return Completable.complete()
      .delay(delayMs, TimeUnit.MILLISECONDS, scheduler)
      .subscribeOn(scheduler)
      .subscribeBy(
        onError = { Logger.logFailure("Error when posting a delayed action", it) },
        onComplete = { action() }
      ).track()
  }

  open fun onLoadingStateChanged(isLoading: Boolean) {
    // NOP
  }

  open fun subscribeToEvents() {
    if (shouldObserveSelectedEvent) {
      // Subscribe for changes in currently selected event id.
      selectedEventDisposable = eventsRepository.currentlySelectedEventStream().subscribeBy(
        onError = { Logger.logError(it, "Error subscribing for currently selected event id") },
        onNext = { setEventId(it.orNull()) }
      )
    }

    // Subscribe to the state updates
    // throttleLatest emits on the computation scheduler; postState sets the LiveData value, which
    // only the main thread may do.
    throttleDisposable = throttleStateRelay.throttleLatest(throttleStateMs, TimeUnit.MILLISECONDS)
      .observeOn(schedulerProvider.mainScheduler).subscribeBy(
      onError = { Logger.logError(it, "Error subscribing for session mode") },
      onNext = { postState(it) }
    )
  }

  /** Sets the value on the main thread; callers subscribed on another scheduler have it posted there. */
  private fun <V : Any> NonNullLiveData<V>.publish(value: V) =
    if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)

  /**
   * Checks whether [state] equals the current state while duplicate states are skipped.
   *
   * @return true if [state] should not be published
   */
  private fun isDuplicateState(state: T): Boolean = isStateEnabled() && stateLiveData.hasValue() && this.state == state

  override fun onCleared() {
    super.onCleared()
    clearDisposables()
    delayedDisposable?.dispose()
    sessionModeDisposable?.dispose()
    throttleDisposable?.dispose()
    selectedEventDisposable?.dispose()
    selectedEventDisposable = null
    delayedDisposable = null
    throttleDisposable = null
    sessionModeDisposable = null
  }

  protected fun addDisposable(disposable: Disposable) {
    disposables.add(disposable)
  }

  protected fun clearDisposables() {
    try {
      // clear throws CompositeException if any dispose fails; it is logged so onCleared still
      // disposes the remaining subscriptions.
      disposables.clear()
    } catch (compositeException: CompositeException) {
      Logger.logError(compositeException, "Error clearing the disposables!")
    }
  }

  protected fun track(disposable: Disposable): Disposable = disposable.track()

  @JvmName("trackThis")
  protected fun Disposable.track(): Disposable {
    disposables.add(this)
    return this
  }
}
