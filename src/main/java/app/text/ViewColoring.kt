/*
 * Extension functions that apply a theme Coloring to views. colorTaggedViews walks every child
 * view and chooses a treatment by view type and by tag strings read from resources, and colours
 * rating bars whatever their tag. The two private helpers read resource ids and the Editor object
 * from TextView's non-public fields by reflection to tint the cursor and the centre selection
 * handle. Any failure there is logged and swallowed, and the view keeps its old drawables.
 */
package app.text

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dravono.apps.core.ui.widget.ColorableTextInputLayout
import core.R
import logging.Logger
import theme.Coloring

/**
 * Tags are compared with == against the resource strings, and only the first matching branch runs:
 * Button and EditText extend TextView, so either one tagged with textTag takes the plain TextView
 * branch.
 */
fun ViewGroup.colorTaggedViews(coloring: Coloring) {
    val textTag = context.getString(R.string.tagColorableText)
    val buttonTag = context.getString(R.string.tagColorableButton)
    val textButtonTag = context.getString(R.string.tagColorableTextButton)
    val editTextTag = context.getString(R.string.tagColorableEditText)
    val imageTextColorTag = context.getString(R.string.tagColorableImageTextColor)
    getAllChildViews().forEach {
        when {
            it is TextView && it.tag == textTag -> {
                it.setTextColor(coloring.textColor)
                it.setLinkTextColor(coloring.primaryColor)
            }
            it is Button && it.tag == buttonTag -> {
                it.backgroundTintList = ColorStateList.valueOf(coloring.primaryColor)
                it.isPressed = true //Cycle the pressed state after changing the tint
                it.isPressed = false
            }
            it is Button && it.tag == textButtonTag -> it.setTextColor(coloring.primaryColor)
            it is EditText && it.tag == editTextTag -> {
                it.setTextColor(coloring.textColor)
                setTextSelectHandleColor(it, coloring.primaryColor)
                setCursorDrawableColor(it, coloring.primaryColor)
                // mutate() keeps the colour filter off other views that share the background's
                // drawable state; the filtered drawable is then set as the background again.
                it.background.mutate().apply {
                    setColorFilter(coloring.primaryColor, PorterDuff.Mode.SRC_ATOP)
                }.also(it::setBackground)
            }
            it is ColorableTextInputLayout && it.tag == editTextTag -> it.setHintColor(coloring.primaryColor)
            it is ImageView && it.tag == imageTextColorTag -> it.imageTintList = ColorStateList.valueOf(coloring.textColor)
            // Rating bars need no tag, so every RatingBar in the tree is recoloured.
            it is RatingBar -> it.colorRatingBar(coloring)
        }
    }
}

/**
 * Needs progressDrawable to be a LayerDrawable, or the cast throws; layer 0 gets the secondary
 * colour, while the primary colour tints progress and secondary progress.
 */
fun RatingBar.colorRatingBar(coloring: Coloring) {
    progressTintList = ColorStateList.valueOf(coloring.primaryColor)
    secondaryProgressTintList = ColorStateList.valueOf(coloring.primaryColor.withAlpha(17))
    (progressDrawable as LayerDrawable).getDrawable(0).setTint(coloring.secondaryColor.withAlpha(17))
}

fun SearchView.setSearchViewTextColor(@ColorInt color: Int) {
    // search_src_text is the query field inside AppCompat's SearchView; the text appearance is
    // applied before the colour so that it does not replace it.
    findViewById<EditText>(androidx.appcompat.R.id.search_src_text).apply {
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title)
        setTextColor(color)
    }
}

/**
 * The refresh spinner uses secondaryColor, then primaryColor; its background comes from a fixed
 * colour resource, not from the Coloring.
 */
fun SwipeRefreshLayout.colorSwipeRefreshLayout(coloring: Coloring) {
    setColorSchemeColors(coloring.secondaryColor, coloring.primaryColor)
    setProgressBackgroundColorSchemeResource(R.color.swipeRefreshProgressBackground)
}

fun EditText.colorEditText(coloring: Coloring) {
    setTextSelectHandleColor(this, coloring.primaryColor)
    setCursorDrawableColor(this, coloring.primaryColor)
    setTextColor(coloring.textColor)
}

/**
 * Loads the cursor drawable by TextView's cursor resource id, tints it with SRC_IN and stores it
 * in the Editor's mCursorDrawable field; any reflection exception is logged and the cursor is left
 * as it was.
 */
private fun setCursorDrawableColor(editText: EditText, @ColorInt color: Int) {
    try {
        val fCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
        fCursorDrawableRes.isAccessible = true
        val mCursorDrawableRes = fCursorDrawableRes.getInt(editText)
        val fEditor = TextView::class.java.getDeclaredField("mEditor")
        fEditor.isAccessible = true
        val editor = fEditor.get(editText)
        // Get the drawable and set a color filter
        val drawable = ContextCompat.getDrawable(
            editText.context,
            mCursorDrawableRes
        )
        drawable?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        // The same tinted drawable fills both slots of the array.
        val drawables = arrayOf(drawable, drawable)
        val fCursorDrawable = editor.javaClass.getDeclaredField("mCursorDrawable")
        fCursorDrawable.isAccessible = true
        fCursorDrawable.set(editor, drawables)
    } catch (ex: Exception) {
        Logger.d(ex, "Error using reflection on EditText!")
    }

}

/**
 * Only the centre handle is replaced; the left and right selection handles keep their colour, and
 * a null drawable lands in the catch through the !! and is only logged.
 */
private fun setTextSelectHandleColor(editText: EditText, @ColorInt color: Int) {
    try {
        val fmTextSelectHandleRes = TextView::class.java.getDeclaredField("mTextSelectHandleRes")
        fmTextSelectHandleRes.isAccessible = true
        val mTextSelectHandleRes = fmTextSelectHandleRes.getInt(editText)
        val fEditor = TextView::class.java.getDeclaredField("mEditor")
        fEditor.isAccessible = true
        val editor = fEditor.get(editText)
        // Get the drawable and set a color filter
        val drawable = ContextCompat.getDrawable(editText.context, mTextSelectHandleRes)
        drawable!!.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        val fmSelectHandleCenter = editor.javaClass.getDeclaredField("mSelectHandleCenter")
        fmSelectHandleCenter.isAccessible = true
        fmSelectHandleCenter.set(editor, drawable)
    } catch (ex: Exception) {
        Logger.d(ex, "Error using reflection on EditText!")
    }
}

/**
 * The first matching state set wins: pressed gives pressedColor, while not-pressed and the empty
 * catch-all give the text colour read before this call.
 */
fun TextView.setPressedTextColor(@ColorInt pressedColor: Int) {
    val defaultColor = textColors.defaultColor
    val colorStateList = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_pressed),
            intArrayOf()
        ),
        intArrayOf(pressedColor, defaultColor, defaultColor)
    )
    setTextColor(colorStateList)
    // Below API 23 only the text colour follows the pressed state; the compound drawables keep
    // their tint.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setCompoundDrawableTintList(colorStateList)
}

/** Text and compound drawables in one colour, as a text button in the theme colour shows them. */
fun TextView.setColorTint(@ColorInt color: Int) {
    setTextColor(color)
    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(color))
}
