/*
 * Sends feedback for a meeting: a required meeting ID and happened flag, plus an optional rating.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_SendFeedbackOnMeetingInput(
  val meetingId: String,
  val happened: Boolean,
  val rating: Input<Double> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("meetingId", CustomType.ID, this@Core_SendFeedbackOnMeetingInput.meetingId)
    // happened is a non-null Boolean, so false is still written.
    writer.writeBoolean("happened", this@Core_SendFeedbackOnMeetingInput.happened)
    if (this@Core_SendFeedbackOnMeetingInput.rating.defined) {
      // rating is a Double passed to writeDouble, and no range is checked here.
      writer.writeDouble("rating", this@Core_SendFeedbackOnMeetingInput.rating.value)
    }
  }
}
