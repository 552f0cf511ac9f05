/*
 * Wraps a Material Snackbar whose own empty message is left unused and whose view gets a vertical
 * column of title, body, action button and cancel button. make picks the duration and builds the
 * content once; applyColoring, show and setOnDismissListener act on the views and snackbar built
 * there. The dismiss listener is kept in a field that a callback added in init reads, so it can be
 * set or changed after the snackbar is shown.
 */
package com.dravono.apps.core.ui.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import theme.Coloring

/**
 * An in-app message at the bottom of an activity: a title, an optional body, an optional action
 * button and an optional cancel button. A tap on the message runs its action.
 */
class CoreSnackbar private constructor(private val snackbar: Snackbar) {

    /**
     * Created with the snackbar and filled by build, so applyColoring colours them whether or not
     * they were added.
     */
    private val titleView = TextView(snackbar.context)
    private val bodyView = TextView(snackbar.context)
    private val button = Button(snackbar.context)
    private val cancelButton = Button(snackbar.context)
    private var onDismiss: (() -> Unit)? = null

    init {
        snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
            // Runs for every way the snackbar closes, with whatever listener is set at that
            // moment.
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                onDismiss?.invoke()
            }
        })
    }

    fun applyColoring(coloring: Coloring) {
        snackbar.view.setBackgroundColor(coloring.primaryColor)
        titleView.setTextColor(coloring.secondaryColor)
        bodyView.setTextColor(coloring.secondaryColor)
        button.setTextColor(coloring.secondaryColor)
        cancelButton.setTextColor(coloring.secondaryColor)
    }

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()

    fun isShown() = snackbar.isShown

    fun setOnDismissListener(listener: (() -> Unit)?) {
        onDismiss = listener
    }

    companion object {

        /**
         * @param autoDismissDelay milliseconds the message stays, or -1 to keep it until dismissed
         */
        fun make(
            activity: Activity,
            title: String,
            body: String?,
            action: View.OnClickListener?,
            buttonText: String?,
            buttonAction: View.OnClickListener?,
            autoDismissDelay: Long,
            cancelAction: View.OnClickListener?,
            cancelText: String?
        ): CoreSnackbar {
            val root = activity.findViewById<View>(android.R.id.content)
            // Any negative delay keeps the message until dismissed; otherwise the delay is passed
            // as a custom duration, so 4000 shows it for 4000 milliseconds.
            val duration = if (autoDismissDelay < 0) Snackbar.LENGTH_INDEFINITE else autoDismissDelay.toInt()
            val coreSnackbar = CoreSnackbar(Snackbar.make(root, "", duration))
            coreSnackbar.build(title, body, action, buttonText, buttonAction, cancelAction, cancelText)
            return coreSnackbar
        }
    }

    private fun build(
        title: String,
        body: String?,
        action: View.OnClickListener?,
        buttonText: String?,
        buttonAction: View.OnClickListener?,
        cancelAction: View.OnClickListener?,
        cancelText: String?
    ) {
        val content = LinearLayout(snackbar.context).apply { orientation = LinearLayout.VERTICAL }
        titleView.text = title
        content.addView(titleView)
        // The body, action button and cancel button are added only when their text is given; a
        // button with text but a null listener still shows.
        if (body != null) {
            bodyView.text = body
            content.addView(bodyView)
        }
        if (buttonText != null) {
            button.text = buttonText
            button.setOnClickListener(buttonAction)
            content.addView(button)
        }
        if (cancelText != null) {
            cancelButton.text = cancelText
            cancelButton.setOnClickListener(cancelAction)
            content.addView(cancelButton)
        }
        // A tap anywhere on the column outside the buttons runs action.
        content.setOnClickListener(action)
        val layout = snackbar.view as ViewGroup
        layout.addView(content, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
}
