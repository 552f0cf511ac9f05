/*
 * Wraps local storage for scans and scanned users, and builds contexts whose locale follows the
 * stored app language.
 */
package com.dravono.apps.core.data

import android.content.Context
import android.content.res.Configuration
import app.data.local.LocalDataRepository
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import model.HostMeetingSlot
import com.dravono.apps.core.data.db.room.model.OfflineScan
import java.util.Locale

/**
 * Aggregates scan and user persistence and localization helpers.
 */
class ScanRepository(
    private val db: LocalDataRepository,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) {
    fun applyAppLanguage(localeContext: Context): Context {
        return createLocalizedContext(preferencesManager.appLanguage, localeContext)
    }

    /**
     * Splits language at the first underscore, so "de_AT" gives language "de" and country "AT".
     * Without an underscore, substringAfter returns the whole string, so "fr" gives "fr" for both.
     * Null or empty falls back to the parts of the default locale. It also stores the rebuilt
     * "language_country" value and changes the JVM default locale.
     */
    fun createLocalizedContext(language: String?, base: Context? = context): Context {
        val languageCode = language.orEmpty().takeIf { it.isNotEmpty() }?.substringBefore("_")
            ?: Locale.getDefault().language

        val countryCode = if (language.isNullOrEmpty()) {
            Locale.getDefault().country
        } else {
            language.substringAfter("_")
        }

        // A null base falls back to the repository's own context.
        val finalContext = base ?: context

        preferencesManager.appLanguage = "${languageCode}_$countryCode"
        val locale = Locale(languageCode, countryCode)
        Locale.setDefault(locale)

        val configuration = Configuration(finalContext.resources.configuration)
        configuration.setLocale(locale)
        return finalContext.createConfigurationContext(configuration)
    }

    fun getScans(): Single<List<OfflineScan>> = db.getScans()

    fun observeOfflineScans(): Flowable<List<OfflineScan>> = db.observeScans()

    /**
     * Drops the row id that upsert returns.
     */
    fun insertScan(scan: OfflineScan): Completable = db.insertScan(scan).ignoreElement()

    fun insertUser(user: HostMeetingSlot): Single<Long> = db.insertUser(user)

    fun getScannedUsers(): Single<List<HostMeetingSlot>> = db.getUsers()

    fun deleteAllScannedUsers() = db.clearUsers()

    fun saveQrCode(content: String) = db.createScan(content, null, null, null, null)

    fun upsert(scan: OfflineScan): Single<Long> = db.insertScan(scan)

    fun delete(scan: OfflineScan): Completable = db.deleteScan(scan)

    /**
     * Stores the string as given, without the splitting and rebuilding that createLocalizedContext
     * applies.
     */
    fun saveLocale(language: String) {
        preferencesManager.appLanguage = language
    }

}
