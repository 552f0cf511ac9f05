/*
 * Carries an optional start and end for a range, each written only when set, so one bound can be
 * sent without the other.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class Core_DateRangeInput(
  val start: Input<String> = Input.absent(),
  val end: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_DateRangeInput.start.defined) {
      // Bounds are plain strings that go through writeCustom with CustomType.CORE_DATETIME, so no
      // date parsing happens in this class.
      writer.writeCustom("start", CustomType.CORE_DATETIME, this@Core_DateRangeInput.start.value)
    }
    if (this@Core_DateRangeInput.end.defined) {
      writer.writeCustom("end", CustomType.CORE_DATETIME, this@Core_DateRangeInput.end.value)
    }
  }
}
