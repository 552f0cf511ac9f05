/*
 * Builds a meeting request with three required IDs and an optional message.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_SendExhibitorMeetingRequestV2Input(
  val exhibitorId: String,
  val meetingId: String,
  val placeId: String,
  val message: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeCustom("exhibitorId", CustomType.ID, this@Core_SendExhibitorMeetingRequestV2Input.exhibitorId)
    writer.writeCustom("meetingId", CustomType.ID, this@Core_SendExhibitorMeetingRequestV2Input.meetingId)
    writer.writeCustom("placeId", CustomType.ID, this@Core_SendExhibitorMeetingRequestV2Input.placeId)
    // message is left out unless it was set.
    if (this@Core_SendExhibitorMeetingRequestV2Input.message.defined) {
      writer.writeString("message", this@Core_SendExhibitorMeetingRequestV2Input.message.value)
    }
  }
}
