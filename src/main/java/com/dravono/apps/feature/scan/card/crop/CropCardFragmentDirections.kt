/*
 * Builds the crop step's navigation action to the contact form, packing its four values into a
 * Bundle under the keys the form reads.
 */
package com.dravono.apps.feature.scan.card.crop

import android.os.Bundle
import androidx.navigation.NavDirections
import scan.R

/**
 * The private constructor leaves the companion as the only way to build the action.
 */
class CropCardFragmentDirections private constructor() {
  /**
   * The cropped card goes to the contact form, under the keys OCRFragmentArgs reads.
   */
  private data class ActionCropCardFragmentToScanResult(
          val cardUri: String,
          val eventId: String?,
          val fromScan: Boolean,
          val originalCardUri: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_crop_card_fragment_to_scan_result

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("cardUri", this.cardUri)
      result.putString("eventId", this.eventId)
      // Passed through as given rather than fixed to true. With false, OCRFragment reads the card
      // at once instead of opening the crop step.
      result.putBoolean("fromScan", this.fromScan)
      result.putString("originalCardUri", this.originalCardUri)
      return result
    }
  }

  companion object {
    @JvmStatic
    fun actionCropCardFragmentToScanResult(
            cardUri: String,
            eventId: String?,
            fromScan: Boolean,
            originalCardUri: String
    ): NavDirections = ActionCropCardFragmentToScanResult(cardUri, eventId, fromScan, originalCardUri)
  }
}
