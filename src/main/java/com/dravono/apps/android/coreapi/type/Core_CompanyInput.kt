/*
 * Carries optional company fields as a GraphQL input object with no required member. Each field is
 * written only when its Input is defined, so a default instance writes an empty object. A field
 * defined with null is passed to the writer as null rather than skipped.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

/**
 * Every field here, name included, defaults to Input.absent().
 */
data class Core_CompanyInput(
  val name: Input<String> = Input.absent(),
  val description: Input<String> = Input.absent(),
  val industry: Input<String> = Input.absent(),
  val logoUrl: Input<String> = Input.absent(),
  val size: Input<String> = Input.absent(),
  val tags: Input<List<String>> = Input.absent(),
  val websiteUrl: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    if (this@Core_CompanyInput.name.defined) {
      writer.writeString("name", this@Core_CompanyInput.name.value)
    }
    if (this@Core_CompanyInput.description.defined) {
      writer.writeString("description", this@Core_CompanyInput.description.value)
    }
    if (this@Core_CompanyInput.industry.defined) {
      writer.writeString("industry", this@Core_CompanyInput.industry.value)
    }
    if (this@Core_CompanyInput.logoUrl.defined) {
      writer.writeString("logoUrl", this@Core_CompanyInput.logoUrl.value)
    }
    if (this@Core_CompanyInput.size.defined) {
      writer.writeString("size", this@Core_CompanyInput.size.value)
    }
    if (this@Core_CompanyInput.tags.defined) {
      // tags.value may be null even when defined; let then yields null, and writeList receives no
      // list writer.
      writer.writeList("tags", this@Core_CompanyInput.tags.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it) }
          }
        })
    }
    if (this@Core_CompanyInput.websiteUrl.defined) {
      writer.writeString("websiteUrl", this@Core_CompanyInput.websiteUrl.value)
    }
  }
}
