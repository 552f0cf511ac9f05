/*
 * Wraps a layout holding a colorable Lottie animation, a title, a message and an action button.
 * Each of these is exposed as a property whose setter writes straight into the child view. The
 * constructor inflates the layout and then feeds the XML attributes through those setters, so
 * attribute values follow the same rules as assignments from code. It also wires the button to
 * onActionClickedListener. applyColoring, playAnimation and stopAnimation forward to the animation
 * view, and applyColoring also tints the button with the accent color.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.text.inflateView
import app.text.toColorStateList
import app.util.nullIfEmpty
import com.dravono.apps.core.R
import theme.Coloring

class LottieEmptyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onActionClickedListener: (() -> Unit)? = null

    var animFile: String? = null
        set(value) {
            field = value
            // A null value keeps whatever animation is already loaded instead of clearing it.
            value?.let {
                findViewById<ColorableLottieAnimationView>(R.id.animation).setAnimation(it)
            }
        }

    /**
     * The getter never returns null despite the nullable type; an empty text view yields an empty
     * string.
     */
    var message: String?
        get() = findViewById<TextView>(R.id.messageText).text.toString()
        set(value) {
            findViewById<TextView>(R.id.messageText).text = value
        }

    /** For callers that pass a resource-built text; the same as assigning message. */
    fun setMessage(text: CharSequence) {
        message = text.toString()
    }

    /**
     * Like message, the getter always returns a string, empty when the view has no text.
     */
    var title: String?
        get() = findViewById<TextView>(R.id.titleText).text.toString()
        set(value) {
            findViewById<TextView>(R.id.titleText).text = value
        }

    /**
     * Null hides the button with GONE, so it takes no layout space. Any non-null text, even an
     * empty one, makes the button visible.
     */
    var actionText: String?
        get() = findViewById<Button>(R.id.actionButton).text.toString().nullIfEmpty()
        set(value) {
            findViewById<Button>(R.id.actionButton).apply {
                text = value
                visibility = if (value != null) View.VISIBLE else View.GONE
            }
        }

    init {
        inflateView(R.layout.layout_empty_view, true)
        context.theme.obtainStyledAttributes(attrs, R.styleable.LottieEmptyView, defStyleAttr, 0).apply {
            try {
                title = getString(R.styleable.LottieEmptyView_le_title)
                message = getString(R.styleable.LottieEmptyView_le_message)
                loop = getBoolean(R.styleable.LottieEmptyView_le_loop, true)
                animFile = getString(R.styleable.LottieEmptyView_le_animFile)
                actionText = getString(R.styleable.LottieEmptyView_le_action)
            } finally {
                recycle()
            }
        }
        // The listener is read at click time, so one assigned after construction still takes
        // effect.
        findViewById<Button>(R.id.actionButton).setOnClickListener {
            onActionClickedListener?.invoke()
        }
    }

    // Declared after init, so its initializer runs last and stores true without calling the setter
    var loop: Boolean = true
        set(value) {
            field = value
            findViewById<ColorableLottieAnimationView>(R.id.animation).loop(loop)
        }

    fun applyColoring(coloring: Coloring) {
        findViewById<ColorableLottieAnimationView>(R.id.animation).applyColoring(coloring)
        findViewById<Button>(R.id.actionButton).backgroundTintList = coloring.accentColor.toColorStateList()
    }

    fun stopAnimation() {
        findViewById<ColorableLottieAnimationView>(R.id.animation).stop()
    }

    fun playAnimation() {
        findViewById<ColorableLottieAnimationView>(R.id.animation).playAnimation()
    }
}
