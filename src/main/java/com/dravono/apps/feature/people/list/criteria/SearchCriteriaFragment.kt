/*
 * Lets the user build a set of search criteria shown as removable tags. Typed or autocompleted
 * text goes to the view model, and the tag list and refresh spinner are redrawn from each
 * ListState. The adapter and the autocomplete helper are created in onAttach, bound to the text
 * field in onViewCreated and detached in onDestroyView, so all view setup depends on onAttach
 * having run. Tapping a tag removes that criterion. Attaching the fragment and pulling to refresh
 * both ask the view model to submit.
 */
package com.dravono.apps.feature.people.list.criteria

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.utils.autocomplete.Autocomplete
import com.dravono.apps.core.ui.utils.autocomplete.AutocompleteAdapter
import com.dravono.apps.feature.people.databinding.FragmentSearchCriteriaBinding
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.list.criteria.MatchmakingCriteriaViewModel as SearchCriteriaViewModel
import theme.Coloring
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.colorSwipeRefreshLayout
import app.text.toColorStateList
import app.ui.adapter.SpacingItemDecoration
import app.ui.tags.TextTagAdapter

class SearchCriteriaFragment : ViewModelFragment<ListState<TextTag>, SearchCriteriaViewModel>() {

    /**
     * Both the button-enable check and submitQuery use this limit; shorter queries are ignored.
     */
    private val minQueryLength = 2

    private val tagAdapter = TextTagAdapter(layoutId = R.layout.item_text_tag)

    private val binding: FragmentSearchCriteriaBinding by viewBinding(FragmentSearchCriteriaBinding::bind)
    private lateinit var autocompleteManger: Autocomplete
    private lateinit var adapter: AutocompleteAdapter


    /**
     * The text is trimmed before the length check, so " a " becomes "a" and is rejected, while "
     * ab " is added as "ab". The field is cleared only when a criterion is actually added.
     */
    private fun submitQuery(query: String) {
        val text = query.trim()

        if (text.length < minQueryLength) return

        binding.editText.setText(null)
        viewModel.addCriteria(text)
    }

    private fun setupAutocomplete() {
        // The helper receives the text field and adapter here and is released in onDestroyView, so
        // attach and detach stay paired each time the view is recreated.
        autocompleteManger.attach(binding.editText, adapter)

        binding.editText.setAdapter(adapter)
        binding.editText.addDebouncedTextListener {
            binding.searchButton.isEnabled = it.length >= minQueryLength
        }
        binding.editText.setOnItemClickListener { _, _, position, _ ->
            val item = (adapter.getItem(position) as String?)  ?: return@setOnItemClickListener
            submitQuery(item)
        }

        binding.searchButton.setOnClickListener {
            submitQuery(binding.editText.text.toString())
        }

        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEND){
                submitQuery(binding.editText.text.toString())
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.setColoring(coloring)
        tagAdapter.coloring = coloring
        binding.swipeRefresh.colorSwipeRefreshLayout(coloring)
        binding.searchButton.backgroundTintList = coloring.primaryColor.toColorStateList()
        binding.editText.colorEditText(coloring)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both lateinit fields are set here, before any view exists, because the later view setup
        // and coloring read them.
        adapter = AutocompleteAdapter(context)
        autocompleteManger = Autocomplete(viewModel)
        // Requests the first load as soon as the fragment is attached.
        viewModel.submit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_search_criteria, container, false)

    override fun onDestroyView() {
        autocompleteManger.detach()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? TextListener)?.onTextChanged(getString(R.string.matching_edit_looking_for))

        // The button starts disabled and is enabled once the debounced listener sees at least
        // minQueryLength characters.
        binding.searchButton.isEnabled = false

        setupAutocomplete()

        binding.tags.layoutManager = FlexboxLayoutManager(context)
        binding.tags.adapter = tagAdapter

        // Adds 8f of spacing below and to the left of each tag.
        binding.tags.addItemDecoration(SpacingItemDecoration(view.context, bottom = 8f, left = 8f))

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.submit()
        }

        tagAdapter.apply {
            itemClickListener = { tag, _ ->
                viewModel.removeCriteria(tag)
            }
        }
    }

    override fun createViewModel(): SearchCriteriaViewModel =
        ViewModelProvider(this, viewModelFactory)[SearchCriteriaViewModel::class.java]

    /**
     * The tag list is set only from state, so adding or removing a criterion appears on screen
     * only after the view model emits a new ListState.
     */
    override fun renderViewState(state: ListState<TextTag>) {
        binding.swipeRefresh.isRefreshing = state.refreshing
        tagAdapter.setItems(state.items)
    }

}
