/*
 * Pairs each custom GraphQL scalar's schema name with the Kotlin class its values use; the input
 * types' marshallers pass these constants to writeCustom.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.ScalarType

/**
 * Custom scalar types mapping
 */
enum class CustomType : ScalarType {
  DATETIME {
    override fun typeName(): String = "DateTime"

    // DATETIME is the only scalar here not mapped to kotlin.String.
    override fun className(): String = "org.threeten.bp.ZonedDateTime"
  },
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },
  JWTTOKEN {
    override fun typeName(): String = "JWTToken"

    override fun className(): String = "kotlin.String"
  },
  OBJECTID {
    override fun typeName(): String = "ObjectID"

    override fun className(): String = "kotlin.String"
  },
  UUID {
    override fun typeName(): String = "UUID"

    override fun className(): String = "kotlin.String"
  };

  /**
   * Abstract, so each constant must supply both names.
   */
  abstract override fun typeName(): String

  abstract override fun className(): String
}
