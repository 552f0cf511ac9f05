/*
 * Maps each custom GraphQL scalar to the Kotlin class its values are read as; all four, the ID,
 * date-time, email address and token scalars, arrive as plain kotlin.String.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.ScalarType

enum class CustomType : ScalarType {
  ID {
    override fun typeName(): String = "ID"

    override fun className(): String = "kotlin.String"
  },

  CORE_DATETIME {
    override fun typeName(): String = "Core_DateTime"

    override fun className(): String = "kotlin.String"
  },

  AUTH_EMAILADDRESS {
    override fun typeName(): String = "Auth_EmailAddress"

    override fun className(): String = "kotlin.String"
  },

  CHAT_JWTTOKEN {
    override fun typeName(): String = "Chat_JWTToken"

    override fun className(): String = "kotlin.String"
  }
}
