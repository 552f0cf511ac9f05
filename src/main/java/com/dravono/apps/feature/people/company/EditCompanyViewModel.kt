/*
 * Drives the company edit screen by creating or updating a company through the user repository,
 * first uploading any chosen photo and using the returned URL as the logo. Each action publishes a
 * new EditCompanyViewState, passing through a blocked or updating phase to updated, navigate-back
 * or error. Create and update share one disposable, so starting either one cancels a save still in
 * flight. The photo URI from setPhotoUri is used by the next save and cleared once its upload
 * succeeds.
 */
package com.dravono.apps.feature.people.company

import android.net.Uri
import com.dravono.apps.android.coreapi.type.Core_CompanyCreateInput
import com.dravono.apps.android.coreapi.type.Core_CompanyInput
import com.dravono.apps.core.data.UserRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.core.ui.utils.autocomplete.Autocomplete
import com.apollographql.apollo.api.Input
import logging.Logger
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy

class EditCompanyViewModel(private val userRepository: UserRepository) :
    BaseEventViewModel<EditCompanyViewState>(), Autocomplete.AutocompleteListener {


    /**
     * Holds the running create or update chain; leaving a company is not tracked here.
     */
    private var updateDisposable: Disposable? = null

    lateinit var company: Company
    private var photoUri: Uri? = null

    init {
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.IDLE))
    }

    /**
     * If name is null, the force-unwrap throws inside the flatMapCompletable lambda, and RxJava
     * routes that to the subscriber's error handler. Null tags are sent as an empty list.
     */
    private fun buildCreateCompanyInput(c: Company): Completable =
        userRepository.createCompany(
            Core_CompanyCreateInput(
                name = c.name!!,
                description = Input.fromNullable(c.description),
                industry = Input.fromNullable(c.industry),
                logoUrl = Input.fromNullable(c.logoUrl),
                size = Input.fromNullable(c.size),
                tags = Input.fromNullable(c.tags?.map { it.value } ?: listOf()),
                websiteUrl = Input.fromNullable(c.website)
            )
        )

    /**
     * Every field is optional here, so a null value becomes an absent input rather than an
     * explicit null.
     */
    private fun buildUpdateCompanyInput(c: Company): Completable =
        userRepository.updateCompany(
            Core_CompanyInput(
                name = Input.fromNullable(c.name),
                description = Input.fromNullable(c.description),
                industry = Input.fromNullable(c.industry),
                logoUrl = Input.fromNullable(c.logoUrl),
                size = Input.fromNullable(c.size),
                tags = Input.fromNullable(c.tags?.map { it.value } ?: listOf()),
                websiteUrl = Input.fromNullable(c.website)
            )
        )

    fun saveCompany(company: Company) {
        this.company = company
        if (company.exists) {
            updateCompany(company)
        } else {
            createCompany(company)
        }
    }

    fun setPhotoUri(photoUri: Uri?) {
        this.photoUri = photoUri
    }

    fun leaveCompany() {
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.UI_BLOCKED))
        // The UI is blocked first; subscribeBy takes the error handler first and the completion
        // handler second.
        userRepository.leaveCompany()
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribeBy(::onLeaveCompanyError,
                ::onCompanyLeft)
    }

    fun updateCompany(company: Company) {
        this.company = company
        // Without an id the call returns before any state change.
        company.companyId ?: return
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.UPDATING))
        // Disposing the previous chain means only the latest save reports its result.
        updateDisposable?.dispose()
        updateDisposable =
            uploadPhoto(company)
                .subscribeOn(schedulerProvider.ioScheduler)
                .flatMapCompletable { buildUpdateCompanyInput(it) }
                .subscribeBy(
                    { showUpdateError(it, "Error updating company") },
                    ::onCompanyUpdated
                )
    }

    fun createCompany(company: Company) {
        this.company = company
        // Unlike update, create blocks the UI and navigates back on success.
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.UI_BLOCKED))
        updateDisposable?.dispose()
        updateDisposable = uploadPhoto(company)
            .subscribeOn(schedulerProvider.ioScheduler)
            .flatMapCompletable { buildCreateCompanyInput(it) }
            .subscribeBy(
                { showUpdateError(it, "Error updating company") },
                ::onCompanyCreated
            )
    }

    private fun uploadPhoto(company: Company): Single<Company> {
        // Copied to a local so the null check can smart-cast a mutable property.
        val photoUri = photoUri
        return if (photoUri == null) {
            // skip photo upload
            Single.just(company)
        } else {
            userRepository.uploadImage(photoUri)
                .map { company.copy(logoUrl = it) }
                .doOnSuccess { this.onPhotoUploaded(it) }
        }
    }

    private fun onPhotoUploaded(company: Company) {
        this.company = company.copy(logoUrl = company.logoUrl)
        // Clearing the URI makes the next save skip the upload, even if the request that follows
        // fails.
        setPhotoUri(null)
    }

    private fun onCompanyCreated() {
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.NAVIGATE_BACK)
        )
    }

    private fun onCompanyLeft() {
        updateState(EditCompanyViewState(EditCompanyViewState.EditCompanyState.NAVIGATE_BACK)
        )
    }

    /**
     * Tag autocomplete delegates the typed text to the repository.
     */
    override fun getSuggestions(text: String): Observable<List<String>> {
        return userRepository.getUserTags(text)
    }

    private fun onLeaveCompanyError(t: Throwable) {
        Logger.d(t, "Error leaving company")
        // Only a message is passed, so the state defaults to IDLE, which lifts the UI block.
        updateState(
            EditCompanyViewState(
                errorMessage = exceptionHandler.getErrorMessage(t)
            )
        )
    }

    private fun showUpdateError(t: Throwable, msg: String) {
        Logger.d(t, msg)
        // UPDATE_ERROR covers both failed creates and failed updates.
        updateState(EditCompanyViewState(
                EditCompanyViewState.EditCompanyState.UPDATE_ERROR,
                exceptionHandler.getErrorMessage(t)
            )
        )
    }

    private fun onCompanyUpdated() {
        updateState(
            EditCompanyViewState(
                EditCompanyViewState.EditCompanyState.UPDATED
            )
        )
    }
}
