/*
 * Lists the supported languages, keyed by locale-style wire strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_LanguageEnum(
  override val rawValue: String
) : EnumValue {
  /**
   * Constant names differ from their raw values, which keep a lowercase language and an uppercase
   * region, as in "en_US".
   */
  AR_AE("ar_AE"),
  EN_US("en_US"),
  FR_FR("fr_FR"),
  FR_CA("fr_CA"),
  IT_IT("it_IT"),
  PT_BR("pt_BR"),
  ES_ES("es_ES"),
  JA_JP("ja_JP"),
  DE_DE("de_DE"),
  ID_ID("id_ID"),
  NL_NL("nl_NL"),
  ZH_CN("zh_CN"),
  CA_ES("ca_ES"),
  VI_VN("vi_VN"),
  ET_EE("et_EE"),
  KO_KR("ko_KR"),
  PL_PL("pl_PL"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Matches on rawValue, not on the constant name, so safeValueOf("EN_US") returns UNKNOWN__
     * while "en_US" returns EN_US.
     */
    fun safeValueOf(rawValue: String): Core_LanguageEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
