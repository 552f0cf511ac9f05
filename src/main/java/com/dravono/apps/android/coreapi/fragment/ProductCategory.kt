/*
 * Reads and writes a product category's id, name, color and imageUrl. invoke pulls each from a
 * ResponseReader via the shared RESPONSE_FIELDS table, Mapper wraps invoke, and marshaller writes
 * the same entries back in the same order. ProductsEventView reuses this class as the fragment
 * carried inside its category union.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ProductCategory(
  val __typename: String = "Core_ProductCategory",
  val id: String,
  val name: String,
  val color: String?,
  val imageUrl: String?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ProductCategory.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ProductCategory.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ProductCategory.name)
    writer.writeString(RESPONSE_FIELDS[3], this@ProductCategory.color)
    writer.writeString(RESPONSE_FIELDS[4], this@ProductCategory.imageUrl)
  }

  companion object {
    /**
     * Five entries. __typename, id and name are non-optional; color and imageUrl are optional.
     * Each Kotlin property's nullability follows these flags, and indices 0 to 4 are shared by
     * invoke and marshaller.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("color", "color", null, true, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment ProductCategory on Core_ProductCategory {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  color\n" +
        "  imageUrl\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ProductCategory {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id goes through the CustomType.ID path, so entry 1 must stay a forCustomType field or this
      // cast throws a ClassCastException.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      // The !! throws when name is missing, so a ProductCategory always carries a name.
      val name = reader.readString(RESPONSE_FIELDS[2])!!
      // color and imageUrl have no !!, so an absent value just leaves the property null.
      val color = reader.readString(RESPONSE_FIELDS[3])
      val imageUrl = reader.readString(RESPONSE_FIELDS[4])
      return ProductCategory(
        __typename = __typename,
        id = id,
        name = name,
        color = color,
        imageUrl = imageUrl
      )
    }

    fun Mapper(): ResponseFieldMapper<ProductCategory> = ResponseFieldMapper { reader ->
      ProductCategory(reader)
    }
  }
}
