/*
 * Lists the selectable app languages, each pairing a language code and country with a localized
 * label resource and the name written in that language. Callers test a Locale against an entry
 * with matches, and toString yields the code_country key, so EN_US gives "en_US".
 */
package com.dravono.apps.android.ui.me.language

import androidx.annotation.StringRes
import com.dravono.apps.android.mining.R
import java.util.Locale

enum class AppLanguage (val languageCode: String, val languageCountry: String, @StringRes val languageName: Int, val languageNameNative: String) {
    AR_AE("ar", "AE", R.string.settings_language_ar_ae, "العربية"),

    EN_US("en", "US", R.string.settings_language_en_us, "English"),

    FR_FR("fr", "FR", R.string.settings_language_fr_fr, "Français"),
    FR_CA("fr", "CA", R.string.settings_language_fr_ca, "Français (Canada)"),

    IT_IT("it", "IT", R.string.settings_language_it_it, "Italiano"),

    PT_BR("pt", "BR", R.string.settings_language_pt_br, "Português (Brasil)"),

    ES_ES("es", "ES", R.string.settings_language_es_es, "Español"),

    JA_JP("ja", "JP", R.string.settings_language_ja_jp, "日本語"),

    DE_DE("de", "DE", R.string.settings_language_de_de, "Deutsch"),

    ID_ID("id", "ID", R.string.settings_language_id_id, "Bahasa Indonesia"),

    NL_NL("nl", "NL", R.string.settings_language_nl_nl, "Nederlands"),

    ZH_CN("zh", "CN", R.string.language_code_zh, "中文"),

    CA_ES("ca", "ES", R.string.settings_language_ca_es, "Català"),

    VI_VN("vi", "VN", R.string.settings_language_vi_vn, "Tiếng Việt"),

    ET_EE("et", "EE", R.string.language_code_et, "Eesti"),

    KO_KR("ko", "KR", R.string.settings_language_ko_kr, "한국어"),

    PL_PL("pl", "PL", R.string.settings_language_pl_pl, "Polski");

    /**
     * Arabic matches on language alone, so a Locale of ar with country SA matches AR_AE. Every
     * other entry needs both parts to agree, so fr with country BE matches neither FR_FR nor
     * FR_CA.
     */
    fun matches(locale: Locale): Boolean {
        if (this == AR_AE) {
            return locale.language == languageCode
        }
        return locale.country == languageCountry && locale.language == languageCode
    }

    override fun toString() = "${languageCode}_$languageCountry"
}
