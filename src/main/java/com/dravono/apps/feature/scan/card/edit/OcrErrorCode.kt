package com.dravono.apps.feature.scan.card.edit

/**
 * Which step of the business card flow failed: reading the card or creating the contact.
 */
enum class OcrErrorCode {
    DEFAULT,
    CREATE_CONTACT_ERROR,
    CREATE_OCR_ERROR
}
