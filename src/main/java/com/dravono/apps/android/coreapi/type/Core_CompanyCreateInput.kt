/*
 * Carries the fields for creating a company and writes them as a GraphQL input object. name is
 * required and always written. Every other field is an Input that is written only when defined: a
 * field left at Input.absent() is omitted, while one defined with a null value is passed to the
 * writer as null.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter

data class Core_CompanyCreateInput(
  val name: String,
  val description: Input<String> = Input.absent(),
  val industry: Input<String> = Input.absent(),
  val logoUrl: Input<String> = Input.absent(),
  val size: Input<String> = Input.absent(),
  val tags: Input<List<String>> = Input.absent(),
  val websiteUrl: Input<String> = Input.absent()
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
    writer.writeString("name", this@Core_CompanyCreateInput.name)
    if (this@Core_CompanyCreateInput.description.defined) {
      writer.writeString("description", this@Core_CompanyCreateInput.description.value)
    }
    if (this@Core_CompanyCreateInput.industry.defined) {
      writer.writeString("industry", this@Core_CompanyCreateInput.industry.value)
    }
    if (this@Core_CompanyCreateInput.logoUrl.defined) {
      writer.writeString("logoUrl", this@Core_CompanyCreateInput.logoUrl.value)
    }
    if (this@Core_CompanyCreateInput.size.defined) {
      writer.writeString("size", this@Core_CompanyCreateInput.size.value)
    }
    if (this@Core_CompanyCreateInput.tags.defined) {
      // A null list makes let yield null, so writeList gets no list writer; otherwise each tag is
      // written as a string in list order.
      writer.writeList("tags", this@Core_CompanyCreateInput.tags.value?.let { value ->
          InputFieldWriter.ListWriter { listItemWriter ->
            value.forEach { listItemWriter.writeString(it) }
          }
        })
    }
    if (this@Core_CompanyCreateInput.websiteUrl.defined) {
      writer.writeString("websiteUrl", this@Core_CompanyCreateInput.websiteUrl.value)
    }
  }
}
