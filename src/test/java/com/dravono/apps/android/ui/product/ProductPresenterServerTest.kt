package com.dravono.apps.android.ui.product

import android.os.Looper
import app.exhibitor.ToggleExhibitorBookmark
import app.exhibitor.ToggleProductBookmark
import app.scheduling.SchedulerProvider
import appstate.AppStateManager
import com.dravono.apps.core.data.ServerRepositories
import com.dravono.apps.core.ui.adapter.product.recycler.Product
import errors.ExceptionHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A product page opened from its id alone shows the product the stand-in server holds. */
@RunWith(RobolectricTestRunner::class)
class ProductPresenterServerTest {

    private val fixture = ServerRepositories(
        SchedulerProvider(Schedulers.trampoline(), AndroidSchedulers.mainThread(), Schedulers.trampoline(), TestScheduler())
    )

    @After
    fun tearDown() = fixture.close()

    @Test
    fun openingAProductShowsItsNameFromTheServer() {
        val appState = AppStateManager(fixture.context)
        val presenter = ProductPresenter(
            SectionsGenerator(), appState, fixture.preferencesManager, fixture.tracker,
            ToggleExhibitorBookmark(appState, fixture.sessionManager, fixture.programsRepository),
            ToggleProductBookmark(appState, fixture.sessionManager, fixture.programsRepository)
        )
        presenter.initialize(fixture.sessionManager, fixture.programsRepository, ExceptionHandler(fixture.context), fixture.schedulers)

        // What ProductCarouselActivity.createIntent hands the page: the id and no name.
        presenter.bindProduct(Product("pr2", "", null, null, false, null, null), "e1")
        presenter.loadData()
        for (attempt in 1..200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching { !presenter.state.isLoading }.getOrDefault(false)) break
            Thread.sleep(50)
        }

        // seed.json: pr2 is the Core drill C2, described as "Precise.".
        val summary = presenter.state.items.filterIsInstance<SummaryItem>().single()
        assertEquals("Core drill C2", summary.title)
        assertEquals("Core drill C2", presenter.productName)
        assertEquals("Precise.", presenter.state.items.filterIsInstance<InfoItem>().single().description)
    }
}
