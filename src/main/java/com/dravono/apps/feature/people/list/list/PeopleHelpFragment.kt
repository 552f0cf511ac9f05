/*
 * Shows a matchmaking help screen: an empty-state view whose message explains matchmaking for a
 * given list, with an action that navigates up. The layout is inflated in onCreateView and reached
 * through a lazily bound view binding. onViewCreated sets the activity title, fills in the message
 * and wires the action. Coloring changes are forwarded to the same view, and the options menu is
 * switched off on attach.
 */
package com.dravono.apps.feature.people.list.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentAttendeeHelpBinding
import theme.Coloring

class PeopleHelpFragment : ViewModelFragment2() {

    private val binding by viewBinding(FragmentAttendeeHelpBinding::bind)

    private val args by lazy {
        PeopleHelpFragmentArgs.fromBundle(requireArguments())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_attendee_help, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? TextListener)?.onTextChanged(getString(R.string.people_list_matchmaking))

        with(binding) {
            // The tutorial string must hold one string placeholder, which receives the list's title.
            val listTitle = requireArguments().getString("title") ?: args.viewId
            emptyView.setMessage(String.format(getString(R.string.matchmaking_tutorial_explain), listTitle))
            emptyView.onActionClickedListener = {
                findNavController().navigateUp()
            }
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        with(binding) {
            emptyView.applyColoring(coloring)
        }
    }
}
