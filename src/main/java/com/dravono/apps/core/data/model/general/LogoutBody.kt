package com.dravono.apps.core.data.model.general

import androidx.annotation.Keep

/**
 * Body of the logout call: the refresh token the server revokes.
 */
@Keep
data class LogoutBody(val refreshToken: String)
