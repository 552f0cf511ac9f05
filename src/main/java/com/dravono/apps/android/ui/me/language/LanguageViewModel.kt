package com.dravono.apps.android.ui.me.language

import android.content.Context
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.ScanRepository
import com.dravono.apps.core.ui.base.BaseEventViewModel
import java.util.Locale

/**
 * The languages the app speaks, under one header. A language is active when it is the app's
 * current one, and supportedByEvent when the selected event is translated into it.
 */
class LanguageViewModel(
    private val context: Context,
    private val localeRepository: ScanRepository
) : BaseEventViewModel<LanguageViewState>() {

    fun loadLanguages() {
        val translations = eventsRepository.getTranslationLanguages()
        val info = if (translations.isEmpty()) null else context.getString(R.string.language_header_info)
        val languages = AppLanguage.values().map { language ->
            LanguageItem(
                language,
                active = language == currentLanguage(),
                supportedByEvent = translations.any {
                    it.equals(language.languageCode, true) || it.equals(language.toString(), true)
                }
            )
        }
        setState(LanguageViewState(items = listOf(HeaderItem(context.getString(R.string.language_header), info)) + languages))
    }

    /** Marks item's language as the chosen one; with no item, the current language stays chosen. */
    fun onLanguageSelected(items: List<ViewItem>?, item: LanguageItem?) {
        val chosen = item?.languageEnum ?: currentLanguage()
        setState(LanguageViewState(items = items.orEmpty().map {
            if (it is LanguageItem) it.copy(active = it.languageEnum == chosen) else it
        }))
    }

    /** Stores the language as the app's ("ll_CC") and makes it the default locale, then asks the screen to apply it. */
    fun saveLanguage(language: String, country: String) {
        localeRepository.createLocalizedContext("${language}_$country")
        setState(LanguageViewState(items = state.items, shouldApplyLanguage = true))
    }

    private fun currentLanguage(): AppLanguage? = Locale.getDefault().let { locale ->
        AppLanguage.values().find { it.languageCode == locale.language && it.languageCountry == locale.country }
    }
}
