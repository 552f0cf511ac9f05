package paging

/**
 * One page of a paged list: its items, the cursors to the pages around it and whether those
 * exist. [key] asks for the next page, [previousKey] for the previous one.
 */
data class Page<T>(
    val hasNext: Boolean,
    val hasPrevious: Boolean,
    val previousKey: String?,
    val key: String?,
    val totalCount: Int,
    val error: Throwable?,
    val items: List<T>
) {
    companion object {
        /**
         * The page before the first one: no items, no cursors, and nothing before it.
         */
        fun <T> empty(): Page<T> = Page(false, false, null, null, 0, null, emptyList())

        /** The whole list in one page, with nothing before or after it. */
        fun <T> just(items: List<T>): Page<T> = Page(false, false, null, null, items.size, null, items)
    }

    /** The same page with its items transformed, dropping those that map to null. */
    fun <R : Any> mapNotNull(transform: (T) -> R?): Page<R> =
        Page(hasNext, hasPrevious, previousKey, key, totalCount, error, items.mapNotNull(transform))
}
