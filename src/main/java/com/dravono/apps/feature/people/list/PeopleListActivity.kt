/*
 * Hosts the people list screen. It reads its launch extras lazily, colors the toolbar title and
 * supplies a navigation graph along with an argument bundle built from those extras. onCreate runs
 * super first, then sets the color, then starts the nav host.
 */
package com.dravono.apps.feature.people.list

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.list.list.PeopleListArgsBuilder

class PeopleListActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    private val navGraphId = R.navigation.people_list
    /**
     * Each extra is read on first use. The double !! throws when the activity was started without
     * extras, and a missing string becomes an empty string.
     */
    private val viewId by lazy { intent!!.extras!!.getString("viewId") ?: "" }
    private val eventId by lazy { intent!!.extras!!.getString("eventId") ?: "" }
    private val eventName by lazy { intent!!.extras!!.getString("eventName") ?: "" }
    private val title by lazy { intent!!.extras!!.getString("title") ?: "" }
    /**
     * If the color key is missing, Bundle.getInt returns 0.
     */
    private val color by lazy { intent!!.extras!!.getInt("color") }

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory)[DefaultViewModel::class.java]

    override fun getScreenName(): String =
        "PeopleList, viewId:$viewId"

    override fun renderViewState(state: ViewState) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitleColor(color)
        initNavHost()
    }

    override fun getNavGraphRes(): Int =
        navGraphId

    /**
     * Passes all five launch values to the argument builder in this order.
     */
    override fun getNavArgs(): Bundle {
        return PeopleListArgsBuilder(viewId, eventId, eventName, title, color).build()
    }

    companion object
}
