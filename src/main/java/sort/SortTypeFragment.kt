/*
 * Presents the sort picker as a dialog and turns a picked row into a call on Callbacks.
 * onViewCreated builds the rows from selectedSort and defaultSort and hands them to
 * SortTypeAdapter. The fragment passes itself to the adapter as its ItemCallbacks, so row taps
 * come back through onSortClick.
 */
package sort

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.base.LegacyBaseStateFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentSortTypeBinding
import core.R as CoreR

/**
 * Dialog listing sorts to pick. selectedSort gets the active mark, and defaultSort is left out of
 * the list. A copy the system restores has none of these, and closes.
 */
class SortTypeFragment(
    private val callbacks: Callbacks? = null,
    private val selectedSort: PeopleSort = PeopleSort.DEFAULT,
    private val defaultSort: PeopleSort = PeopleSort.DEFAULT,
) : LegacyBaseStateFragment(), SortTypeAdapter.ItemCallbacks {

    interface Callbacks {
        fun onLastNameSelected(ascending: Boolean)

        fun onDefaultSelected()

        fun onCreatedAtSelected(ascending: Boolean)
    }

    companion object Factory {
        fun create(
            callbacks: Callbacks,
            selectedSort: PeopleSort,
            defaultSort: PeopleSort,
        ) = SortTypeFragment(callbacks, selectedSort, defaultSort)
    }

    private val binding by viewBinding { FragmentSortTypeBinding.bind(it) }
    /**
     * Created with the fragment, before any view exists, and kept when the view is recreated.
     */
    private val adapter = SortTypeAdapter(this)

    /**
     * LAST_NAME and CREATED_AT pass false for ascending; TYPE and DEFAULT both end in
     * onDefaultSelected.
     */
    override fun onSortClick(sort: PeopleSort) {
        when (sort) {
            PeopleSort.LAST_NAME -> callbacks?.onLastNameSelected(false)
            PeopleSort.CREATED_AT -> callbacks?.onCreatedAtSelected(false)
            else -> callbacks?.onDefaultSelected()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        if (callbacks == null) dismissAllowingStateLoss()
    }

    override fun getTheme(): Int = CoreR.style.AppDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_sort_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // DEFAULT is always offered; the other sorts only when they are not the screen's default.
        val items = mutableListOf<ItemSort>()
        // For example, defaultSort LAST_NAME with selectedSort CREATED_AT gives DEFAULT
        // (inactive), then CREATED_AT (active). TYPE is never listed.
        items.add(ItemSort(PeopleSort.DEFAULT, PeopleSort.DEFAULT == selectedSort))
        if (defaultSort != PeopleSort.LAST_NAME) {
            items.add(ItemSort(PeopleSort.LAST_NAME, PeopleSort.LAST_NAME == selectedSort))
        }
        if (defaultSort != PeopleSort.CREATED_AT) {
            items.add(ItemSort(PeopleSort.CREATED_AT, PeopleSort.CREATED_AT == selectedSort))
        }
        // The list is rebuilt from the constructor values each time the view is created.
        adapter.setItems(items)
    }

}
