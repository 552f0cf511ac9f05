package com.dravono.apps.android.ui.me.language

/**
 * A row of the language list: a section header or a language.
 */
sealed class ViewItem
