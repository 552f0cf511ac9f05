/*
 * Hosts the exhibitor list inside a FilterSheetFragment base. Navigation arguments are parsed into
 * BravanoFragmentArgs when the fragment attaches, and later callbacks read that field to build the
 * child list fragment, tint the view and pass the label to the hosting activity.
 */
package com.dravono.apps.feature.bravano.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment
import com.dravono.apps.feature.bravano.R

class BravanoFragment : FilterSheetFragment<ViewState, DefaultViewModel>() {

    /**
     * Set in onAttach; any override below that ran before it would throw on the uninitialized
     * property.
     */
    private lateinit var args: BravanoFragmentArgs

    override fun createContentFragment(): Fragment {
        return BravanoListFragment.newInstance(args.viewId, args.eventId, args.eventName, args.color)
    }

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProvider(this, viewModelFactory).get(DefaultViewModel::class.java)
    }

    override fun renderViewState(state: ViewState) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        args = BravanoFragmentArgs.fromBundle(arguments ?: error("Args not passed to BravanoFragment!"))
    }

    /**
     * Runs on every resume, so the label is pushed again when returning to this screen; an
     * activity without TextListener gets nothing.
     */
    override fun onResume() {
        super.onResume()
        (activity as? TextListener)?.onTextChanged(args.label)
    }

    override val subtitle: Int?
        get() = R.string.bravano_subtitle

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyHighlightColor(args.color)
    }
}
