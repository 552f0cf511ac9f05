/*
 * Parses and re-serializes a GraphQL fragment on Core_MultipleSelectFieldDefinition: an ID, an
 * optional name and choice limit, and an optional list of options. Each option carries only its
 * __typename plus the SelectOptionsValue fragment, which SelectOption.Fragments reads from the
 * same reader level as the option itself. In each class, invoke(reader) and marshaller() walk the
 * private RESPONSE_FIELDS array by index. Reading and writing therefore stay in step only while
 * that array order matches both.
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
/**
 * id is the only required field besides __typename; if it is missing, invoke throws
 * NullPointerException.
 */
data class MultipleSelectFieldDefinition(
  val __typename: String = "Core_MultipleSelectFieldDefinition",
  val id: String,
  val name: String?,
  val maxChoices: Int?,
  val selectOptions: List<SelectOption>?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@MultipleSelectFieldDefinition.__typename)
    // The cast relies on index 1 being created by forCustomType with CustomType.ID; invoke makes
    // the same cast when reading.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@MultipleSelectFieldDefinition.id)
    writer.writeString(RESPONSE_FIELDS[2], this@MultipleSelectFieldDefinition.name)
    writer.writeInt(RESPONSE_FIELDS[3], this@MultipleSelectFieldDefinition.maxChoices)
    writer.writeList(RESPONSE_FIELDS[4], this@MultipleSelectFieldDefinition.selectOptions) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * Unlike the options in MultipleSelectField, this one selects no inline text or value; all
   * option data comes through the SelectOptionsValue fragment.
   */
  data class SelectOption(
    val __typename: String = "Core_SelectOptionsValue",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SelectOption.__typename)
      // Writing the fragment into the same writer after __typename puts its fields alongside
      // __typename in one object. This mirrors invoke, which reads __typename and then hands the
      // same reader to Fragments.
      this@SelectOption.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val selectOptionsValue: SelectOptionsValue
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.selectOptionsValue.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a null fragment result into a NullPointerException, so every option must
          // resolve to a SelectOptionsValue.
          val selectOptionsValue = reader.readFragment<SelectOptionsValue>(RESPONSE_FIELDS[0]) { reader ->
            SelectOptionsValue(reader)
          }!!
          return Fragments(
            selectOptionsValue = selectOptionsValue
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

      operator fun invoke(reader: ResponseReader): SelectOption {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return SelectOption(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<SelectOption> = ResponseFieldMapper { reader ->
        SelectOption(reader)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forInt("maxChoices", "maxChoices", null, true, null),
        ResponseField.forList("selectOptions", "selectOptions", null, true, null)
    )

    /**
     * The ...SelectOptionsValue spread here is what SelectOption.Fragments parses; the other
     * selections map one-to-one onto RESPONSE_FIELDS.
     */
    val FRAGMENT_DEFINITION: String = "fragment MultipleSelectFieldDefinition on Core_MultipleSelectFieldDefinition {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  maxChoices\n" +
        "  selectOptions {\n" +
        "    __typename\n" +
        "    ...SelectOptionsValue\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): MultipleSelectFieldDefinition {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val maxChoices = reader.readInt(RESPONSE_FIELDS[3])
      // An absent list stays null, but a list with any null entry throws on it!!. For example, two
      // options where the second is null fail the whole parse.
      val selectOptions = reader.readList<SelectOption>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<SelectOption> { reader ->
          SelectOption(reader)
        }
      }?.map { it!! }
      return MultipleSelectFieldDefinition(
        __typename = __typename,
        id = id,
        name = name,
        maxChoices = maxChoices,
        selectOptions = selectOptions
      )
    }

    fun Mapper(): ResponseFieldMapper<MultipleSelectFieldDefinition> = ResponseFieldMapper { reader ->
      MultipleSelectFieldDefinition(reader)
    }
  }
}
