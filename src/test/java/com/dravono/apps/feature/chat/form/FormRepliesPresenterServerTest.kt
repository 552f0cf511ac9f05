package com.dravono.apps.feature.chat.form

import android.os.Looper
import app.scheduling.SchedulerProvider
import com.dravono.apps.core.data.ServerRepositories
import errors.ExceptionHandler
import forms.FilledForm
import forms.FormSummary
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A session's forms load from the stand-in server, and a reply sent to one comes back counted. */
@RunWith(RobolectricTestRunner::class)
class FormRepliesPresenterServerTest {

    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), Schedulers.trampoline())
    )

    @After
    fun tearDown() = fixture.close()

    private fun runUntil(done: () -> Boolean) {
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(50)
        }
    }

    @Test
    fun aReplyToASessionsFormComesBackWithTheRepliesCounted() {
        val presenter = FormRepliesPresenter(FormMapper())
        presenter.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)
        presenter.setSessionId("s1")

        presenter.reset()
        runUntil { presenter.state.items.any { it is FilledForm } }

        // seed.json: the keynote's poll, one field, which Bob answered "Iron".
        val poll = presenter.state.items.single() as FilledForm
        assertEquals(listOf("Copper", "Iron", "Gold"), poll.fields.single().options.map { it.text })

        presenter.submitReplies(poll.copy(fields = poll.fields.map { it.copy(value = "copper") }))
        runUntil { (presenter.state.items.singleOrNull() as? FormSummary)?.isLoading == false }

        val results = (presenter.state.items.single() as FormSummary).results
        assertEquals(listOf("Copper" to 1, "Iron" to 1, "Gold" to 0), results.map { it.text to it.count })
        assertEquals(listOf(true, false, false), results.map { it.isOwnReply })
        assertEquals(listOf(50, 50, 0), results.map { it.percentage })
    }
}
