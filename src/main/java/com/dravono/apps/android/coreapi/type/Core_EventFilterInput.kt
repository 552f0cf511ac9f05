/*
 * Serializes an event filter as GraphQL input. Each of the five fields is written only when its
 * Input is defined, and enum fields are sent as their rawValue strings.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_EventFilterInput(
  val eventStatus: Input<Core_EventStatusEnum?> = Input.absent(),
  val selfAttendeeStatus: Input<Core_AttendeeStatusEnum?> = Input.absent(),
  val attendingAs: Input<Core_AttendingAsEnum?> = Input.absent(),
  val role: Input<Core_UserRoleEnum?> = Input.absent(),
  val applicationSlug: Input<String?> = Input.absent()
) : InputType {
  override fun marshaller() = InputFieldMarshaller.invoke { writer ->
    if (eventStatus.defined) {
      // A defined null gives a null rawValue, so the field is sent as an explicit null and is not
      // left out.
      writer.writeString("eventStatus", eventStatus.value?.rawValue)
    }
    if (selfAttendeeStatus.defined) {
      writer.writeString("selfAttendeeStatus", selfAttendeeStatus.value?.rawValue)
    }
    if (attendingAs.defined) {
      writer.writeString("attendingAs", attendingAs.value?.rawValue)
    }
    if (role.defined) {
      writer.writeString("role", role.value?.rawValue)
    }
    if (applicationSlug.defined) {
      // The slug is a plain string, so it is written without conversion.
      writer.writeString("applicationSlug", applicationSlug.value)
    }
  }
}
