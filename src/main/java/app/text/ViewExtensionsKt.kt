/*
 * Extension and helper functions for Android views, contexts, colors and text used by the UI
 * layer. Several build on one another. The margin and outline helpers convert dp through
 * viewDpToPx and dpToPx. The snackbar overloads funnel into one that applies white text and the
 * app font. applyColoring resolves its default text color through getColorCompat. The fade and
 * slide helpers return the ViewPropertyAnimator and switch visibility in start or end actions, so
 * fadeOut and slideOutDown leave the view GONE while fadeIn and slideInDown make it VISIBLE again.
 */
package app.text

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Outline
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import core.R as CoreR
import logging.Logger
import theme.Coloring

/**
 * Alpha is left at 0 and visibility becomes GONE only when the animation ends; fadeIn restores
 * both.
 */
fun View.fadeOut(
    duration: Long = 250
) = animate()
    .alpha(0f)
    .setDuration(duration).withEndAction {
        visibility = View.GONE
    }

/**
 * Finds suitable Activity by traversing context hierarchy
 * @return Suitable activity, and Activity isn't found returns null
 */
tailrec fun Context.findActivity(): Activity? {
    // Each ContextWrapper is unwrapped through baseContext; a chain that ends in a plain Context
    // without reaching an Activity, as an application context's does, yields null.
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}

/**
 * Inflates Color with given [colorId]. Provides backward compatibility
 * if needed
 *
 * @param colorId Color resource
 * @return [Int] representing resolved color
 */
fun Context.getColorCompat(@ColorRes colorId: Int): Int {
    // Some callers pass a theme attribute; its colour is the one the current theme gives it.
    if (resources.getResourceTypeName(colorId) == "attr") {
        // With resolveRefs true, an attribute that points at a color resource puts that id in
        // resourceId, which is then resolved as a color; a literal color in the theme leaves
        // resourceId 0 and the color in data.
        val value = android.util.TypedValue()
        theme.resolveAttribute(colorId, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
    }
    return ContextCompat.getColor(this, colorId)
}

/**
 * Inflates Color with given [colorId]. Provides backward compatibility
 * if needed
 *
 * @param colorId Color resource
 * @return [Int] representing resolved color
 */
fun Resources.getResourceColor(@ColorRes colorId: Int): Int {
    // From API 23 the theme-aware overload is called with a null theme, while older versions use
    // the deprecated single-argument form.
    return when (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        true -> getColor(colorId, null)
        else -> getColor(colorId)
    }
}

fun RecyclerView.ViewHolder.getItemContext(): Context = itemView.context

/**
 * The application object must implement SetupProvider, or the cast throws ClassCastException.
 */
fun Context.getSetupProvider() = (applicationContext as SetupProvider).coloring

@Suppress("DEPRECATION")
fun Context.getDrawableCompat(@DrawableRes resId: Int) = ContextCompat.getDrawable(this, resId)

/**
 * Puts the given drawables at the text's start and end (a null side is left empty), each tinted
 * with [tintColor] when one is given.
 */
fun TextView.setDrawables(@DrawableRes start: Int? = null, @DrawableRes end: Int? = null, @ColorInt tintColor: Int? = null) {
    // Each drawable is mutated before tinting so the tint stays on this copy and does not reach
    // other users of the same resource; start and end are relative, so they swap sides in
    // right-to-left layouts.
    val (startDrawable, endDrawable) = listOf(start, end).map { res ->
        res?.let { context.getDrawableCompat(it)?.mutate() }?.apply { tintColor?.let { color -> setTint(color) } }
    }
    setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, null, endDrawable, null)
}

fun View.getLayoutInflater(): LayoutInflater = LayoutInflater.from(context)

/**
 * Walks the tree depth first and adds each group's descendants before the group itself, leaving
 * out the receiver; for a root holding group A (with child B) and view C the result is [B, A, C].
 */
fun ViewGroup.getAllChildViews(): List<View> {
    val childViews = (0 until childCount).map { getChildAt(it) }
    val result = mutableListOf<View>()
    for (childView in childViews) {
        if (childView is ViewGroup) {
            result.addAll(childView.getAllChildViews())
        }
        result.add(childView)
    }
    return result
}

fun Context.hasPermissions(vararg permissions: String): Boolean {
    return permissions.all {
        // Any result other than PERMISSION_DENIED counts as granted, and an empty permission list
        // gives true because all holds on no elements.
        ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_DENIED
    }
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Passing this as the root lets the layout's params be built for this group even when not
 * attached; with attachToRoot true the inflater returns this group rather than the new view.
 */
fun ViewGroup.inflateView(
    @LayoutRes resId: Int,
    attachToRoot: Boolean = false
): View = LayoutInflater.from(context).inflate(resId, this, attachToRoot)

/**
 * True also when the content fits without scrolling, since the list then cannot scroll down at
 * all.
 */
fun RecyclerView.isAtEnd(): Boolean = !canScrollVertically(1)

fun Context.isGooglePlayServicesAvailable(): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    // Any status other than SUCCESS, such as missing, disabled or needing an update, counts as
    // unavailable.
    return googleAPI.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}

