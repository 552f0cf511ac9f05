package app.contacts

/** A row of the contacts list: a section header (a letter), a contact, or the tags section. */
interface HeaderItem
