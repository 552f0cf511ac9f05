package com.dravono.apps.feature.scan.base

/**
 * What the scan screen reads: a business card photographed for its contact details, or a badge's
 * QR code.
 */
enum class ScanMode {
    CARD,
    QR_CODE
}
