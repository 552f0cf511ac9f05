/*
 * Carries an optional note, tags and rating as a GraphQL input object, each written only when its
 * Input is defined.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_ConnectionDataInput(
  val note: Input<String> = Input.absent(),
  val tags: Input<List<Core_TagInput>> = Input.absent(),
  val rating: Input<Double> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_ConnectionDataInput.note.defined) {
      writer.writeString("note", this@Core_ConnectionDataInput.note.value)
    }
    if (this@Core_ConnectionDataInput.tags.defined) {
      // Each tag is a nested input object whose own marshaller writes it inside the list; a list
      // that is defined but null reaches writeList as null.
      writer.writeList("tags", this@Core_ConnectionDataInput.tags.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeObject(it.marshaller()) }
          }
        })
    }
    if (this@Core_ConnectionDataInput.rating.defined) {
      writer.writeDouble("rating", this@Core_ConnectionDataInput.rating.value)
    }
  }
}
