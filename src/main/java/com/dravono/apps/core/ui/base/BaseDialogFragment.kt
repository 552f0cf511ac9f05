package com.dravono.apps.core.ui.base

import androidx.appcompat.app.AppCompatDialogFragment

/**
 * The app's dialog fragments start here: an AppCompat dialog, so its window follows the app theme.
 */
abstract class BaseDialogFragment : AppCompatDialogFragment()
