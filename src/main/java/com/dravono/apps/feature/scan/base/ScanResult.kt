package com.dravono.apps.feature.scan.base

import com.dravono.apps.feature.scan.dialog.ScanError

/**
 * Where a scanned code leads once it has been read.
 */
sealed class ScanResult {

    /** The code is a person's badge: the person is now one of the user's contacts. */
    data class Contact(val userId: String) : ScanResult()

    /** The platform refused the code; redirectUrl is the page it suggests, if any. */
    data class Failure(val error: ScanError, val redirectUrl: String?, val content: String) : ScanResult()

    /** There is no network: the code can be kept on the device and sent later. */
    data class Offline(val content: String) : ScanResult()
}
