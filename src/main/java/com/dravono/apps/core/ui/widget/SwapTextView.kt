package com.dravono.apps.core.ui.widget

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.text.NoUnderlineUrlSpan
import app.text.UrlClickHandler
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import res.Styleables

/** Custom text view that allows setting a typeface style in the XML layout preview. */
open class SwapTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var textStyle: Int
        get() = typeface.style
        // Allow setting text style in XML layout preview, when typeface is set dynamically from caller.
        set(value) {
            // Skipped when the style is unchanged, which avoids a needless redraw.
            if (typeface.style != value) {
                setTypeface(typeface, value)
                invalidate()
            }
        }

    /** Indicates whether a link handler should be set on this view. */
    val openLinksInApp: Boolean
    /**
     * Defaults when the attributes are absent: the factory is used, links open in the app, and
     * HTML links are handled.
     */
    private val skipSpannableFactory: Boolean
    private val useHtmlLinks: Boolean

    init {
        // Extract XML attributes.
        val styleableArray = context.theme
            .obtainStyledAttributes(attrs, Styleables.SwapTextView, defStyleAttr, 0)
        try {
            skipSpannableFactory = styleableArray.getBoolean(Styleables.SwapTextView_skipSpannableFactory, false)
            openLinksInApp = styleableArray.getBoolean(Styleables.SwapTextView_openLinksInApp, true)
            useHtmlLinks = styleableArray.getBoolean(Styleables.SwapTextView_useHtmlLinks, true)
        } finally {
            styleableArray.recycle()
        }
        // This runs after the superclass constructor. Only text set after this point passes
        // through the factory.
        if (!skipSpannableFactory) {
            // Display URL spans without underline.
            setSpannableFactory(linkSpannableFactory)
        }
        if (openLinksInApp) {
            // Install the link handler asynchronously.
            post {
                // Posted, so it runs after the current main-thread work. Text assigned right after
                // construction is already there when links are processed.
                applyLinkHandler(this)
            }
        }
    }

    private fun applyLinkHandler(view: SwapTextView) {
        // linkifyHtml works on the link spans the text already has. linkify scans plain text using
        // the mask.
        if (view.useHtmlLinks) {
            view.setLinkHandlerHtml()
        } else {
            view.setLinkHandler()
        }
    }

    /** Linkifies the text with [autoLinkMask] and handles link clicks with [clickListener]. */
    fun setLinkHandler(
        autoLinkMask: Int = Linkify.ALL,
        clickListener: BetterLinkMovementMethod.OnLinkClickListener = UrlClickHandler(),
    ) {
        // With the default Linkify.ALL, every link type Linkify knows is detected.
        BetterLinkMovementMethod.linkify(autoLinkMask, this).setOnLinkClickListener(clickListener)
    }

    /** Handles clicks on the HTML links of the text with [clickListener]. */
    fun setLinkHandlerHtml(clickListener: BetterLinkMovementMethod.OnLinkClickListener = UrlClickHandler()) {
        BetterLinkMovementMethod.linkifyHtml(this).setOnLinkClickListener(clickListener)
    }

    companion object {
        /** A link spannable factory so URL spans will be displayed without underline. */
        private val linkSpannableFactory = LinkSpannableFactory()
    }

    /** Specific implementation for no underline URL spans. */
    private class LinkSpannableFactory : Spannable.Factory() {

        override fun newSpannable(source: CharSequence): Spannable {
            return LinkSpannableString(source)
        }
    }

    /** Specific implementation for no underline URL spans. */
    private class LinkSpannableString(
        source: CharSequence,
    ) : SpannableString(source) {
        override fun setSpan(what: Any, start: Int, end: Int, flags: Int) {
            // Every URLSpan is swapped, including spans added by Linkify, so links are drawn
            // without underline. Other spans pass through unchanged.
            if (what is URLSpan) {
                // Replace URLSpan instances with NoUnderlineUrlSpan.
                super.setSpan(NoUnderlineUrlSpan(what.url), start, end, flags)
            } else {
                super.setSpan(what, start, end, flags)
            }
        }
    }
}
