/*
 * Shows a placeholder with a title, message, image and optional action button. Values come from
 * XML attributes at construction and can be changed later through properties. Each property reads
 * and writes the matching child of the inflated view_empty layout, and action-button clicks are
 * forwarded to onActionClickedListener.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.text.inflateView
import app.text.toColorStateList
import app.util.nullIfEmpty
import com.dravono.apps.core.R
import theme.Coloring

/** View to use when showing content in given feature is empty. */
class EmptyView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * Invoked on each action-button click; while null, clicks do nothing.
   */
  var onActionClickedListener: (() -> Unit)? = null

  private fun onActionButtonClick(v: View) {
    onActionClickedListener?.invoke()
  }

  fun setColoring(coloring: Coloring) {
    findViewById<Button>(R.id.actionButton).backgroundTintList = coloring.accentColor().toColorStateList()
  }

  var title: String?
    get() = findViewById<TextView>(R.id.titleView).text.toString()
    set(value) {
      findViewById<TextView>(R.id.titleView).text = value
    }

  var message: String?
    get() = findViewById<TextView>(R.id.messageView).text.toString()
    set(value) {
      findViewById<TextView>(R.id.messageView).text = value
    }

  /**
   * A null value hides the button (GONE) and any other value shows it. The getter maps empty text
   * back to null through nullIfEmpty.
   */
  var actionText: String?
    get() = findViewById<Button>(R.id.actionButton).text.toString().nullIfEmpty()
    set(value) {
      val buttonView = findViewById<Button>(R.id.actionButton)
      buttonView.text = value
      buttonView.visibility = if (value == null) GONE else VISIBLE
    }

  var imageDrawable: Drawable?
    get() = findViewById<ImageView>(R.id.imageView).drawable
    set(value) {
      findViewById<ImageView>(R.id.imageView).setImageDrawable(value)
    }

  init {
    // The layout must be inflated before the setters below run, since each setter finds its child
    // view by id.
    inflateView(R.layout.view_empty, true)
    // A missing attribute yields null, so an EmptyView without actionText starts with its button
    // hidden.
    val a = context.theme.obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0)
    try {
      title = a.getString(R.styleable.EmptyView_title)
      message = a.getString(R.styleable.EmptyView_message)
      actionText = a.getString(R.styleable.EmptyView_actionText)
      imageDrawable = a.getDrawable(R.styleable.EmptyView_image)
    } finally {
      // The finally block recycles the TypedArray even if a setter throws.
      a.recycle()
    }
    findViewById<Button>(R.id.actionButton).setOnClickListener(::onActionButtonClick)
  }
}
