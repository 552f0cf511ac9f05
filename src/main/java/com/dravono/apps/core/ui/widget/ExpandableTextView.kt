package com.dravono.apps.core.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import com.dravono.apps.core.R

/**
 * Subclass of SwapTextView that can be expanded from set maxLines value to show whole text inside.
 */
class ExpandableTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : SwapTextView(context, attrs, defStyleAttr) {

  private var animating = false
  private var expanded = false

  private var collapsedHeight = 0
  /**
   * Captured once at construction, so later maxLines changes do not move the collapsed limit.
   */
  private val collapsedMaxLines = maxLines
  private val listeners = mutableListOf<OnExpandListener>()

  /** Time it takes to expand or collapse the view */
  var animationDuration = 300L

  /** Interpolator to use when expanding this view */
  var expandInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()
  /** Interpolator to use when collapsing this view */
  var collapseInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator()

  interface OnExpandListener {
    fun onExpanded(v: ExpandableTextView)
    fun onCollapsed(v: ExpandableTextView)
  }

  private fun notifyCollapsed() {
    listeners.forEach { it.onCollapsed(this) }
  }

  private fun notifyExpanded() {
    listeners.forEach { it.onExpanded(this) }
  }

  fun addOnExpandListener(l: OnExpandListener) {
    listeners.add(l)
  }

  /** Toggle between expanded and collapsed state */
  fun toggle(): Boolean {
    return if (expanded) collapse() else expand()
  }

  /**
   * Expand view by changing maxLines attr to show whole text inside this view.
   * @return Boolean value if operation was successful. Calls to this method will be ignored
   * when view is in some stage of animation (animating = true)
   */
  fun expand(): Boolean {
    // A negative collapsed limit disables expanding; calls during an animation are rejected.
    if (expanded || animating || collapsedMaxLines < 0) {
      return false
    }
    // Listeners hear of the change before the animation starts, not when it ends.
    notifyExpanded()
    // get the height of the text with max lines
    measure(
      MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    )
    // Measured with the original maxLines still applied; collapse() animates back to this height.
    collapsedHeight = measuredHeight
    animating = true
    // Lifting the line limit before the second measure gives the full text height.
    maxLines = Integer.MAX_VALUE
    // get the height of the whole text
    measure(
      MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
    )
    val expandedHeight = measuredHeight
    val animator = ValueAnimator.ofInt(collapsedHeight, expandedHeight)
    animator.addUpdateListener { it -> height = it.animatedValue as Int }
    animator.addListener(object : AnimatorListenerAdapter() {

      override fun onAnimationEnd(animation: Animator) {
        // Height returns to WRAP_CONTENT; reassigning layoutParams makes the view lay out again.
        maxHeight = Integer.MAX_VALUE
        minHeight = 0
        layoutParams.height = WRAP_CONTENT
        layoutParams = layoutParams
        expanded = true
        animating = false
      }
    })
    animator.interpolator = expandInterpolator
    animator.setDuration(animationDuration).start()
    return true
  }

  /** Keeps the view at zero height while it is collapsed to zero lines. */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // With a limit of zero lines the view keeps zero height while collapsed and idle.
    super.onMeasure(
      widthMeasureSpec,
      if (collapsedMaxLines == 0 && !expanded && !animating)
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
      else
        heightMeasureSpec
    )
  }

  /**
   * Collapse view so only maximum of number of lines set in maxLines attr is showed.
   * @return Boolean value if operation was successful. Calls to this method will be ignored
   * when view is in some stage of animation (animating = true)
   */
  fun collapse(): Boolean {
    // Only an expanded, idle view collapses; a negative collapsed limit disables this too.
    if (!expanded || animating || collapsedMaxLines < 0) {
      return false
    }
    notifyCollapsed()
    // Starts from the current expanded height and ends at the height recorded by the last
    // expand().
    val finalHeight = measuredHeight
    animating = true
    val animator = ValueAnimator.ofInt(finalHeight, collapsedHeight)
    animator.addUpdateListener { it -> height = it.animatedValue as Int }
    animator.addListener(object : AnimatorListenerAdapter() {

      override fun onAnimationEnd(animation: Animator) {
        expanded = false
        animating = false
        // The line limit comes back only after the animation, so the full text shows while
        // shrinking.
        maxLines = collapsedMaxLines
        minHeight = 0
        layoutParams.height = WRAP_CONTENT
        layoutParams = layoutParams
      }
    })
    animator.interpolator = collapseInterpolator
    animator.setDuration(animationDuration).start()
    return true
  }

  fun setInterpolator(interpolator: TimeInterpolator) {
    expandInterpolator = interpolator
    collapseInterpolator = interpolator
  }

  /** @return Boolean value if view contains more text than set value in maxLines attr */
  fun hasHiddenText(): Boolean {
    // without a layout there is no hidden text
    if (layout == null) {
      return false
    }
    // if view has a layout, then highest line number is number of lines - 1
    val upperLineNo = 0
    val upperLineValue = layout.getLineStart(upperLineNo)
    val downLineNo = findViewById<ExpandableTextView>(R.id.textView).lineCount - 1
    val downLineValue = layout.getLineEnd(downLineNo)

    val detectedString = text.substring(upperLineValue, downLineValue)
    // Text is hidden if the laid-out lines do not cover it all or exceed the limit, e.g. 5 lines
    // against a collapsed limit of 3.
    return detectedString != text.toString() || lineCount > collapsedMaxLines
  }

  fun isExpanded() = expanded

}
