/*
 * Builds the navigation action from the OCR screen to the crop screen. It puts the three arguments
 * into a Bundle under the same keys that the fragment args reader looks up.
 */
package com.dravono.apps.feature.scan.card.edit

import android.os.Bundle
import androidx.navigation.NavDirections
import scan.R

class OcrFragmentDirections private constructor() {
  private data class ActionFromOcrToCrop(
          val cardUri: String,
          val eventId: String?,
          val originalCardUri: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_from_ocr_to_crop

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("cardUri", this.cardUri)
      // A null eventId is stored as a null value, so the key is still present in the Bundle.
      result.putString("eventId", this.eventId)
      result.putString("originalCardUri", this.originalCardUri)
      return result
    }
  }

  companion object {
    @JvmStatic
    fun actionFromOcrToCrop(
            cardUri: String,
            eventId: String?,
            originalCardUri: String
    ): NavDirections = ActionFromOcrToCrop(cardUri, eventId, originalCardUri)
  }
}
