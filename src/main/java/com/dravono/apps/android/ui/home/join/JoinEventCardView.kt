/*
 * A card with a title, subtitle, text input and join button. Its look comes from XML attributes,
 * and its behaviour comes from two lambdas that the host sets. A button click runs submit, which
 * checks the text with validator and then either shows the returned error as a toast or passes the
 * text to onInputListener. The same validator also backs the input's own check through isValid.
 */
package com.dravono.apps.android.ui.home.join

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.DravonoLoader
import com.dravono.apps.core.ui.widget.ValidableEditText
import app.text.showToast
import app.navigation.StyleableAttrs
import app.navigation.ViewIds

class JoinEventCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ValidableEditText.Validator {

    /**
     * Receives the entered text only after validator returned null for it, or when no validator is
     * set.
     */
    var onInputListener: ((String) -> Unit)? = null

    /**
     * Returns an error message for invalid text and null for valid text.
     */
    var validator: ((String) -> String?)? = null

    var loading: Boolean = false
        set(value) {
            field = value
            findViewById<DravonoLoader>(ViewIds.loader).visibility = if (field) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the button's space in the layout while the loader
            // is shown.
            findViewById<ImageButton>(ViewIds.joinButton).visibility = if (field) View.INVISIBLE else View.VISIBLE
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.card_join_event, this, true)

        // Styleable indices: 0 = input type, 1 = subtitle and hint, 2 = title
        context.obtainStyledAttributes(attrs, StyleableAttrs.joinEventCard, 0, 0)
            .apply {
                try {
                    findViewById<TextView>(ViewIds.title).text = getString(2)
                    findViewById<TextView>(ViewIds.subtitle).text = getString(1)

                    findViewById<ValidableEditText>(ViewIds.input).apply {
                        hint = getString(1)
                        // Falls back to 64 when the attribute is absent.
                        inputType = getInt(0, 64)
                    }

                } finally {
                    recycle()
                }
            }

        findViewById<ImageButton>(ViewIds.joinButton).setOnClickListener(::onJoinButtonClicked)

        findViewById<ValidableEditText>(ViewIds.input).validator = this
    }

    /**
     * A null validator makes every input valid; otherwise the input is valid only when no error
     * message is returned.
     */
    override fun isValid(input: CharSequence): Boolean {
        val apply = validator?.invoke(input.toString())
        return apply == null
    }

    private fun onJoinButtonClicked(view: View) {
        submit()
    }

    private fun submit() {
        findViewById<ValidableEditText>(ViewIds.input).validate()
        val editText = findViewById<ValidableEditText>(ViewIds.input).text.toString()

        // The returned error is shown as a toast and the listener is skipped, so invalid text
        // never reaches onInputListener.
        validator?.invoke(editText)?.let {
            context.showToast(it)
            return
        }
        onInputListener?.invoke(editText)
    }
}
