/*
 * Runs a paged company search and a join action. Setting search restarts paging, and each page is
 * fetched from the user repository and mapped into list items. Every stage posts a new
 * JoinCompanyViewState. Loading placeholders are appended while a page loads and removed when
 * items arrive. Joining records the chosen company, sets isJoining, and then ends in either joined
 * or an error message.
 */
package com.dravono.apps.feature.people.company

import com.dravono.apps.android.coreapi.fragment.Company as Company_
import com.dravono.apps.android.coreapi.type.Core_CompanyUserStatus
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.adapter.tags.TextTag
import com.dravono.apps.core.ui.base.list.PagingViewModel
import com.dravono.apps.core.ui.model.Company
import logging.Logger
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.subscribeBy
import paging.Page
import app.text.repeatedList

class JoinCompanyViewModel(
    private val userRepository: UserRepository
) : PagingViewModel<CompanyItem, JoinCompanyViewState>() {

    var company: Company? = null
        private set

    /**
     * Every assignment calls reset(), even one that repeats the same value, so paging restarts for
     * the new query.
     */
    var search: String? = null
        set(value) {
            field = value
            reset()
        }

    private val defaultState = JoinCompanyViewState()
    override fun getInitialState() = defaultState

    override fun nextPageObservable(): Observable<Page<CompanyItem>> =
        if (search.isNullOrBlank()) {
            Observable.just(Page.empty())
        } else {
            userRepository
                .getCompanies(search, currentKey)
                .map(::mapToCompanyItems)
        }

    override fun onNextPageStart() {
        super.onNextPageStart()

        // Placeholders are added only if the list does not already end in a LoadingItem. A refresh
        // adds 7 and a normal load adds 1, so 10 items become 11 on a next-page load.
        val newItems = if (state.items.lastOrNull() is LoadingItem) {
            state.items
        } else {
            val amount = if (isRefreshing) 7 else 1
            state.items + repeatedList(LoadingItem, amount)
        }

        postState(state.copy(items = newItems, isRefreshing = isRefreshing))
    }

    override fun onItemsLoaded(items: List<CompanyItem>) {
        val cleanedItems = items.filter { it !is LoadingItem }

        // Building a fresh state removes placeholders and also resets isRefreshing, isJoining,
        // joined and errorMessage to their defaults.
        postState(JoinCompanyViewState(cleanedItems))
    }

    override fun onPageError(throwable: Throwable) {
        Logger.d(throwable, "Error fetching companies")
        val formattedError = exceptionHandler.getErrorMessage(throwable)

        // Items are kept as they are, including any loading placeholders; only refreshing stops
        // and the error message is set.
        postState(
            state.copy(
                isRefreshing = false,
                errorMessage = formattedError
            )
        )
    }

    override fun notifyItemsInserted(position: Int, count: Int) {
        // Nothing to do here
    }

    fun joinCompany(company: Company) {
        // The company is stored before the request starts and stays set if the join fails.
        this.company = company

        postState(state.copy(isJoining = true))

        // ignoreElement drops the response, so only completion or error is observed.
        val joinRequest = userRepository.joinCompany(company.id)
            .subscribeOn(schedulerProvider.ioScheduler)
            .ignoreElement()
        joinRequest.subscribeBy(::onJoinError) {
            postState(state.copy(isJoining = false, joined = true))
        }
    }

    private fun mapToCompanyItems(page: Page<Company_>): Page<CompanyItem> =
        page.mapNotNull { result: Company_ ->
            CompanyWrapper(mapToCompanyModel(result)).takeIf { !it.wrapped.isEmpty } as? CompanyItem
        }

    private fun mapToCompanyModel(company: Company_): Company {
        // Null entries in the tag list are skipped, and a null list stays null.
        val tags = company.tags?.filterNotNull()?.map { TextTag(it, followAppColoring = true) }
        // The last argument is true only when the user's status for this company is ADMIN.
        return Company(
            company.id,
            company.name,
            company.description,
            company.websiteUrl,
            company.industry,
            company.logoUrl,
            company.size?.toString(),
            tags,
            company.userStatus == Core_CompanyUserStatus.ADMIN
        )
    }

    private fun onJoinError(e: Throwable) {
        Logger.d(e, "Error joining company")
        val formattedError = exceptionHandler.getErrorMessage(e)

        postState(
            state.copy(
                isJoining = false,
                errorMessage = formattedError
            )
        )
    }
}
