package com.dravono.apps.core.ui.base

import android.view.View
import androidx.fragment.app.Fragment
import b2.a_2

/**
 * The factory turns a View into the binding T for this fragment.
 */
fun <T : a_2> Fragment.viewBinding(viewBindingFactory: (View) -> T): FragmentViewBindingDelegate<T> =
    FragmentViewBindingDelegate(this, viewBindingFactory)
