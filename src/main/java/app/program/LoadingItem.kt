package app.program

/**
 * A placeholder row shown while a page of the list loads.
 */
object LoadingItem : ProgramItem() {
    override fun diffId(): String = "loading"

    fun repeat(count: Int): List<LoadingItem> = List(count) { LoadingItem }
}
