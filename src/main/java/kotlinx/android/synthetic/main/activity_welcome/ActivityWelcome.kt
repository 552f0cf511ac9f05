/*
 * Five typed lookups, each on Activity, Fragment and View receivers, with no caching: every read
 * walks the view hierarchy again.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.activity_welcome

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import me.relex.circleindicator.CircleIndicator3
import android.widget.Button
import android.widget.TextView

// The views of layout activity_welcome, as the synthetic-views plugin gave them.

val Activity.root: ViewGroup get() = findViewById(R.id.root)
/**
 * requireView makes this throw IllegalStateException whenever the fragment has no view attached.
 */
val Fragment.root: ViewGroup get() = requireView().findViewById(R.id.root)
/**
 * Searches only this view and its descendants, so the receiver must be the view with id root or
 * contain it.
 */
val View.root: ViewGroup get() = findViewById(R.id.root)

val Activity.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
val View.viewPager: ViewPager2 get() = findViewById(R.id.viewPager)

val Activity.pageIndicator: CircleIndicator3 get() = findViewById(R.id.pageIndicator)
val Fragment.pageIndicator: CircleIndicator3 get() = requireView().findViewById(R.id.pageIndicator)
val View.pageIndicator: CircleIndicator3 get() = findViewById(R.id.pageIndicator)

/**
 * Uses the same R.id.loginButton as the activity_session_expired lookup, both taken from one R
 * class, so either import finds a loginButton in whatever hierarchy it is called on.
 */
val Activity.loginButton: Button get() = findViewById(R.id.loginButton)
val Fragment.loginButton: Button get() = requireView().findViewById(R.id.loginButton)
val View.loginButton: Button get() = findViewById(R.id.loginButton)

val Activity.legalText: TextView get() = findViewById(R.id.legalText)
val Fragment.legalText: TextView get() = requireView().findViewById(R.id.legalText)
val View.legalText: TextView get() = findViewById(R.id.legalText)

val Activity.guestButton: Button get() = findViewById(R.id.guestButton)
val Fragment.guestButton: Button get() = requireView().findViewById(R.id.guestButton)
val View.guestButton: Button get() = findViewById(R.id.guestButton)
