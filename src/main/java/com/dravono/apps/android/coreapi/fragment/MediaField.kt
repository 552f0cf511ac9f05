/*
 * Converts a media form field between a GraphQL response and a value object. The optional value
 * carries a url, and the optional definition consists only of the FieldDefinition fragment spread
 * onto it. Reading goes from the companion invoke down through Value and Definition. Writing goes
 * through marshaller at each level in the reverse direction, and both sides use the same
 * RESPONSE_FIELDS indices.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Only __typename is required. A response with value: null or definition: null still builds a
 * MediaField.
 */
data class MediaField(
  val __typename: String = "Core_MediaField",
  val value: Value?,
  val definition: Definition?
) {
  /**
   * A null value or definition is written as a null object, keeping the field in the output.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MediaField.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@MediaField.value?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[2], this@MediaField.definition?.marshaller())
  }

  /**
   * url may be null even when a value object was returned.
   */
  data class Value(
    val __typename: String = "Core_AggregationValue",
    val url: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Value.url)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("url", "url", null, true, null)
      )

      /**
       * __typename must be present or this throws. A missing url simply becomes null.
       */
      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val url = reader.readString(RESPONSE_FIELDS[1])
        return Value(
          __typename = __typename,
          url = url
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  /**
   * Unlike the long-text definition, this one reads no fields of its own beyond __typename.
   * Everything else comes from FieldDefinition.
   */
  data class Definition(
    val __typename: String = "Core_FieldDefinitionInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
      // Puts the FieldDefinition fields into the same writer, so they appear beside __typename in
      // the definition object.
      this@Definition.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val fieldDefinition: FieldDefinition
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.fieldDefinition.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Asserted non-null. A definition object that yields no FieldDefinition data throws
          // NullPointerException.
          val fieldDefinition = reader.readFragment<FieldDefinition>(RESPONSE_FIELDS[0]) { reader ->
            FieldDefinition(reader)
          }!!
          return Fragments(
            fieldDefinition = fieldDefinition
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

      operator fun invoke(reader: ResponseReader): Definition {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The fragment is read from the definition's own reader, the same object that supplied
        // __typename.
        val fragments = Fragments(reader)
        return Definition(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Definition> = ResponseFieldMapper { reader ->
        Definition(reader)
      }
    }
  }

  companion object {
    /**
     * Indices 1 and 2 are nullable objects, and invoke and marshaller must use them in this order.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("value", "value", null, true, null),
        ResponseField.forObject("definition", "definition", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment MediaField on Core_MediaField {\n" +
        "  __typename\n" +
        "  value {\n" +
        "    __typename\n" +
        "    url\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MediaField {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val value = reader.readObject<Value>(RESPONSE_FIELDS[1]) { reader ->
        Value(reader)
      }
      // The Definition mapper runs only if the definition object is non-null.
      val definition = reader.readObject<Definition>(RESPONSE_FIELDS[2]) { reader ->
        Definition(reader)
      }
      return MediaField(
        __typename = __typename,
        value = value,
        definition = definition
      )
    }

    /**
     * Wraps invoke as a ResponseFieldMapper for library calls that take a mapper.
     */
    fun Mapper(): ResponseFieldMapper<MediaField> = ResponseFieldMapper { reader ->
      MediaField(reader)
    }
  }
}
