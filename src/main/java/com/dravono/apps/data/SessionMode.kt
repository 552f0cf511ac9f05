package com.dravono.apps.data

/**
 * Whether the app runs for a signed-in user or for a guest browsing without an account.
 */
enum class SessionMode {
    LOGGED_IN,
    GUEST_MODE
}
