/*
 * Hosts the session program navigation graph in a toolbar activity. newIntent packs view id, event
 * id, label and highlight color into an InputItem bundle; onCreate reads it back, tints the
 * toolbar title and starts the nav host, whose arguments are a new InputItem bundle with the same
 * four values. The view model is a plain DefaultViewModel, and every view state is ignored.
 */
package com.dravono.apps.feature.sessions.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.feature.sessions.R

class ProgramListActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    companion object {
        fun newIntent(
            context: Context,
            viewId: String,
            eventId: String,
            label: String,
            @ColorInt highlightColor: Int
        ): Intent {
            val args = InputItem(
                viewId,
                eventId,
                label,
                highlightColor
            )
            return Intent(
                context,
                ProgramListActivity::class.java
            ).putExtras(args.toBundle())
        }
    }

    private lateinit var args: InputItem


    override fun createViewModel(): DefaultViewModel {
        return ViewModelProvider(
            this,
            viewModelFactory
        ).get(DefaultViewModel::class.java)
    }

    override fun renderViewState(state: ViewState) = Unit


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if started without extras, so callers need newIntent; args must be set here
        // before getNavArgs reads it.
        args = InputItem.fromBundle(intent.extras!!)
        setToolbarTitleColor(args.highlightColor)
        initNavHost()
    }

    override fun getNavGraphRes(): Int = R.navigation.session_program

    override fun getNavArgs(): Bundle {
        return InputItem(
            args.viewId,
            args.eventId,
            args.label,
            args.highlightColor
        ).toBundle()
    }
}