/** The activity's content view, the usual anchor of a snackbar. */
fun Activity.findContentView(): View = findViewById(android.R.id.content)

fun makeSnackbar(view: View, @StringRes message: Int, duration: Int): Snackbar {
    return makeSnackbar(view, view.context.getString(message), duration)
}

fun makeSnackbar(view: View, message: CharSequence, duration: Int): Snackbar {
    val snack = Snackbar.make(view, message, duration)
        .setActionTextColor(Color.WHITE)
    // R here is the Material library's, which owns the id of the snackbar's message view; the
    // message gets white text and the app font, while the action text was made white above.
    snack.view.findViewById<TextView>(R.id.snackbar_text).apply {
        setTextColor(Color.WHITE)
        typeface = ResourcesCompat.getFont(view.context, CoreR.font.app_font)
    }
    return snack
}

fun View.setMargins(
    left: Float? = null,
    top: Float? = null,
    right: Float? = null,
    bottom: Float? = null
) {
    val lp = layoutParams
    // Views whose params carry no margins are left unchanged, and a null side keeps its current
    // margin; reassigning layoutParams makes the view lay out again.
    if (lp is ViewGroup.MarginLayoutParams) {
        if (left != null) lp.leftMargin = viewDpToPx(left)
        if (top != null) lp.topMargin = viewDpToPx(top)
        if (right != null) lp.rightMargin = viewDpToPx(right)
        if (bottom != null) lp.bottomMargin = viewDpToPx(bottom)
        layoutParams = lp
    }
}

/**
 * toInt truncates, so 3dp at density 2.625 is 7.875px and becomes 7.
 */
