package datasource

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The data entry point the app graph exposes to the shared UI.
 */
@Singleton
class DataManager @Inject constructor()
