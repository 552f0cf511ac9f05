/*
 * Gathers styleable arrays and their attribute indexes for reading custom view attributes.
 */
package res

import com.dravono.apps.android.mining.R

/**
 * The app's styleable resources under the names the code reads them by.
 */
object Styleables {
    /**
     * The arrays are plain val because R.styleable arrays are IntArrays and Kotlin allows const
     * only for primitives and strings; each index is read against the array with its prefix.
     */
    val SwapEditText = R.styleable.SwapEditText
    const val SwapEditText_prefix = R.styleable.SwapEditText_prefix
    const val SwapEditText_prefixColor = R.styleable.SwapEditText_prefixColor
    val SwapTextView = R.styleable.SwapTextView
    const val SwapTextView_openLinksInApp = R.styleable.SwapTextView_openLinksInApp
    const val SwapTextView_skipSpannableFactory = R.styleable.SwapTextView_skipSpannableFactory
    const val SwapTextView_useHtmlLinks = R.styleable.SwapTextView_useHtmlLinks
    val TextInputLayout = R.styleable.TextInputLayout
    const val TextInputLayout_counterEnabled = R.styleable.TextInputLayout_counterEnabled
    const val TextInputLayout_counterMaxLength = R.styleable.TextInputLayout_counterMaxLength
}
