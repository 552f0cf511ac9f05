/*
 * Each constant is the id of a string resource the people screens show, under the name their code
 * uses for it. Callers therefore refer to these names rather than to R.string directly.
 */
package com.dravono.apps.feature.people

/** The people screens' string resources under the names the code reads them by. */
object PeopleDimens {
    const val common_add = R.string.common_add
    const val common_edit = R.string.common_edit
    const val connect_with = R.string.connect_with
    const val delete_contact_detail_popup_menu = R.string.delete_contact_detail_popup_menu
    const val empty_note = R.string.empty_note
    const val error_message = R.string.error_message
    const val error_title = R.string.error_title
    const val event_true = R.string.event_true
    const val no_results_message = R.string.no_results_message
    const val no_results_title = R.string.no_results_title
    /**
     * The rating and request-sent texts point at resources ending in _people, a suffix that the
     * constant names drop.
     */
    const val ratingNegativeText = R.string.rating_negative_people
    const val ratingPositiveText = R.string.rating_positive_people
    const val ratingThanksText = R.string.rating_thanks_people
    const val requestSentText = R.string.request_sent_people
}
