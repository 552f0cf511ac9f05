package com.dravono.apps.feature.scan.base

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dravono.apps.feature.scan.R

class ScanDirections private constructor() {
  /**
   * A card photographed or picked by the scanner goes to the contact form; fromScan tells it the
   * card comes straight from the camera or the gallery.
   */
  private data class CardScanResult(
    val cardUri: String,
    val eventId: String?,
    val originalCardUri: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_card_scan_result

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("cardUri", this.cardUri)
      result.putString("eventId", this.eventId)
      result.putBoolean("fromScan", true)
      result.putString("originalCardUri", this.originalCardUri)
      return result
    }
  }

  object actions {
    fun cardScanResult(
      cardUri: String,
      eventId: String?,
      originalCardUri: String
    ): NavDirections = CardScanResult(cardUri, eventId, originalCardUri)
  }
}
