package sections

/**
 * A list section's header: its text, and whether it is the section currently picked.
 */
interface SectionHeader {
    val text: String
    var isSelected: Boolean
}
