/*
 * Runs the first step of booking a meeting by listing the slots from the navigation arguments,
 * grouped by day, and moving on to place selection when a slot is tapped. onAttach requires a user
 * id or an exhibitor id. If the arguments already carry a selected slot, it navigates straight to
 * place selection. onViewCreated sets the host activity's title when that activity implements
 * TextListener, fills in the description and binds the slot list. Both navigation paths forward
 * the same user id, exhibitor id and pop-up target together with the slot.
 */
package com.dravono.apps.feature.myvisits.meet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.R
import com.dravono.apps.feature.myvisits.meet.slot.SlotsAdapter
import databinding.FragmentSelectSlotBinding
import date.DateTimePatterns
import app.text.localizeDigits
import theme.Coloring
import app.ui.adapter.SpacingItemDecoration

class SelectSlotFragment : ViewModelFragment2() {

    private val args by lazy {
        SelectSlotFragmentArgs.fromBundle(requireArguments())
    }
    /**
     * The formatter is built lazily because requireContext needs the fragment to be attached.
     */
    private val formatter by lazy {
        DateTimePatterns.createFormatter(requireContext(), "EEE, MMM dd")
    }
    private val adapter = SlotsAdapter()

    private val binding by viewBinding(FragmentSelectSlotBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // At least one id must be set; if both are null, check throws IllegalStateException and
        // the booking flow stops.
        check(args.userId != null || args.exhibitorId != null) { "Both userId and exhibitorId are null. Can't proceed with the booking meeting process." }

        // A preselected slot skips slot selection entirely.
        args.selectedSlot?.let { navigateToBooking(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_select_slot, container, false)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val title = getString(R.string.activity_meeting_request_meet, args.name)
        (activity as? TextListener)?.onTextChanged(title)

        binding.description.text = getString(R.string.select_slot_description, args.name)

        adapter.setItems(buildSlotItems(args.slots.slots))

        binding.slotsList.adapter = adapter
        binding.slotsList.layoutManager = LinearLayoutManager(view.context)
        binding.slotsList.addItemDecoration(SpacingItemDecoration(view.context, 2f, bottom = 2f))
        adapter.onSlotClickListener = { navigateToBooking(it) }
    }

    private fun navigateToBooking(slot: Slot) {
        val action = SelectPlaceDirections.actionSelectPlace(
            args.userId,
            args.exhibitorId,
            slot,
            args.onSuccessPopUpTo,
        )
        findNavController().navigate(action)
    }

    // Slots are grouped by their formatted day, each group preceded by a header row.
    private fun buildSlotItems(slots: List<Slot>): List<ArgsBase> {
        // groupBy keeps the first-seen order, so slots at Mon 10:00, Mon 11:00 and Tue 09:00
        // become [HeaderRow(Mon), SlotsGroup(2 slots), HeaderRow(Tue), SlotsGroup(1 slot)].
        return slots.asSequence()
            .groupBy { slot ->
                formatter.format(slot.beginsAt).localizeDigits(context)
            }
            .map { entry ->
                listOf(
                    HeaderRow(entry.key),
                    SlotsGroup(entry.value)
                )
            }
            .flatten()
    }
}
