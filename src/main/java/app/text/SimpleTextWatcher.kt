package app.text

import android.text.TextWatcher

/**
 * The [TextWatcher] implementation with default implementation of the following methods:
 *  * [beforeTextChanged]
 *  * [onTextChanged]
 */
abstract class SimpleTextWatcher : TextWatcher {

    /**
     * These are no-ops, so subclasses only have to implement afterTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
