/*
 * Places an ExpandableTextView above a button that toggles it between collapsed and expanded. The
 * button is visible only while the text view reports hidden text. Its label is kept in step both
 * by updateButtonVisibility and by the onExpanded and onCollapsed callbacks the text view fires.
 * Setting text through the text property rechecks the button each time.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.text.setPressedTextColor
import com.dravono.apps.core.R

class ExpandableTextLayout @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes), ExpandableTextView.OnExpandListener {

  private val seeMoreText = context.getString(R.string.common_see_more)
  private val showLessText = context.getString(R.string.extend_description_label_text_show_less)

  var text: CharSequence
    get() = tv.text
    set(value) {
      tv.text = value
      // New text may or may not overflow the collapsed line limit, so the button is rechecked
      // after every change.
      this.updateButtonVisibility()
    }

  val tv: ExpandableTextView
    get() = findViewById(R.id.textView)

  init {
    orientation = VERTICAL

    val layoutInflater = LayoutInflater.from(context)
    val content = layoutInflater.inflate(R.layout.view_expandable_text_layout, this, true)

    updateButtonVisibility()
    content.findViewById<ButtonUnderlined>(R.id.switchButton).setOnClickListener(::onSeeMoreClick)

    tv.addOnExpandListener(this)
    // hasHiddenText returns false while the text view has no layout, so the check is repeated
    // after the first layout pass through post.
    tv.post(::updateButtonVisibility)
    tv.movementMethod = LinkMovementMethod.getInstance()
  }

  private fun onSeeMoreClick(v: View) {
    toggleExpansion()
  }

  fun setTextColors(normal: Int, link: Int) {
    tv.setTextColor(normal)
    tv.setLinkTextColor(link)
  }

  fun toggleExpansion() {
    // This runs before toggle, so the label first matches the old state; the expand or collapse
    // callback then sets it for the new state.
    updateButtonVisibility()
    tv.toggle()
  }

  fun setSeeMorePressedColor(color: Int) {
    val seeMoreButton = findViewById<ButtonUnderlined>(R.id.switchButton)
    seeMoreButton.setPressedTextColor(color)
  }

  private fun updateButtonVisibility() {
    if (tv.hasHiddenText()) {

      val newTextButton = if (tv.isExpanded()) showLessText else seeMoreText
      val seeMoreButton = findViewById<ButtonUnderlined>(R.id.switchButton)

      seeMoreButton.text = newTextButton
      seeMoreButton.visibility = VISIBLE

    } else {
      findViewById<ButtonUnderlined>(R.id.switchButton).visibility = GONE
    }
  }

  override fun onExpanded(view: ExpandableTextView) {
    findViewById<ButtonUnderlined>(R.id.switchButton).text = showLessText
  }

  override fun onCollapsed(view: ExpandableTextView) {
    findViewById<ButtonUnderlined>(R.id.switchButton).text = seeMoreText
  }

  fun setTextAppearance(resId: Int) {
    tv.setTextAppearance(context, resId)
  }

  fun setTextOrHide(text: CharSequence?) {
    // Null is stored as empty text. The layout stays visible only when the text has a
    // non-whitespace character; for example, "  " hides it.
    this.text = text ?: ""
    visibility = when {
      text?.isNotBlank() == true -> VISIBLE
      else -> GONE
    }
  }

}
