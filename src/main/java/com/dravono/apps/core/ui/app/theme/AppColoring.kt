package com.dravono.apps.core.ui.app.theme

/** The app's colouring under the name the video screens use: the one [theme.Coloring]. */
typealias AppColoring = theme.Coloring
