/*
 * Shows one onboarding page: a title, a description and a Lottie animation loaded from an asset
 * named in the arguments. newInstance packs the three strings into the bundle, and onViewCreated
 * reads them back and loads the animation asynchronously. The fragment listens to its own
 * animation and passes each end to whichever OnAnimationEndListener is set, so the host decides
 * what follows; restartAnimation rewinds and replays it.
 */
package com.dravono.apps.feature.login.welcome

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.feature.login.R
import kotlinx.android.synthetic.main.fragment_lottie_pager.*
import androidx.core.os.bundleOf
import com.airbnb.lottie.LottieComposition

class OnboardingPageFragment : ViewModelFragment2(), Animator.AnimatorListener {

    companion object {
        fun newInstance(lottieFile : String, title : String, description : String): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            fragment.arguments = bundleOf("lottie" to lottieFile, "title" to title, "description" to description)
            return fragment
        }
    }

    interface OnAnimationEndListener {
        fun onAnimationFinished()
    }

    /**
     * Lazy so the arguments are read only once the fragment exists with them; the !! throws unless
     * the fragment was built through newInstance.
     */
    private val lottieFile by lazy { requireArguments().getString("lottie")!! }

    var listener: OnAnimationEndListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_lottie_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleText.text = requireArguments().getString("title")
        descriptionText.text = requireArguments().getString("description")
        lottieView.addAnimatorListener(this)
        LottieComposition.Factory.fromAssetFileName(context, lottieFile) { composition ->
            composition?.also {
                // The view may already be gone when the asynchronous load returns, hence the null
                // check.
                lottieView?.setComposition(it)
            }
        }
    }

    fun restartAnimation() {
        lottieView.progress = 0f
        lottieView.duration

        lottieView.playAnimation()
    }

    override fun onAnimationRepeat(animator: Animator) { }

    /**
     * Falling back to Unit keeps this expression-bodied override returning Unit when no listener
     * is set.
     */
    override fun onAnimationEnd(animator: Animator) = listener?.onAnimationFinished() ?: Unit

    override fun onAnimationCancel(animator: Animator) { }

    override fun onAnimationStart(animator: Animator) {}

}
