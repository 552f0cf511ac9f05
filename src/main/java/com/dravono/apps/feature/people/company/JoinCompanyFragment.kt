/*
 * Shows a searchable, paged list of companies that the current user can join, plus a button to
 * create a new company. Search text goes to the view model. Tapping a company asks for
 * confirmation, then calls the view model's joinCompany. renderViewState reacts to the resulting
 * state: it shows a progress dialog while the join runs, then a toast and a back navigation once
 * joined. With no search text and no results, an explanation section takes the place of the empty
 * view.
 */
package com.dravono.apps.feature.people.company

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.list.PagingListFragment
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentJoinCompanyBinding
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.colorSwipeRefreshLayout
import app.text.hideKeyboard
import app.text.showToast
import theme.Coloring

/**
 * Lets current user join a company
 */
class JoinCompanyFragment :
    PagingListFragment<CompanyItem, JoinCompanyViewState, JoinCompanyViewModel>() {

    /**
     * Kept across renders so that at most one progress dialog exists; it is null when none is
     * showing.
     */
    private var progressDialog: MessageDialogFragment? = null
    private val progressTag = "join_company_progress"
    override val adapter = CompanyAdapter()

    @StringRes
    override val noResultsTitle = R.string.join_company_title

    @StringRes
    override val noResultsMessage = R.string.join_company_empty

    @StringRes
    val layoutRes = R.string.join_company_info

    @StringRes
    val hintRes = R.string.join_company_search_hint

    private val binding by viewBinding(FragmentJoinCompanyBinding::bind)

    override fun createViewModel(): JoinCompanyViewModel =
        ViewModelProvider(this, viewModelFactory)[JoinCompanyViewModel::class.java]

    override fun renderViewState(state: JoinCompanyViewState) {
        super.renderViewState(state)
        // A dialog restored with the fragment is the one to keep or dismiss.
        progressDialog = progressDialog
            ?: childFragmentManager.findFragmentByTag(progressTag) as? MessageDialogFragment
        // Once joined, the fragment pops itself off the back stack, so the return skips the
        // explanation update below.
        if (state.joined) {
            val company = viewModel.company
            val text = getString(R.string.company_edition_success, company?.name.toString())
            context?.showToast(text)
            findNavController().popBackStack()
            return
        } else if (state.isJoining) {
            // The null check keeps repeated isJoining states from stacking up dialogs.
            if (progressDialog == null) {
                progressDialog = MessageDialogFragment.createMinimal()
                progressDialog?.show(childFragmentManager, progressTag)
            }
        } else {
            // Any state that is neither joined nor joining closes the dialog and forgets it, so
            // the next join creates a fresh one.
            progressDialog?.dismiss()
            progressDialog = null
        }

        // Show the explanation section if we don't show search results
        val search = viewModel.search
        if (search.isNullOrBlank() && state.items.isEmpty()) {
            // Hiding the empty view here keeps its no-results message from showing next to the
            // explanation.
            hideEmptyView()
            binding.explanation.isVisible = true
        } else {
            binding.explanation.isGone = true
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
        swipeRefresh.colorSwipeRefreshLayout(coloring)
        binding.search.colorEditText(coloring)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_join_company, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TextListener)?.onTextChanged(getString(R.string.common_my_company))

        // Create company
        binding.createCompanyButton.setOnClickListener {
            findNavController().navigate(ActionEditCompanyDirections.create())
        }

        // Search input
        binding.search.addDebouncedTextListener(1000L) {
            viewModel.search = it.toString()
        }
        // Returning true consumes every editor action, so the keyboard's action key only hides the
        // keyboard; the search itself still comes from the text listener.
        binding.search.setOnEditorActionListener { _, _, _ ->
            binding.search.hideKeyboard()
            true // consume
        }

        // Join company
        adapter.itemClickListener = { item, _ ->
            (item as? CompanyWrapper)?.let { wrapper ->
                showJoinDialog(wrapper.wrapped)
            }
        }
    }

    /**
     * Returns null and shows nothing when the fragment has no context.
     */
    private fun showJoinDialog(company: Company) = context?.let { context ->
        val message = getString(R.string.ask_join_company, company.name)
        StyledAlertDialogBuilder(context, coloring = getColoring()).apply {
            setTitle(R.string.join)
            setMessage(message)
            // Confirming starts the join; progress and the result then arrive through
            // renderViewState.
            setPositiveButton(R.string.join) { dialog, _ ->
                joinCompany(company)
                dialog.dismiss()
            }
            setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
        }.show()
    }

    private fun joinCompany(company: Company) {
        viewModel.joinCompany(company)
    }

}
