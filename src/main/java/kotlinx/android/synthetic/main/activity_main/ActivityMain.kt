/*
 * Gives Activity, Fragment and View the same two typed lookups; every read repeats the
 * findViewById search, so a value used often is worth keeping in a local.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import android.view.ViewGroup
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx

// The views of layout activity_main, as the synthetic-views plugin gave them.

val Activity.mainContainer: ViewGroup get() = findViewById(R.id.mainContainer)
/**
 * Throws IllegalStateException through requireView while the fragment has no view, before
 * onCreateView or after onDestroyView.
 */
val Fragment.mainContainer: ViewGroup get() = requireView().findViewById(R.id.mainContainer)
val View.mainContainer: ViewGroup get() = findViewById(R.id.mainContainer)

val Activity.bottomNavigationView: BottomNavigationViewEx get() = findViewById(R.id.bottomNavigationView)
val Fragment.bottomNavigationView: BottomNavigationViewEx get() = requireView().findViewById(R.id.bottomNavigationView)
val View.bottomNavigationView: BottomNavigationViewEx get() = findViewById(R.id.bottomNavigationView)
