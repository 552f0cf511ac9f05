package com.dravono.apps.feature.chat

/**
 * The chat screens' plurals, under the names their holders use.
 */
object PluralResources {
    @JvmField
    val daysLeft: Int = R.plurals.chat_form_days_left
    @JvmField
    val hoursLeft: Int = R.plurals.chat_form_hours_left
}
