package app.text

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.R
import app.util.CrashReporter

/**
 * This method returns a list of the index of the specified word.
 */
fun CharSequence.findAllIndices(word: String): List<Int> {
    var index = 0
    // Padding is 0 on the first pass so a match at index 0 is found. Searching then resumes one
    // word length later, so overlapping matches are skipped, e.g. "aa" in "aaaa" gives [0, 2].
    var padding = 0
    val result = ArrayList<Int>()
    do {
        index = indexOf(word, index + padding)
        if (index != -1) {
            result += index
        }
        padding = word.length
    } while (index != -1)
    return result
}

/**
 * This method replaces every digit with its form from the number format resource,
 * e.g. to show localized digits in Arabic text.
 */
fun String.localizeDigits(context: Context?): String {
    context ?: return this

    // Each matched digit is replaced everywhere in the accumulated string with its formatted form.
    return "[0-9]".toRegex().findAll(this).fold(this) { acc, matchResult ->
        acc.replace(matchResult.value, matchResult.value.toInt().formatNumber(context), true)
    }
}

/**
 * Function that insert icons to the text according to the provided list of icons.
 * If the length of the icons and placeholders do not match, it sends a crash log and return the unaltered sequence.
 * If you don't have too many icons, better use the function for prepending/appending icon individually.
 * @receiver The sequence that contains tag like: {image} to represent position where to place an icon
 * @param iconDrawableResIds A list of icons that will be inserted into the sequence
 * @param tint If provided the color will be applied to the icon.
 */
fun CharSequence.insertIcons(context: Context, @DrawableRes iconDrawableResIds: IntArray, @ColorInt tint: Int? = null): SpannableString {
    // The spans cover the "{image}" characters, which stay in the text but are drawn as the icon.
    val resultSequence = SpannableString(this)
    val indexes = findAllIndices("{image}")
    // On a count mismatch no icon is inserted at all, not even partially.
    if (indexes.size != iconDrawableResIds.size) {
        CrashReporter.logMessage("You provided ${iconDrawableResIds.size} icons, while there are ${indexes.size} {image} placeholders in the string.")
        return resultSequence
    }
    indexes.forEachIndexed { i, index ->
        ContextCompat.getDrawable(context, iconDrawableResIds[i])?.let {
            val drawable =  if (tint != null) {
                // mutate() keeps the tint from changing other users of the same drawable resource.
                it.mutate().apply { setTintList(tint.toColorStateList()) }
            } else it
            // ImageSpan needs bounds to draw, so the icon is sized to its intrinsic dimensions.
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // Centre alignment exists from Android Q on; older versions use the default bottom
            // alignment.
            resultSequence.setSpan(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ImageSpan(drawable, DynamicDrawableSpan.ALIGN_CENTER) else ImageSpan(drawable), index, index + "{image}".length, 0)
        }
    }
    return resultSequence
}

/**
 * @receiver The sequence that will be prepended by the specific icon
 * @param iconDrawableResId Id of the drawable resource
 * @param tint If provided the color will be applied to the icon.
 * @param separator Space that should be add between the icon and the beginning of the sequence
 */
fun CharSequence.prependIcon(context: Context, @DrawableRes iconDrawableResId: Int, @ColorInt tint: Int? = null, separator: String = " "): SpannableString {
    // If the receiver already contains "{image}", the counts no longer match and the text is
    // returned without the icon.
    return "{image}$separator${this}".insertIcons(context, intArrayOf(iconDrawableResId), tint)
}

/**
 * @receiver The sequence that will be appended by the specific icon
 * @param iconDrawableResId Id of the drawable resource
 * @param tint If provided the color will be applied to the icon.
 * @param separator Space that should be add between the end of the sequence and the icon
 */
fun CharSequence.appendIcon(context: Context, @DrawableRes iconDrawableResId: Int, @ColorInt tint: Int? = null, separator: String = " "): SpannableString {
    return "${this}$separator{image}".insertIcons(context, intArrayOf(iconDrawableResId), tint)
}


fun Int.formatNumber(context: Context?): String {
    return formatNumberWith(context?.resources)
}

fun Int.formatNumberWith(resources: Resources?): String {
    // Without resources the number falls back to its plain toString() form.
    resources ?: return this.toString()
    return resources.getString(R.string.__number, this)
}

/**
 * This text with the icon put in front of it, tinted when a tint is given.
 */
fun CharSequence.withIcon(
    context: Context,
    @DrawableRes iconDrawableResId: Int,
    @ColorInt tint: Int? = null
): CharSequence = prependIcon(context, iconDrawableResId, tint)
