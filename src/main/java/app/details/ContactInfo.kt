package app.details

import detailitems.ExhibitorSectionItem

/**
 * Placeholder row shown under the header while the exhibitor's details load.
 */
object ContactInfo : ExhibitorSectionItem
