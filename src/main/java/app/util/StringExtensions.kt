package app.util

import android.net.Uri
import android.util.Patterns
import java.net.URLEncoder

/**
 * Returns false when called with no arguments.
 */
fun anyNotNull(vararg items: Any?): Boolean {
    return items.any { it != null }
}

/**
 * Form encoding: spaces become '+'. An unknown encoding name throws UnsupportedEncodingException.
 */
fun String.urlEncode(encoding: String = "UTF-8"): String {
    return URLEncoder.encode(this, encoding)
}

/**
 * The whole string must match, not just a substring.
 */
fun String.isValidEmail(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Whitespace-only strings also become null.
 */
fun <T : CharSequence> T?.nullIfBlank(): T? {
    return if (this.isNullOrBlank()) null else this
}

fun <T : CharSequence> T?.nullIfEmpty(): T? {
    return if (this.isNullOrEmpty()) null else this
}

/**
 * A description ready to be shown as HTML: a text written without markup keeps its line breaks
 * (as <br>); HTML is left as it is. Null stays null.
 */
fun String?.formatDescription(): String? = this?.trim()?.let {
    if (it.contains('<')) it else it.replace("\r\n", "\n").replace("\n", "<br>")
}

fun <T, C : Collection<T>> C.nullIfEmptyCollection(): C? {
    return if (this.isEmpty()) null else this
}

fun String.ensureHttp(): String {
    return when {
        startsWith("http") || startsWith("https") -> this
        else -> "http://$this"
    }
}

fun String.ensureHttps(): String {
    return when {
        startsWith("https") -> this
        startsWith("http") -> replaceFirst("http", "https")
        else -> "https://$this"
    }
}

/**
 * Only 32-bit hash values, sign-extended to Long, so collisions follow String.hashCode.
 */
fun String.hashLong(): Long = hashCode().toLong()

fun String.toUri(): Uri = Uri.parse(this)
