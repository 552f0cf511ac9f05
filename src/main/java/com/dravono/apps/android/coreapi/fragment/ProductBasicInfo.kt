/*
 * Reads and writes a product's basic fields plus two nested objects, bravano and category. Bravano
 * and Category each carry their own field table, invoke, Mapper and marshaller. The outer invoke
 * hands readObject a reader scoped to the nested object and calls the nested invoke on it. The
 * outer marshaller nests each child's marshaller through writeObject, so data takes the same tree
 * path in both directions.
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
data class ProductBasicInfo(
  val __typename: String = "Core_Product",
  val id: String,
  val name: String,
  val imageUrl: String?,
  val description: String?,
  val isBookmarked: Boolean,
  val bravano: Bravano,
  val category: Category?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ProductBasicInfo.__typename)
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ProductBasicInfo.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ProductBasicInfo.name)
    writer.writeString(RESPONSE_FIELDS[3], this@ProductBasicInfo.imageUrl)
    writer.writeString(RESPONSE_FIELDS[4], this@ProductBasicInfo.description)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@ProductBasicInfo.isBookmarked)
    // bravano is non-null, so its marshaller is called directly. For category, ?. passes a null
    // marshaller when there is no category, so the field is written as null instead of failing.
    writer.writeObject(RESPONSE_FIELDS[6], this@ProductBasicInfo.bravano.marshaller())
    writer.writeObject(RESPONSE_FIELDS[7], this@ProductBasicInfo.category?.marshaller())
  }

  /**
   * Selection of the product's bravano connection: only __typename and an optional name, which may
   * be null even when the connection itself is present.
   */
  data class Bravano(
    val __typename: String = "Core_BravanoConnection",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Bravano.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Bravano.name)
    }

    companion object {
      /**
       * This table is private to Bravano. Its indices 0 and 1 are separate from the outer product
       * table of the same name.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Bravano {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])
        return Bravano(
          __typename = __typename,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<Bravano> = ResponseFieldMapper { reader ->
        Bravano(reader)
      }
    }
  }

  /**
   * Nested category selection whose name is declared non-optional, unlike Bravano's name. A
   * category present without a name fails to read.
   */
  data class Category(
    val __typename: String = "Core_ProductCategory",
    val name: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Category.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Category.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Category {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Throws a NullPointerException when a present category lacks a name.
        val name = reader.readString(RESPONSE_FIELDS[1])!!
        return Category(
          __typename = __typename,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader ->
        Category(reader)
      }
    }
  }

  companion object {
    /**
     * Eight entries, indexed 0 to 7 in the order invoke and marshaller use them. id, name,
     * isBookmarked and bravano are declared non-optional (false), matching the non-null
     * properties. imageUrl, description and category are optional and nullable.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, false, null),
        ResponseField.forString("imageUrl", "imageUrl", null, true, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
        ResponseField.forObject("bravano", "bravano", null, false, null),
        ResponseField.forObject("category", "category", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment ProductBasicInfo on Core_Product {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  imageUrl\n" +
        "  description\n" +
        "  isBookmarked\n" +
        "  bravano {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  category {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ProductBasicInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is a CustomType.ID field, read as a String through the custom-type path. The cast holds
      // because entry 1 was made with forCustomType.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])!!
      val imageUrl = reader.readString(RESPONSE_FIELDS[3])
      val description = reader.readString(RESPONSE_FIELDS[4])
      // isBookmarked is a required Boolean; the !! throws if the response omits it rather than
      // defaulting to false.
      val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[5])!!
      // readObject gives the lambda a reader positioned on the bravano object, and Bravano(reader)
      // reads its own table from it. The trailing !! throws when bravano is null or missing.
      val bravano = reader.readObject<Bravano>(RESPONSE_FIELDS[6]) { reader ->
        Bravano(reader)
      }!!
      // No !! here: a null or absent category leaves the property null, and marshaller then writes
      // null for it.
      val category = reader.readObject<Category>(RESPONSE_FIELDS[7]) { reader ->
        Category(reader)
      }
      return ProductBasicInfo(
        __typename = __typename,
        id = id,
        name = name,
        imageUrl = imageUrl,
        description = description,
        isBookmarked = isBookmarked,
        bravano = bravano,
        category = category
      )
    }

    /**
     * Wraps invoke so callers can pass the parse as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ProductBasicInfo> = ResponseFieldMapper { reader ->
      ProductBasicInfo(reader)
    }
  }
}
