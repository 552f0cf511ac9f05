package com.dravono.apps.core.ui.base.list

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.UiTestApp
import com.dravono.apps.core.ui.widget.LottieEmptyView
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import paging.Page

class NumbersViewModel : SimpleListViewModel<String>() {
    var pages: List<List<String>> = emptyList()
    var requestedPages = 0

    override fun nextPageObservable(): Observable<Page<String>> {
        val index = requestedPages++
        return Observable.just(Page(index + 1 < pages.size, false, null, "page$index", 0, null, pages.getOrElse(index) { emptyList() }))
    }

    override fun notifyItemsInserted(position: Int, count: Int) = Unit

    override fun onPageError(throwable: Throwable) = Unit
}

class NumbersAdapter : BaseListAdapter<String, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { height = 100 }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = items[position]
    }
}

class NumbersFragment : PagingListFragment<String, ListState<String>, NumbersViewModel>() {
    override val adapter = NumbersAdapter()

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory)[NumbersViewModel::class.java]
}

@RunWith(RobolectricTestRunner::class)
@Config(application = UiTestApp::class)
class PagingListFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<UiTestApp>()

    private fun show(pages: List<List<String>>): Pair<NumbersFragment, NumbersViewModel> {
        val viewModel = NumbersViewModel().apply {
            this.pages = pages
            schedulerProvider = app.schedulers
        }
        app.viewModels[NumbersViewModel::class.java] = javax.inject.Provider { viewModel }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NumbersFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment to viewModel
    }

    @Test
    fun theNextPageLoadsWhenTheListIsScrolledToItsEnd() {
        val (fragment, viewModel) = show(listOf((1..30).map { "a$it" }, (1..30).map { "b$it" }))
        val recyclerView = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(1, viewModel.requestedPages)
        assertEquals(30, recyclerView.adapter!!.itemCount)

        recyclerView.scrollBy(0, 100_000)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, viewModel.requestedPages)
        assertEquals(60, recyclerView.adapter!!.itemCount)
        assertEquals("b30", (recyclerView.adapter as NumbersAdapter).items.last())
    }

    @Test
    fun anEmptyListShowsTheEmptyView() {
        val (fragment, _) = show(emptyList())

        val emptyView = fragment.requireView().findViewById<LottieEmptyView>(R.id.emptyView)
        assertEquals(View.VISIBLE, emptyView.visibility)
        assertEquals(app.getString(R.string.no_results_title), emptyView.title)
    }
}
