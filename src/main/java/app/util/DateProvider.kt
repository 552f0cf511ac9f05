package app.util

import time.DateTime

/**
 * Gives the current moment; classes take it instead of reading the clock themselves.
 */
open class DateProvider {
    open fun now(): DateTime = DateTime.now()
}
