package theme

/** The app's colouring as ColoringManager holds it: the one [Coloring]. */
typealias AppColoring = Coloring

/** The colouring an item is bound with: the one [Coloring]. */
typealias ItemColoring = Coloring
