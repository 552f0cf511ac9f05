package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_LanguageEnum(
  override val rawValue: String
) : EnumValue {
  AR_AE("AR_AE"),
  EN_US("EN_US"),
  FR_FR("FR_FR"),
  FR_CA("FR_CA"),
  IT_IT("IT_IT"),
  PT_BR("PT_BR"),
  ES_ES("ES_ES"),
  JA_JP("JA_JP"),
  DE_DE("DE_DE"),
  ID_ID("ID_ID"),
  NL_NL("NL_NL"),
  ZH_CN("ZH_CN"),
  CA_ES("CA_ES"),
  VI_VN("VI_VN"),
  ET_EE("ET_EE"),
  KO_KR("KO_KR"),
  PL_PL("PL_PL"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun safeValueOf(rawValue: String): Core_LanguageEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
