/*
 * Input object filtering public channels by attendee ids and an external link, where each field is
 * written only if the caller defined it.
 */
package com.dravono.apps.android.chatapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import kotlin.String
import kotlin.Suppress
import kotlin.collections.List

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
data class PublicChannelFilterInput(
  val attendeeIds: Input<List<String>> = Input.absent(),
  val externalLink: Input<ExternalLinkInput> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@PublicChannelFilterInput.attendeeIds.defined) {
      writer.writeList("attendeeIds", this@PublicChannelFilterInput.attendeeIds.value?.let {
          value ->
        InputFieldWriter.ListWriter { listItemWriter ->
          value.forEach { value ->
            listItemWriter.writeString(value)
          }
        }
      })
    }
    if (this@PublicChannelFilterInput.externalLink.defined) {
      // The nested object is written through ExternalLinkInput's own marshaller.
      writer.writeObject("externalLink",
          this@PublicChannelFilterInput.externalLink.value?.marshaller())
    }
  }
}
