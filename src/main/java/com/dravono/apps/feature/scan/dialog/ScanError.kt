package com.dravono.apps.feature.scan.dialog

/**
 * Why a scanned code could not be used: scanning is not available for the user, or the code is
 * not one the platform knows.
 */
enum class ScanError {
    NOT_AVAILABLE,
    UNKNOWN_CODE
}
