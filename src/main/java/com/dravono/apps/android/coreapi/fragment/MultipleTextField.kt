/*
 * Maps a GraphQL fragment on Core_MultipleTextField to data classes and back: an optional list of
 * text values and an optional definition. The definition carries character and choice limits plus
 * the shared FieldDefinition fragment. The companion invoke(reader) reads __typename, then each
 * list item through Value(reader), then the definition object through Definition(reader).
 * marshaller() on each class writes the same fields through the same RESPONSE_FIELDS indexes, with
 * Definition handling its fragment after its own fields, at the same object level.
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
 * values and definition are nullable because their fields are declared optional; a null list or
 * object is kept as null rather than replaced by an empty value.
 */
data class MultipleTextField(
  val __typename: String = "Core_MultipleTextField",
  val values: List<Value>?,
  val definition: Definition?
) {
  /**
   * A null values list skips the per-item loop and a null definition hands writeObject a null
   * marshaller, so marshalling never dereferences either.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MultipleTextField.__typename)
    writer.writeList(RESPONSE_FIELDS[1], this@MultipleTextField.values) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[2], this@MultipleTextField.definition?.marshaller())
  }

  /**
   * Holds only an optional text; __typename is its single required field, enforced by !! in
   * invoke.
   */
  data class Value(
    val __typename: String = "Core_Values",
    val text: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Value.text)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("text", "text", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val text = reader.readString(RESPONSE_FIELDS[1])
        return Value(
          __typename = __typename,
          text = text
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  /**
   * maxCharacters and maxChoices are independent nullable limits; nothing here checks them against
   * values, so a list longer than maxChoices parses unchanged.
   */
  data class Definition(
    val __typename: String = "Core_FieldDefinitionInterface",
    val maxCharacters: Int?,
    val maxChoices: Int?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Definition.maxCharacters)
      writer.writeInt(RESPONSE_FIELDS[2], this@Definition.maxChoices)
      // Marshalling the fragment into the same writer after the limits keeps its fields flat in
      // the definition object. That is the layout Definition.invoke expects when it passes the
      // same reader to Fragments.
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
          // The !! makes the fragment required: a null result from readFragment throws
          // NullPointerException and aborts the enclosing Definition read.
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
      /**
       * invoke and marshaller both use these positions as literal indexes, so inserting a field
       * means updating the indexes in both.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("maxCharacters", "maxCharacters", null, true, null),
          ResponseField.forInt("maxChoices", "maxChoices", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Definition {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val maxCharacters = reader.readInt(RESPONSE_FIELDS[1])
        val maxChoices = reader.readInt(RESPONSE_FIELDS[2])
        val fragments = Fragments(reader)
        return Definition(
          __typename = __typename,
          maxCharacters = maxCharacters,
          maxChoices = maxChoices,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Definition> = ResponseFieldMapper { reader ->
        Definition(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("values", "values", null, true, null),
        ResponseField.forObject("definition", "definition", null, true, null)
    )

    /**
     * The text lists ...FieldDefinition before the two limits, though invoke reads the limits
     * first and the fragment last. Selections added here also need RESPONSE_FIELDS entries and
     * reads to reach the data classes.
     */
    val FRAGMENT_DEFINITION: String = "fragment MultipleTextField on Core_MultipleTextField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    text\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxCharacters\n" +
        "    maxChoices\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MultipleTextField {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // A present list with a null item throws on it!!, for example [{text}, null]; an absent list
      // yields null and an empty list yields an empty list.
      val values = reader.readList<Value>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<Value> { reader ->
          Value(reader)
        }
      }?.map { it!! }
      val definition = reader.readObject<Definition>(RESPONSE_FIELDS[2]) { reader ->
        Definition(reader)
      }
      return MultipleTextField(
        __typename = __typename,
        values = values,
        definition = definition
      )
    }

    fun Mapper(): ResponseFieldMapper<MultipleTextField> = ResponseFieldMapper { reader ->
      MultipleTextField(reader)
    }
  }
}
