/*
 * Typed lookups of the lottie view and the two text views by id, each in an Activity, a Fragment
 * and a View form. Nothing is cached: every read runs findViewById again.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_lottie_pager

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import com.airbnb.lottie.LottieAnimationView
import android.widget.TextView

// The views of layout fragment_lottie_pager, as the synthetic-views plugin gave them.

val Activity.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)
/**
 * The Fragment form goes through requireView, so it throws before onCreateView or after
 * onDestroyView.
 */
val Fragment.lottieView: LottieAnimationView get() = requireView().findViewById(R.id.lottieView)
val View.lottieView: LottieAnimationView get() = findViewById(R.id.lottieView)

val Activity.titleText: TextView get() = findViewById(R.id.titleText)
val Fragment.titleText: TextView get() = requireView().findViewById(R.id.titleText)
val View.titleText: TextView get() = findViewById(R.id.titleText)

val Activity.descriptionText: TextView get() = findViewById(R.id.descriptionText)
val Fragment.descriptionText: TextView get() = requireView().findViewById(R.id.descriptionText)
val View.descriptionText: TextView get() = findViewById(R.id.descriptionText)