fun Context.dpToPx(dp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

fun View.viewDpToPx(dp: Float): Int = context.dpToPx(dp)

/** Rounds the view's outline (its clip and shadow) by [radiusDp] dp at every corner. */
fun View.applyRoundedOutline(radiusDp: Float) {
    // The radius is fixed when this is called, while the rectangle uses the view's size each time
    // the outline is queried, so it follows resizes.
    val radius = viewDpToPx(radiusDp).toFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    // Without clipToOutline the outline would shape only the shadow and not the drawn content.
    clipToOutline = true
}

/**
 * A channel is replaced only when given, each in 0..255; 0xFF112233.withChannels(alpha = 0x80)
 * gives 0x80112233.
 */
@ColorInt
fun Int.withChannels(
    alpha: Int? = null,
    red: Int? = null,
    green: Int? = null,
    blue: Int? = null
) = Color.argb(
    alpha ?: Color.alpha(this),
    red ?: Color.red(this),
    green ?: Color.green(this),
    blue ?: Color.blue(this)
)

@ColorInt
fun Int.withAlpha(alpha: Int) = withChannels(alpha = alpha)

fun Snackbar.setSnackbarBackground(color: Int): Snackbar {
    view.setBackgroundColor(color)
    return this
}

fun Button.setCompoundDrawables(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null,
    tint: Int? = null
) {
    // Sides are absolute left and right, unlike setDrawables; a null id leaves that side empty,
    // and a given tint applies to every side.
    val leftDrawable = left?.let { context.getDrawable(it) }
    val rightDrawable = right?.let { context.getDrawable(it) }
    val topDrawable = top?.let { context.getDrawable(it) }
    val bottomDrawable = bottom?.let { context.getDrawable(it) }
    if (tint != null) {
        leftDrawable?.setTint(tint)
        rightDrawable?.setTint(tint)
        topDrawable?.setTint(tint)
        bottomDrawable?.setTint(tint)
    }
    setCompoundDrawablesWithIntrinsicBounds(
        leftDrawable, topDrawable, rightDrawable, bottomDrawable
    )
}

fun FloatingActionButton.setFabShown(isShown: Boolean) {
    if (isShown) {
        show()
    } else {
        hide()
    }
}

/**
 * Sets the text in TextView only if it is not null, hides it otherwise.
 *
 * @param textRes text resource or null
 */
fun TextView.setTextResOrHide(@StringRes textRes: Int?) {

    // Clearing the text on null keeps stale text from reappearing if the view is made visible
    // later.
    if (textRes != null) {
        setText(textRes)
    } else {
        text = null
    }

    visibility = if (textRes != null) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * Sets the text in TextView only if it is not null, hides it otherwise.
 *
 * @param text text or null
 */
fun TextView.setTextOrHide(text: String?) {

    this.text = text
    // Only null hides the view; an empty string leaves it VISIBLE with no text.
    visibility = if (text != null) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

fun View.showSoftKeyboard() {
    // Posting defers the focus request and keyboard call until the UI thread has finished its
    // current work, such as showing the view.
    post {
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Convenient method for displaying toast messages.
 */
fun Context.showToastResource(
    @StringRes message: Int,
    duration: Int = Toast.LENGTH_SHORT
) = Toast.makeText(this, message, duration).show()

/**
 * Convenient method for displaying toast messages.
 */
fun Context.showToast(
    text: String,
    duration: Int = Toast.LENGTH_SHORT
) = Toast.makeText(this, text, duration).show()

fun TextView.addDebouncedTextListener(
    delayMillis: Long = 0,
    action: (CharSequence) -> Unit
) {
    // The runnable reads the view's text when it runs, not the Editable given to the watcher; with
    // delayMillis 300 and edits 100ms apart giving "a" then "ab", action runs once with "ab",
    // 300ms after the last edit.
    val runnable = Runnable {
        action.invoke(text)
    }

    // With a positive delay only the text after the last change within the delay is reported
    addTextChangedListener(object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (delayMillis <= 0) {
                // A zero or negative delay reports every change at once with the watcher's
                // Editable.
                action.invoke(s)
            } else {
                removeCallbacks(runnable)
                postDelayed(runnable, delayMillis)
            }
        }
    })
}

/**
 * Moves the view back to translationY 0, its laid-out position, undoing slideOutDown; it becomes
 * VISIBLE as the animation starts.
 */
fun View.slideInDown(
    duration: Long = 250
) = animate().withStartAction {
    visibility = View.VISIBLE
}
    .setDuration(duration)
    .translationY(0f)

fun TextView.animateTextChange(
    newText: String?,
    duration: Long = 300L
) {
    // The duration is split between fading to 0.1 and fading back to 1, so 300 gives 150ms each
    // (301 also gives 150 by integer division); the text is swapped at the dimmest point.
    animate()
        .alpha(0.1f)
        .setDuration(duration / 2)
        .withEndAction {
            text = newText
            animate().setDuration(duration / 2).alpha(1f)
        }
}

/**
 * height is read when this is called, so a view not yet laid out has height 0 and only turns GONE
 * without moving.
 */
fun View.slideOutDown(
    duration: Long = 250
) = animate()
    .translationY(height.toFloat())
    .setDuration(duration).withEndAction {
        visibility = View.GONE
    }

/**
 * A missing '#' is added, so "FF0000" parses like "#FF0000"; any parse failure is logged and
 * default is returned instead of being thrown.
 */
fun String.parseColorOrDefault(@ColorInt default: Int = Color.BLACK): Int = try {
    Color.parseColor(
        when (startsWith('#')) {
            true -> this
            else -> "#${this}"
        }
    )
} catch (e: Exception) {
    Logger.error(e, "Error parsing color: $this, using default color: ${default.formatColorHex()}")
    default
}

fun @receiver:ColorInt Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

/**
 * Masking with 0xFFFFFF drops alpha, so 0x80FF0000 formats as "#FF0000", always as six zero-padded
 * uppercase hex digits.
 */
fun @receiver:ColorInt Int.formatColorHex(): String = "#%06X".format(0xFFFFFF and this)

typealias TabConfiguration = (tab: TabLayout.Tab, position: Int) -> Unit

fun TabLayout.setupTabs(
    viewPager: ViewPager2,
    configure: TabConfiguration = { _, _ -> }
): TabLayoutMediator {
    // The view pager needs an adapter before attach, which otherwise throws IllegalStateException;
    // the returned mediator lets the caller detach it later.
    val mediator = TabLayoutMediator(this, viewPager) { tab, position -> configure(tab, position) }
    mediator.attach()
    return mediator
}

fun String.fromHtml(): Spanned {
    // From API 24, legacy mode keeps the parsing behaviour of the deprecated single-argument call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
        this,
        Html.FROM_HTML_MODE_LEGACY
    ) else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun Button.applyColoring(coloring: Coloring) {
    // ColorStateList takes the first matching state set, and the empty set matches every state, so
    // it must come last for the activated entry to win; the background tint is the primary color
    // in every state.
    backgroundTintList = coloring.primaryColor.toColorStateList()
    // Activated buttons use the coloring's color, all others the default text color
    setTextColor(
        ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_activated), intArrayOf()),
            intArrayOf(coloring.primaryColor, context.getColorCompat(CoreR.color.button_text))
        )
    )
}

/**
 * Fades from the current alpha to 1, so after fadeOut (alpha 0) the view fades back, while a view
 * already at alpha 1 simply becomes visible.
 */
fun View.fadeIn(
    duration: Long = 250
) = animate().withStartAction {
    visibility = View.VISIBLE
}
    .setDuration(duration)
    .alpha(1f)
