/*
 * Reads and writes an event view that points to one category, where the category is a union type.
 * Category keeps the union's __typename and an optional AsCore_ProductCategory, which is filled
 * only for the Core_ProductCategory member. AsCore_ProductCategory holds a Fragments wrapper
 * around the shared ProductCategory class. Reading runs readObject into Category, then a
 * type-conditioned readFragment into AsCore_ProductCategory, then Fragments on that same reader.
 * Writing mirrors this with writeObject and writeFragment.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ProductsEventView(
  val __typename: String = "Core_EventProductListViewV2",
  val category: Category
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ProductsEventView.__typename)
    // category is required, so its marshaller is called without a null check and the object is
    // written nested under the category key.
    writer.writeObject(RESPONSE_FIELDS[1], this@ProductsEventView.category.marshaller())
  }

  /**
   * Union wrapper: __typename says which member came back, and asCore_ProductCategory holds the
   * typed fields only when that member is Core_ProductCategory.
   */
  data class Category(
    val __typename: String = "Core_ProductCategoryUnion",
    val asCore_ProductCategory: AsCore_ProductCategory?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Category.__typename)
      // When asCore_ProductCategory is null, the ?. hands writeFragment a null marshaller, so no
      // ProductCategory fields are added beside __typename.
      writer.writeFragment(this@Category.asCore_ProductCategory?.marshaller())
    }

    /**
     * Typed view of the union when it is a Core_ProductCategory. Its product-category fields are
     * reached through fragments, not stored as direct properties.
     */
    data class AsCore_ProductCategory(
      val __typename: String = "Core_ProductCategory",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ProductCategory.__typename)
        // Runs the fragment marshaller on this same writer, so the ProductCategory fields land in
        // the same object as __typename instead of under a nested key.
        this@AsCore_ProductCategory.fragments.marshaller().marshal(writer)
      }

      /**
       * Holds the shared ProductCategory fragment that this typed view spreads.
       */
      data class Fragments(
        val productCategory: ProductCategory
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.productCategory.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // This fragment entry has no condition, and the !! throws if the reader yields no
            // ProductCategory at this level.
            val productCategory = reader.readFragment<ProductCategory>(RESPONSE_FIELDS[0]) { reader ->
              ProductCategory(reader)
            }!!
            return Fragments(
              productCategory = productCategory
            )
          }

          fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
            Fragments(reader)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_ProductCategory {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Fragments is read with the same reader instead of through readObject, because the
          // spread ProductCategory fields sit beside __typename in the same response object.
          val fragments = Fragments(reader)
          return AsCore_ProductCategory(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_ProductCategory> = ResponseFieldMapper { reader ->
          AsCore_ProductCategory(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ProductCategory"))))
      )

      operator fun invoke(reader: ResponseReader): Category {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_ProductCategory = reader.readFragment<AsCore_ProductCategory>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_ProductCategory(reader)
        }
        return Category(
          __typename = __typename,
          asCore_ProductCategory = asCore_ProductCategory
        )
      }

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader ->
        Category(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("category", "category", null, false, null)
    )

    /**
     * The inline "... on Core_ProductCategory" block is the selection that the conditioned
     * fragment entry and AsCore_ProductCategory model.
     */
    val FRAGMENT_DEFINITION: String = "fragment ProductsEventView on Core_EventProductListViewV2 {\n" +
        "  __typename\n" +
        "  category {\n" +
        "    __typename\n" +
        "    ... on Core_ProductCategory {\n" +
        "      ...ProductCategory\n" +
        "    }\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): ProductsEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The !! throws when category is missing, matching the non-null property. A present category
      // of another union member still parses.
      val category = reader.readObject<Category>(RESPONSE_FIELDS[1]) { reader ->
        Category(reader)
      }!!
      return ProductsEventView(
        __typename = __typename,
        category = category
      )
    }

    fun Mapper(): ResponseFieldMapper<ProductsEventView> = ResponseFieldMapper { reader ->
      ProductsEventView(reader)
    }
  }
}
