/*
 * Shows the places offered for a slot that has already been chosen. Tapping a place navigates to
 * the booking confirmation, passing along the user id, exhibitor id, pop-up target, slot and place
 * from the navigation arguments. onViewCreated first narrows the date formatter to the slot's
 * event. It then renders the slot's date and time range and fills the adapter with the places,
 * grouped under header rows. Coloring changes are forwarded to the adapter so that its rows follow
 * the current theme.
 */
package com.dravono.apps.feature.myvisits.meet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.myvisits.R
import databinding.FragmentSelectPlaceBinding
import date.AdjustedDateFormatter
import date.DateFormatStyle
import places.PlaceAdapter
import app.text.NullableStringComparator
import app.text.localizeDigits
import theme.Coloring
import app.ui.adapter.SpacingItemDecoration

class SelectPlaceFragment : ViewModelFragment2() {

    /**
     * The arguments are read lazily, on first use, once the fragment holds its bundle;
     * requireArguments throws if no bundle was set.
     */
    private val args by lazy { SelectPlaceFragmentArgs.fromBundle(requireArguments()) }

    /**
     * The adapter is created once per fragment instance, so each onViewCreated replaces its items
     * and attaches it to the new list.
     */
    private val adapter = PlaceAdapter()
    private val binding by viewBinding(FragmentSelectPlaceBinding::bind)

    private fun navigateToConfirmation(place: Place) {
        val action = BookMeetingDirections.actionBookMeeting(
            args.userId,
            args.exhibitorId,
            args.onSuccessPopUpTo,
            args.selectedSlot,
            place,
        )
        findNavController().navigate(action)
    }

    /**
     * This must already hold a formatter before onViewCreated runs, because onViewCreated reads it
     * and then replaces it with the result of withEvent for the slot's event.
     */
    lateinit var dateFormatter: AdjustedDateFormatter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_select_place, container, false)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = view.context
        dateFormatter = dateFormatter.withEvent(args.selectedSlot.event)

        bindSlotTime(context)
        // Only Place items trigger navigation; taps on header rows fall through and do nothing.
        adapter.itemClickListener = { placeItem, _ ->
            if (placeItem is Place) {
                navigateToConfirmation(placeItem)
            }
        }
        adapter.setItems(buildPlaceItems())

        binding.placesList.adapter = adapter
        binding.placesList.addItemDecoration(SpacingItemDecoration(context, 2f, bottom = 2f))
        binding.placesList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The string gets three values: the start day in short date style, the start time and the end
     * time, with digits localized after formatting.
     */
    private fun bindSlotTime(context: Context) {
        val startAt = args.selectedSlot.beginsAt
        val endAt = args.selectedSlot.endsAt
        binding.slotTime.text = getString(
            R.string.meeting_slot_time,
            dateFormatter.formatWithStyle(startAt, DateFormatStyle.DATE_SHORT),
            dateFormatter.formatWithStyle(startAt, DateFormatStyle.TIME_ONLY),
            dateFormatter.formatWithStyle(endAt, DateFormatStyle.TIME_ONLY),
        ).localizeDigits(context)
    }

    // Places are grouped by their group name; a group without a name gets no header row.
    private fun buildPlaceItems(): List<SerializableBase> {
        // For example, places A in "Hall", B with no group and C in "Hall" become the groups
        // null:[B] and "Hall":[A, C]. These are ordered by NullableStringComparator, and the
        // "Hall" group yields [PlaceHeaderRow("Hall"), A, C].
        return args.selectedSlot.places.asSequence()
            .groupBy(Place::group)
            .toSortedMap(NullableStringComparator())
            .map { entry ->
                buildList {
                    // Only named groups get a header; places in the null group are listed without
                    // one.
                    if (entry.key != null) {
                        add(PlaceHeaderRow(entry.key!!))
                    }
                    addAll(entry.value)
                }
            }
            .flatten()
    }

}
