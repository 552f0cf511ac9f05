/*
 * Maps the TreeField fragment on Core_TreeField: a list of values, each with an id and a path of
 * value/text steps, plus an optional Definition with a choice limit and the spread FieldDefinition
 * fragment. Reading starts in the companion invoke, which builds each Value through its invoke,
 * which in turn builds each Path. Definition reads maxChoices and then its Fragments wrapper from
 * the same reader. marshaller() mirrors that nesting, writing each list item through the item's
 * own marshaller. Null lists pass through as null, but a null item inside a list makes reading
 * throw.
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
data class TreeField(
  val __typename: String = "Core_TreeField",
  val values: List<Value>?,
  val definition: Definition?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@TreeField.__typename)
    // Keeps list order. A null values list is handed to writeList as null, and the forEach is
    // skipped.
    writer.writeList(RESPONSE_FIELDS[1], this@TreeField.values) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[2], this@TreeField.definition?.marshaller())
  }

  /**
   * id is a required ID custom scalar kept as a String. path may be null or an ordered list of
   * Path steps.
   */
  data class Value(
    val __typename: String = "Core_Values",
    val id: String,
    val path: List<Path>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Value.id)
      // Writes each Path in order through Path.marshaller(). A null path is handed on as null.
      writer.writeList(RESPONSE_FIELDS[2], this@Value.path) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    /**
     * Only __typename is required when reading. value and text are optional strings that stay null
     * when absent.
     */
    data class Path(
      val __typename: String = "Core_Path",
      val value: String?,
      val text: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Path.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@Path.value)
        writer.writeString(RESPONSE_FIELDS[2], this@Path.text)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("value", "value", null, true, null),
            ResponseField.forString("text", "text", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Path {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val value = reader.readString(RESPONSE_FIELDS[1])
          val text = reader.readString(RESPONSE_FIELDS[2])
          return Path(
            __typename = __typename,
            value = value,
            text = text
          )
        }

        fun Mapper(): ResponseFieldMapper<Path> = ResponseFieldMapper { reader ->
          Path(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forList("path", "path", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Value {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        // A missing path yields null and an empty list stays empty. A null element, as in [step,
        // null], makes it!! throw a NullPointerException.
        val path = reader.readList<Path>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Path> { reader ->
            Path(reader)
          }
        }?.map { it!! }
        return Value(
          __typename = __typename,
          id = id,
          path = path
        )
      }

      fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
        Value(reader)
      }
    }
  }

  /**
   * maxChoices is an optional Int, while the FieldDefinition spread in fragments is required.
   */
  data class Definition(
    val __typename: String = "Core_FieldDefinitionInterface",
    val maxChoices: Int?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Definition.maxChoices)
      // The fragment's fields go into the same writer, after maxChoices.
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
          // !! makes the FieldDefinition spread mandatory; a null result throws and aborts reading
          // the Definition.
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
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("maxChoices", "maxChoices", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Definition {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val maxChoices = reader.readInt(RESPONSE_FIELDS[1])
        val fragments = Fragments(reader)
        return Definition(
          __typename = __typename,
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
    /**
     * Index 1 is a list and index 2 an object, both optional. The marshaller and invoke both use
     * these same indices.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("values", "values", null, true, null),
        ResponseField.forObject("definition", "definition", null, true, null)
    )

    /**
     * The path selection sits two levels deep under values. The FieldDefinition spread must be
     * defined alongside this text in the GraphQL document.
     */
    val FRAGMENT_DEFINITION: String = "fragment TreeField on Core_TreeField {\n" +
        "  __typename\n" +
        "  values {\n" +
        "    __typename\n" +
        "    id\n" +
        "    path {\n" +
        "      __typename\n" +
        "      value\n" +
        "      text\n" +
        "    }\n" +
        "  }\n" +
        "  definition {\n" +
        "    __typename\n" +
        "    ...FieldDefinition\n" +
        "    maxChoices\n" +
        "  }\n" +
        "}"

    /**
     * Trace: values [{id: "a", path: null}] with no definition produces TreeField(values =
     * [Value(id = "a", path = null)], definition = null). A values entry without id throws at the
     * !! in Value.invoke.
     */
    operator fun invoke(reader: ResponseReader): TreeField {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val values = reader.readList<Value>(RESPONSE_FIELDS[1]) { reader ->
        reader.readObject<Value> { reader ->
          Value(reader)
        }
      }?.map { it!! }
      val definition = reader.readObject<Definition>(RESPONSE_FIELDS[2]) { reader ->
        Definition(reader)
      }
      return TreeField(
        __typename = __typename,
        values = values,
        definition = definition
      )
    }

    /**
     * Factory for an Apollo ResponseFieldMapper that delegates to invoke(reader).
     */
    fun Mapper(): ResponseFieldMapper<TreeField> = ResponseFieldMapper { reader ->
      TreeField(reader)
    }
  }
}
