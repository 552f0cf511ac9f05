/*
 * Drives Autocomplete with a suggestion source that records each query, and replaces the
 * computation scheduler with a test scheduler. It types two texts in a row, advances the virtual
 * clock by 500 ms and idles the main looper. It then checks that only the last text reached the
 * source, and that the adapter holds that query's two suggestions in order.
 */
package com.dravono.apps.core.ui.utils.autocomplete

import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.test.core.app.ApplicationProvider
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import com.dravono.apps.android.start.ServerAppTest
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

class AutocompleteTest : ServerAppTest() {

    /**
     * Installed while the test object is built, so the handler is in place before attach() runs.
     * Any timing on the computation scheduler then moves only when advanceTimeBy is called.
     */
    private val clock = TestScheduler().also { scheduler -> RxJavaPlugins.setComputationSchedulerHandler { scheduler } }

    /**
     * Removes the handler so later tests get RxJava's own schedulers back.
     */
    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun offersTheSourcesSuggestionsForTheLastTextTypedWithinTheDebounce() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val queries = mutableListOf<String>()
        val source = object : Autocomplete.AutocompleteListener {
            override fun getSuggestions(query: String): Observable<List<String>> {
                queries += query
                return Observable.just(listOf("$query Paris", "$query Berlin"))
            }
        }
        val field = AutoCompleteTextView(context)
        val adapter = AutocompleteAdapter(context)
        Autocomplete(source, Schedulers.trampoline()).attach(field, adapter)

        field.setText("Ex")
        field.setText("Expo")
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        shadowOf(Looper.getMainLooper()).idle()

        // Both setText calls happen before the clock moves. The source therefore sees one query,
        // "Expo", and never "Ex".
        assertEquals(listOf("Expo"), queries)
        assertEquals(listOf("Expo Paris", "Expo Berlin"), (0 until adapter.count).map { adapter.getItem(it) })
    }
}
