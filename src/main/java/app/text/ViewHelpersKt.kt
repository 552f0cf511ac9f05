package app.text

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Inflates [resId] with this group as parent; attached only when asked.
 */
fun ViewGroup.inflate(@LayoutRes resId: Int, attachToRoot: Boolean = false): View =
    inflateView(resId, attachToRoot)

/**
 * The context of the holder's item view.
 */
val RecyclerView.ViewHolder.itemContext: Context
    get() = getItemContext()

/**
 * Shows [text] and fades the view in from transparent.
 */
fun TextView.setTextAndFadeIn(text: CharSequence?, duration: Long = 250) {
    alpha = 0f
    this.text = text
    fadeIn(duration)
}
