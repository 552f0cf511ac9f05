/*
 * Hosts ConversationsFragment under a toolbar whose title and title color come from the starting
 * intent. createIntent packs the event name, title, color and view id into extras under the
 * companion keys, and ConversationsFragment.newInstance reuses those same keys for its arguments.
 * The activity's own view model renders nothing.
 */
package com.dravono.apps.android.ui.conversation.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.ViewState
import androidx.lifecycle.ViewModelProvider

class ConversationsActivity : MvvmActivity<ViewState, DefaultViewModel>() {

    companion object {
        const val EVENT_NAME_ARG = "event_name"
        const val TITLE_NAME_ARG = "title"
        const val COLOR_ARG = "color"
        const val KEY_VIEW_ID = "view_id"

        /**
         * The title, color and view id are read back in onCreate, and all four extras in
         * showConversationsFragment, which throws when the event name, title or view id is absent.
         */
        fun createIntent(context: Context, eventName: String, title: String, viewColor: Int, viewId: String): Intent {
            val i = Intent(context, ConversationsActivity::class.java)
            i.putExtra(EVENT_NAME_ARG, eventName)
            i.putExtra(TITLE_NAME_ARG, title)
            i.putExtra(COLOR_ARG, viewColor)
            i.putExtra(KEY_VIEW_ID, viewId)
            return i
        }
    }

    override fun getToolbar(): Toolbar = findViewById(R.id.toolbarView)

    override fun createViewModel(): DefaultViewModel =
        ViewModelProvider(this, viewModelFactory).get(DefaultViewModel::class.java)

    override fun renderViewState(state: ViewState) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_toolbar)
        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitleColor(intent.extras?.getInt(COLOR_ARG))
        supportActionBar?.title = intent.extras?.getString(TITLE_NAME_ARG)
        showConversationsFragment()
    }

    private fun showConversationsFragment() {
        (supportFragmentManager.findFragmentById(R.id.container) as? ConversationsFragment)?.let {
            return
        }

        // Missing extras stop the activity's start with an exception rather than building a
        // fragment without its arguments.
        val conversationsFragment = ConversationsFragment.newInstance(
            eventName = intent.extras?.getString(EVENT_NAME_ARG) ?: throw IllegalArgumentException("Event name not passed to the activity!"),
            title = intent.extras?.getString(TITLE_NAME_ARG) ?: throw IllegalArgumentException("Title not passed to the activity!"),
            color = intent.extras?.getInt(COLOR_ARG) ?: throw IllegalArgumentException("Color not passed to the activity!"),
            viewId = intent.extras!!.getString(KEY_VIEW_ID)!!
        )
        supportFragmentManager.beginTransaction().replace(R.id.container,
            conversationsFragment
        ).commit()
    }
}
