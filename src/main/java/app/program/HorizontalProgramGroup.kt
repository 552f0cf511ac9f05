/*
 * A titled row of programs; every instance has the class name as its diff id, so list diffing
 * treats any two groups as the same item.
 */
package app.program

data class HorizontalProgramGroup(
        val title: String?,
        val program: List<Program>,
        val isAiRecommendation: Boolean = true
) : ProgramItem() {

    private val className: String = HorizontalProgramGroup::class.java.name

    override fun diffId(): String = className
}
