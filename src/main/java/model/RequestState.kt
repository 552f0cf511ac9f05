package model

/** Where a connection or meeting request stands in a request list: answerable, being answered, or answered. */
enum class RequestState {
    IDLE,
    LOADING,
    ACCEPTED,
    REJECTED
}
