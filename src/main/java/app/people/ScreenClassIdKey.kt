package app.people

object ScreenClassIdKey : PeopleListItem {

    /**
     * The id is this object's fully qualified class name; a named object always has one, so !!
     * holds.
     */
    override val id: String
        get() = ScreenClassIdKey::class.java.canonicalName!!

    /** count placeholders, one per row still loading. */
    fun repeat(count: Int): List<ScreenClassIdKey> = List(count) { this }
}
