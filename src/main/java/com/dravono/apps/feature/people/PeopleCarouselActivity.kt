package com.dravono.apps.feature.people

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.contact.view.Person
import app.contact.view.SimpleUser
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState

/**
 * Pages through people's profiles, one PersonFragment a page, starting at the chosen person. The
 * profile's own screens (meeting request, common connections, company, event profile) open in
 * this activity's graph.
 */
class PeopleCarouselActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    private val source by lazy { intent?.getStringExtra(EXTRA_SOURCE) }

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory)[DefaultViewModel::class.java]

    override fun getScreenName(): String =
        "PeopleCarousel, source:$source"

    override fun renderViewState(state: ViewState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initNavHost()
    }

    override fun getNavGraphRes(): Int =
        R.navigation.people_carousel

    override fun getNavArgs(): Bundle = intent.extras!!

    companion object {
        private const val EXTRA_SOURCE = "source"

        /** Only this many profiles on each side of the chosen one travel in the intent. */
        private const val PAGES_AROUND = 500

        fun createIntent(context: Context, people: List<Person>, index: Int, eventId: String?): Intent {
            val start = (index - PAGES_AROUND).coerceAtLeast(0)
            val end = (index + PAGES_AROUND).coerceAtMost(people.size)
            val factory = PersonFragmentFactory(ArrayList(people.subList(start, end)), eventId)
            return Intent(context, PeopleCarouselActivity::class.java)
                .putExtras(PeopleCarouselFragmentArgs(index - start, factory).toBundle())
        }

        fun create(context: Context, people: List<Person>, index: Int, eventId: String?): Intent =
            createIntent(context, people, index, eventId)

        /** The carousel outside any event; source names the screen it was opened from. */
        fun carouselIntent(context: Context, users: List<Person>, index: Int, source: String? = null): Intent =
            createIntent(context, users, index, null).putExtra(EXTRA_SOURCE, source)

        fun profileIntent(context: Context, user: Person, source: String? = null): Intent =
            carouselIntent(context, listOf(user), 0, source)

        /** One profile known only by its user id; the page loads the rest. */
        fun userIntent(context: Context, userId: String, source: String? = null): Intent =
            profileIntent(
                context,
                SimpleUser(userId, "", "", null, null, null, null, false, null),
                source
            )
    }
}
