package section

/** A row that heads a section of a list, with the section's title. */
interface SectionHeader {
    val text: String
}
