/*
 * Adapts a Boolean lambda to AppBarConfiguration's up-navigation fallback; the lambda's result
 * says whether up was handled.
 */
package com.dravono.apps.android.ui.main

import androidx.navigation.ui.AppBarConfiguration

/**
 * [AppBarConfiguration.OnNavigateUpListener] that delegates to [callback].
 */
class UpNavigationListener(private val callback: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean {
        return callback()
    }
}
