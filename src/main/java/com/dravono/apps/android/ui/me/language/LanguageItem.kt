/*
 * Models one language row: the AppLanguage entry plus active and supportedByEvent flags, both
 * false by default.
 */
package com.dravono.apps.android.ui.me.language

data class LanguageItem(val languageEnum: AppLanguage, val active: Boolean = false, val supportedByEvent: Boolean = false) : ViewItem() {
    override fun toString(): String {
        return "LanguageItem(languageEnum=$languageEnum, active=$active, isSupportedByEvent=$supportedByEvent)"
    }
}
