/*
 * Reads a String extra that must be present, throwing IllegalArgumentException that names the
 * extra when it is missing or null.
 */
package app.util

import android.content.Intent

fun Intent.getRequiredStringExtra(name: String): String {
    return requireNotNull(getStringExtra(name)) { "expected extra '$name' to be not null" }
}
