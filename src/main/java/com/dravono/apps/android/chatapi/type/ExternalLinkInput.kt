package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Input object for external link.
 */
data class ExternalLinkInput(
  /**
   * ID of the link.
   */
  val id: String,
  /**
   * Type of the link.
   */
  val type: ExternalLinkType
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
      writer->
    writer.writeString("id", id)
    // Sends the enum's raw string; UNKNOWN__ would be written verbatim as "UNKNOWN__".
    writer.writeString("type", type.rawValue)
  }
}
