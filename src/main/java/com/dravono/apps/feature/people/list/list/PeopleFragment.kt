/*
 * Hosts a filter sheet around a people list and builds PeopleListFragment from its parsed
 * arguments when the base class asks for content. Arguments are parsed in onAttach, and attaching
 * without any arguments fails with an error. After the view is created, the toolbar title goes to
 * the host activity if it listens, and the highlight colour is applied.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.filter.FilterSheetFragment
import com.dravono.apps.feature.people.R

class PeopleFragment : FilterSheetFragment<ViewState, DefaultViewModel>() {

    /**
     * Set in onAttach; being lateinit, reading it before then throws.
     */
    private lateinit var args: PeopleListArgsBuilder

    override val subtitle = R.string.msg_all_people_subtitle

    override fun createViewModel() =
        ViewModelProvider(this, viewModelFactory)[DefaultViewModel::class.java]

    /**
     * Builder fields map onto differently named parameters: fetchType becomes viewId, slug becomes
     * eventId, filterPanelSlug becomes eventName.
     */
    override fun createContentFragment() =
        PeopleListFragment.newInstance(
            viewId = args.fetchType,
            eventId = args.slug,
            eventName = args.filterPanelSlug,
            label = args.toolbarTitle,
            color = args.highlightColor
        )

    override fun renderViewState(viewState: ViewState) { }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments ?: error("AttendeesFragment didn't get args!")
        this.args = PeopleListArgsBuilder.fromBundle(args)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? TextListener)?.onTextChanged(args.toolbarTitle)

        applyHighlightColor(args.highlightColor)
    }
}
