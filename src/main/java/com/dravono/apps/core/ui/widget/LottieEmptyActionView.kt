/*
 * Shows an empty-state screen whose text follows a sequence of Lottie animations. The constructor
 * reads parallel string arrays from XML attributes and checks their sizes. It then hands the
 * animation list to a LottieAnimationSetView and shows entry 0 of each array. The view registers
 * itself as that set view's listener. Each onAnimationStarted callback fades the title, the
 * message and, when there is no fixed buttonTitle, the button text to the entries at the started
 * index, and rebinds the button to report that index.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.text.inflateView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.dravono.apps.core.R

/**
 * Empty view that plays the animations of animationSet one after another.
 * Whenever an animation starts, the title, message and (unless buttonTitle is set) button text
 * switch to the entries with the same index. YoYo FadeOut-FadeIn animations are used for the text transition.
 */
class LottieEmptyActionView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttrs: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttrs), LottieAnimationSetView.OnAnimationSetListener {
    /**
     * Receives the index of the animation that started most recently. The button has no click
     * handler until the first onAnimationStarted call, so taps before that do nothing.
     */
    var onActionClickListener: ((Int) -> Unit)? = null
    private var animationSet: List<CharSequence> = emptyList()
    private var titleSet: List<String> = emptyList()
    private var messageSet: List<String> = emptyList()
    private var buttonTextSet: List<String>? = null
    private var buttonTitle: String? = null

    init {
        // Inflation has to come first, because the attribute handling below looks up child views
        // by id.
        inflateView(R.layout.layout_empty_lottie, true)
        context.theme.obtainStyledAttributes(attributeSet, R.styleable.LottieEmptyActionView, defStyleAttrs, 0).apply {
            try {
                animationSet = getTextArray(R.styleable.LottieEmptyActionView_lottieAnimationSet).toList()
                titleSet = getTextArray(R.styleable.LottieEmptyActionView_titleSet).map { it.toString() }
                messageSet = getTextArray(R.styleable.LottieEmptyActionView_messageSet).map { it.toString() }
                buttonTextSet = getTextArray(R.styleable.LottieEmptyActionView_lvs_buttonTextSet)?.map { it.toString() }
                buttonTitle = getString(R.styleable.LottieEmptyActionView_lvs_buttonTitle)
                getInteger(R.styleable.LottieEmptyActionView_max_title_lines, -1).let { maxLines ->
                    if (maxLines > 0) {
                        findViewById<TextView>(R.id.messageText).apply {
                            setLines(maxLines)
                            ellipsize = TextUtils.TruncateAt.END
                        }
                    }
                }
                // Runs before the [0] lookups below, which rely on it having rejected an empty
                // animationSet and mismatched array sizes.
                validateArguments()

                with(findViewById<LottieAnimationSetView>(R.id.lottieAnimationSetView)) {
                    set = animationSet
                    listener = this@LottieEmptyActionView
                }

                // A fixed buttonTitle takes priority over the first buttonTextSet entry.
                findViewById<Button>(R.id.actionButton).text = when {
                    buttonTitle != null -> buttonTitle
                    buttonTextSet != null -> buttonTextSet!![0]
                    else -> null
                }

                findViewById<TextView>(R.id.titleText).text = titleSet[0]
                findViewById<TextView>(R.id.messageText).text = messageSet[0]
            } finally {
                recycle()
            }
        }
    }

    private fun animateTextChange(view: TextView, text: String) {
        // Skipping equal text avoids a fade-out and fade-in when consecutive entries repeat. The
        // new text is set only in onEnd, after the 200 ms fade-out, and a 250 ms fade-in follows,
        // so a full change takes about 450 ms.
        if (text == view.text) return
        YoYo.with(Techniques.FadeOut)
                .duration(200)
                .onEnd {
                    view.text = text
                    YoYo.with(Techniques.FadeIn)
                            .duration(250)
                            .playOn(view)
                }.playOn(view)
    }

    /**
     * Throws IllegalStateException in three cases: animationSet is empty, the title or message
     * array differs from it in size, or there is no buttonTitle and buttonTextSet is missing or
     * sized differently. Example: 3 animations, with titleSet and messageSet of 3, no buttonTitle
     * and a buttonTextSet of 2, fails the last check because 2 != 3. A null buttonTextSet gives
     * null != 3 and fails as well.
     */
    private fun validateArguments() {
        if (animationSet.isEmpty())
            throw IllegalStateException("View initialized with empty animation set!")
        with(animationSet.size) {
            if (titleSet.size != this || messageSet.size != this)
                throw IllegalStateException("All of the given arrays: " +
                        "animationSet, titleSet, messageSet, buttonTextSet has to the same size!")
        }
        if (buttonTitle == null && buttonTextSet?.size != animationSet.size)
            throw IllegalStateException("You have to specify either buttonTitle or " +
                    "buttonTitleSet that has the same size as animationSet!")
    }

    override fun onAnimationFinished(index: Int) {
        // not actually needed
    }

    override fun onAnimationStarted(index: Int) {
        val title = findViewById<TextView>(R.id.titleText)
        animateTextChange(title, titleSet[index])

        val message = findViewById<TextView>(R.id.messageText)
        animateTextChange(message, messageSet[index])

        // With a fixed buttonTitle, the button keeps the text set in init.
        if (buttonTitle == null) {
            val button = findViewById<Button>(R.id.actionButton)
            animateTextChange(button, buttonTextSet?.get(index) ?: "")
        }

        // The listener is replaced on every start, so the captured index always belongs to the
        // current animation.
        findViewById<Button>(R.id.actionButton).setOnClickListener {
            onActionClickListener?.invoke(index)
        }
    }

    fun playAnimation() {
        findViewById<LottieAnimationSetView>(R.id.lottieAnimationSetView).start()
    }
}
