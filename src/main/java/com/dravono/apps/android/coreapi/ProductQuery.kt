/*
 * Describes one GraphQL query that fetches a single product by id, with its exhibitor, documents
 * and custom fields, and converts between that query and the bytes exchanged with a server through
 * the Apollo runtime. The query object exposes productId as its only variable and builds request
 * bodies from the query text in its companion. The parse overloads hand this object to
 * SimpleOperationResponseParser, which reads through responseFieldMapper into Data and then
 * Product, which reads Exhibitor, Document and FieldUnion items plus the ProductBasicInfo
 * fragment. Each nested type has a marshaller that writes its fields back in the order of its
 * RESPONSE_FIELDS array, so those arrays, the readers and the query text must change together.
 * Product marks several fields nullable, and its reader treats those leniently while still
 * rejecting null list elements.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.fragment.ProductBasicInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Silences lint checks that would otherwise flag the shadowed lambda parameters, underscore-led
 * properties and fully qualified names used below.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Equality and hashCode come from productId alone, because variables is a body property rather
 * than a constructor parameter.
 */
data class ProductQuery(
  val productId: String
) : Query<ProductQuery.Data, ProductQuery.Data, Operation.Variables> {
  /**
   * Excluded from Java serialization; it reads productId from the enclosing query each time it is
   * asked, and productId is a val, so the output matches the constructor argument.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // productId is required, so unlike optional inputs it is put in the map unconditionally.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["productId"] = this@ProductQuery.productId
    }

    // productId is written as CustomType.ID, so the scalar adapters passed to composeRequestBody
    // decide its encoding.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("productId", CustomType.ID, this@ProductQuery.productId)
    }
  }

  /**
   * Returns the fixed constant from the companion; it does not vary with productId.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The parsed data and the data handed to callers are the same type, so the result passes through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point used while parsing; it delegates to Data's companion invoke, which descends into
   * Product and its children.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload ends up here. The ByteString forms copy the bytes into a fresh
   * Buffer, and the one-argument forms use ScalarTypeAdapters.DEFAULT, so custom scalar adapters
   * must be passed through a two-argument form.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full query text with persisted-query handling turned off, using the caller's scalar
   * adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Same fixed choices as the overload above, but with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Lets the caller decide whether the query text is included and whether persisted-query handling
   * is asked for.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = autoPersistQueries,
    withQueryDocument = withQueryDocument,
    scalarTypeAdapters = scalarTypeAdapters
  )

  /**
   * Root of the parsed result. product cannot be null, so a response where the product comes back
   * null fails parsing rather than producing a Data.
   */
  data class Data(
    val __typename: String = "Query",
    val product: Product
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.product.marshaller())
    }

    companion object {
      /**
       * The product entry uses response name "product" and field name "Core_product", mirroring
       * the alias in the query text. Its _id argument is bound to the variable productId, so the
       * argument name and the variable name differ on purpose.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("product", "Core_product", mapOf<String, Any>(
          "_id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "productId")), false, null)
      )

      /**
       * The !! calls throw NullPointerException if __typename or product is null.
       */
      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val product = reader.readObject<Product>(RESPONSE_FIELDS[1]) { reader ->
          Product(reader)
        }!!
        return Data(
          __typename = __typename,
          product = product
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Holds only the type name; exhibitor details are reached through fragments.basicExhibitorInfo.
   */
  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
      // The fragment writes into the same writer, so its fields sit at the same level as
      // __typename.
      this@Exhibitor.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicExhibitorInfo: BasicExhibitorInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicExhibitorInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null fragment throws NullPointerException through the !!.
          val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicExhibitorInfo(reader)
          }!!
          return Fragments(
            basicExhibitorInfo = basicExhibitorInfo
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

      /**
       * Fragments reads from the same reader as __typename, matching the BasicExhibitorInfo spread
       * inside exhibitor.
       */
      operator fun invoke(reader: ResponseReader): Exhibitor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Exhibitor(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
        Exhibitor(reader)
      }
    }
  }

  /**
   * The name clashes with the Document fragment class, so every reference to the fragment below is
   * fully qualified to keep the two apart.
   */
  data class Document(
    val __typename: String = "Core_Document",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Document.__typename)
      this@Document.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val document: com.dravono.apps.android.coreapi.fragment.Document
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.document.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The fully qualified type selects the fragment class, not this enclosing Document; a
          // null fragment throws through the !!.
          val document = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Document>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Document(reader)
          }!!
          return Fragments(
            document = document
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

      /**
       * Reads the fragment from the same reader, matching the Document spread inside documents.
       */
      operator fun invoke(reader: ResponseReader): Document {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Document(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Document> = ResponseFieldMapper { reader ->
        Document(reader)
      }
    }
  }

  /**
   * Only __typename, name and fragments are required. htmlDescription, exhibitor, documents and
   * fields may be null, though a non-null list may not contain null elements.
   */
  data class Product(
    val __typename: String = "Core_Product",
    val name: String,
    val htmlDescription: String?,
    val exhibitor: Exhibitor?,
    val documents: List<Document>?,
    val fields: List<FieldUnion>?,
    val fragments: Fragments
  ) {
    /**
     * Writes in RESPONSE_FIELDS index order and then writes the fragment fields into the same
     * writer. Null nullable values are passed through as null, and a null list writes no items.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Product.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Product.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Product.htmlDescription)
      writer.writeObject(RESPONSE_FIELDS[3], this@Product.exhibitor?.marshaller())
      writer.writeList(RESPONSE_FIELDS[4], this@Product.documents) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      // Each FieldUnion item is written as an object through the marshaller of that type.
      writer.writeList(RESPONSE_FIELDS[5], this@Product.fields) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      // Written last and at the same level as the explicit fields, because ProductBasicInfo is
      // spread directly into the product selection.
      this@Product.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val productBasicInfo: ProductBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.productBasicInfo.marshaller())
      }

      companion object {
        /**
         * A fragment entry with null conditions, so ProductBasicInfo is read for every product
         * regardless of its __typename.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            ProductBasicInfo(reader)
          }!!
          return Fragments(
            productBasicInfo = productBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * Indices 0 to 5 are shared by the marshaller and invoke; the nullable flag is true only for
       * the four optional fields, matching the nullable constructor parameters.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, false, null),
          ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
          ResponseField.forObject("exhibitor", "exhibitor", null, true, null),
          ResponseField.forList("documents", "documents", null, true, null),
          ResponseField.forList("fields", "fields", null, true, null)
      )

      /**
       * Required fields use !!, so a null __typename or name throws NullPointerException, while
       * the optional fields are read without it and keep their nulls.
       */
      operator fun invoke(reader: ResponseReader): Product {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])!!
        val htmlDescription = reader.readString(RESPONSE_FIELDS[2])
        // A null exhibitor is kept as null, since the lambda only runs for a present object.
        val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[3]) { reader ->
          Exhibitor(reader)
        }
        // Only the elements are forced non-null: a null list becomes null, but a list such as
        // [doc, null] throws NullPointerException on the null element.
        val documents = reader.readList<Document>(RESPONSE_FIELDS[4]) { reader ->
          reader.readObject<Document> { reader ->
            Document(reader)
          }
        }?.map { it!! }
        // Each item is read through the FieldUnion fragment class; the null handling matches
        // documents, with a null list allowed and null elements rejected.
        val fields = reader.readList<FieldUnion>(RESPONSE_FIELDS[5]) { reader ->
          reader.readObject<FieldUnion> { reader ->
            FieldUnion(reader)
          }
        }?.map { it!! }
        // Read from the same reader as the other product fields, after them, because the fragment
        // is spread into the product selection rather than nested.
        val fragments = Fragments(reader)
        return Product(
          __typename = __typename,
          name = name,
          htmlDescription = htmlDescription,
          exhibitor = exhibitor,
          documents = documents,
          fields = fields,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper { reader ->
        Product(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); a constant that does not depend on productId.
     */
    const val OPERATION_ID: String =
        "40c3359cd85790b195defd5c99de43a3aa15310e074015a036d5419da72646eb"

    /**
     * ${'$'} yields a literal dollar sign in the raw string; trimMargin strips the bar margins
     * before minifying. The document is sent whole, so every spread fragment must appear in it:
     * FieldUnion spreads FieldInterface plus ten typed field fragments, most of which in turn
     * spread FieldDefinition, and BasicExhibitorInfo reaches EventBasicInfo and MyVisitEventView.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query ProductQuery(${'$'}productId: ID!) {
    |  __typename
    |  product: Core_product(_id: ${'$'}productId) {
    |    __typename
    |    name
    |    htmlDescription
    |    ...ProductBasicInfo
    |    exhibitor {
    |      __typename
    |      ...BasicExhibitorInfo
    |    }
    |    documents {
    |      __typename
    |      ...Document
    |    }
    |    fields {
    |      __typename
    |      ...FieldUnion
    |    }
    |  }
    |}
    |fragment ProductBasicInfo on Core_Product {
    |  __typename
    |  id
    |  name
    |  imageUrl
    |  description
    |  isBookmarked
    |  bravano {
    |    __typename
    |    name
    |  }
    |  category {
    |    __typename
    |    name
    |  }
    |}
    |fragment BasicExhibitorInfo on Core_Exhibitor {
    |  __typename
    |  id: _id
    |  name
    |  description
    |  logoUrl
    |  booth
    |  type
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  isBookmarked
    |  groupBy {
    |    __typename
    |    name
    |  }
    |}
    |fragment Document on Core_Document {
    |  __typename
    |  id
    |  name
    |  url
    |  description
    |  type
    |}
    |fragment EventBasicInfo on Core_Event {
    |  __typename
    |  id: _id
    |  title
    |  beginsAt(format: ISO8601)
    |  bannerUrl
    |  endsAt(format: ISO8601)
    |  type
    |  timezone
    |  contents {
    |    __typename
    |    views {
    |      __typename
    |      ...MyVisitEventView
    |    }
    |  }
    |  userStatus {
    |    __typename
    |    isAdmin
    |    isAttending
    |  }
    |  canRegister
    |  ticketUrl
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    |fragment FieldUnion on Core_FieldUnion {
    |  __typename
    |  ...FieldInterface
    |  ...NumberField
    |  ...DateField
    |  ...UrlField
    |  ...TextField
    |  ...LongTextField
    |  ...SelectField
    |  ...MultipleSelectField
    |  ...MultipleTextField
    |  ...MediaField
    |  ...TreeField
    |}
    |fragment FieldInterface on Core_FieldInterface {
    |  __typename
    |  id
    |  name
    |  isEditable
    |  section {
    |    __typename
    |    name
    |  }
    |}
    |fragment NumberField on Core_NumberField {
    |  __typename
    |  value {
    |    __typename
    |    number
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment DateField on Core_DateField {
    |  __typename
    |  id
    |  name
    |  value {
    |    __typename
    |    date
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment UrlField on Core_UrlField {
    |  __typename
    |  value {
    |    __typename
    |    url
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment TextField on Core_TextField {
    |  __typename
    |  value {
    |    __typename
    |    text
    |  }
    |  definition {
    |    __typename
    |    placeholder
    |    maxCharacters
    |    ...FieldDefinition
    |  }
    |}
    |fragment LongTextField on Core_LongTextField {
    |  __typename
    |  value {
    |    __typename
    |    longText
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    placeholder
    |    maxCharacters
    |  }
    |}
    |fragment SelectField on Core_SelectField {
    |  __typename
    |  value {
    |    __typename
    |    text
    |    value
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    selectOptions {
    |      __typename
    |      text
    |      value
    |      translations {
    |        __typename
    |        value
    |        language
    |      }
    |    }
    |  }
    |}
    |fragment MultipleSelectField on Core_MultipleSelectField {
    |  __typename
    |  values {
    |    __typename
    |    id
    |    text
    |    value
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxChoices
    |    selectOptions {
    |      __typename
    |      text
    |      value
    |      translations {
    |        __typename
    |        language
    |        value
    |      }
    |    }
    |  }
    |}
    |fragment MultipleTextField on Core_MultipleTextField {
    |  __typename
    |  values {
    |    __typename
    |    text
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxCharacters
    |    maxChoices
    |  }
    |}
    |fragment MediaField on Core_MediaField {
    |  __typename
    |  value {
    |    __typename
    |    url
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment TreeField on Core_TreeField {
    |  __typename
    |  values {
    |    __typename
    |    id
    |    path {
    |      __typename
    |      value
    |      text
    |    }
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxChoices
    |  }
    |}
    |fragment FieldDefinition on Core_FieldDefinitionInterface {
    |  __typename
    |  id
    |  name
    |  nameTranslations {
    |    __typename
    |    value
    |    language
    |  }
    |  placeholder
    |  placeholderTranslations {
    |    __typename
    |    value
    |    language
    |  }
    |  section {
    |    __typename
    |    description
    |    id
    |    name
    |  }
    |}
    """.trimMargin()
        )

    /**
     * Returned by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ProductQuery"
    }
  }
}
