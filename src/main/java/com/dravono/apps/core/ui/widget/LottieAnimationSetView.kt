/*
 * Plays a list of Lottie asset files one after another in an endless loop. start copies the list
 * from set, registers the view as its own animator listener, and plays index 0. Each
 * onAnimationEnd advances currentIndex, wraps it to 0 past the last entry and plays the next file.
 * Compositions are cached by asset name after their first load, so later rounds play without
 * loading. The listener receives the index of each animation as it starts and finishes.
 */
package com.dravono.apps.core.ui.widget

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView
import com.dravono.apps.core.R
import com.airbnb.lottie.Cancellable
import com.airbnb.lottie.LottieComposition

/** Self-playing animation set view */
class LottieAnimationSetView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), Animator.AnimatorListener {

  private lateinit var animations: List<String>
  private val compositionCache = hashMapOf<String, LottieComposition>()
  /**
   * At most one load is tracked; starting a new load cancels the previous one.
   */
  private var loadingTask: Cancellable? = null
  private var currentIndex = 0

  var set: List<CharSequence>? = null

  var listener: OnAnimationSetListener? = null

  init {
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.LottieAnimationSetView, defStyleAttr, 0)
    try {
      // Filled from the lottieSet attribute, or assigned in code; it must be non-empty before
      // start.
      set = a.getTextArray(R.styleable.LottieAnimationSetView_lottieSet)?.asList()
    } finally {
      a.recycle()
    }
  }

  interface OnAnimationSetListener {

    fun onAnimationStarted(position: Int)

    fun onAnimationFinished(position: Int)

  }

  /**
   * On a cache miss, the load callback stores the composition and calls this again, which then
   * takes the cache branch and plays.
   */
  private fun playCurrent() {
    val animationToPlay = animations[currentIndex]
    val compositionFromCache = compositionCache[animationToPlay]
    if (compositionFromCache != null) {
      setComposition(compositionFromCache)
      playAnimation()
    } else {
      loadingTask?.cancel()
      loadingTask = LottieComposition.Factory.fromAssetFileName(context, animationToPlay) {
        // A failed load throws from inside the callback instead of skipping that entry.
        if (it == null) throw IllegalStateException("Can't load animation at $animationToPlay")
        compositionCache[animationToPlay] = it
        playCurrent()
      }
    }
  }

  fun start() {
    if (set == null || set!!.isEmpty()) throw IllegalStateException("You have to define lottie set!")
    animations = set!!.map { it.toString() }
    // Removing before adding keeps repeated start calls from registering twice, which would
    // advance the index twice per end.
    removeAnimatorListener(this)
    addAnimatorListener(this)
    currentIndex = 0
    playCurrent()
  }

  override fun onAnimationEnd(animation: Animator) {
    listener?.onAnimationFinished(currentIndex)
    // For example, with three animations, the end of index 2 wraps back to 0.
    currentIndex++
    if (currentIndex >= animations.size) currentIndex = 0
    playCurrent()
  }

  override fun onAnimationCancel(animation: Animator) {
  }

  override fun onAnimationRepeat(animation: Animator) {
  }

  override fun onAnimationStart(animation: Animator) {
    listener?.onAnimationStarted(currentIndex)
  }

}
