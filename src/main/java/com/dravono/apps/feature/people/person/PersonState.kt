package com.dravono.apps.feature.people.person

import androidx.annotation.StringRes
import com.dravono.apps.core.ui.base.ViewState

/** Whether the card asking the viewer to rate the person shows, and in which form. */
enum class RatingVisibility {
    HIDDEN,
    NOT_RATED,
    RATED
}

typealias HintState = RatingVisibility

/** The profile page: its rows and the pending rating hint, deletion and messages. */
data class PersonState(
    val items: List<PersonItem> = emptyList(),
    val isRefreshing: Boolean = false,
    override val errorMessage: String? = null,
    val canRate: Boolean = false,
    val ratingState: RatingVisibility = RatingVisibility.HIDDEN,
    @StringRes val ratingText: Int? = null,
    val isDeleting: Boolean = false,
    val isDeleted: Boolean = false
) : ViewState {
    /** A rating just given shows its thanks; otherwise the hint asks for one while the viewer can rate. */
    val hintState: HintState
        get() = if (ratingState == RatingVisibility.HIDDEN && canRate) RatingVisibility.NOT_RATED else ratingState
    val isLoading: Boolean get() = isDeleting
    val isFinished: Boolean get() = isDeleted
    val message: String? get() = errorMessage
}
