/*
 * Holds a Core_FieldUnion object as its __typename plus a Fragments bundle. The bundle always
 * contains a FieldInterface and also one slot for each of ten typed field fragments, filled only
 * when __typename matches that slot's type. FieldUnion's invoke reads __typename and then passes
 * the same reader to Fragments, so the fragment fields come from the same object and not from a
 * nested one. marshaller() mirrors this: it writes __typename and then lets Fragments write into
 * the same writer. FRAGMENT_DEFINITION is the matching query text, with one spread per fragment.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The suppressions cover the underscore property names and the lambda parameters named reader and
 * value that shadow outer ones.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The __typename default applies only when a FieldUnion is built in code. invoke always takes the
 * value from the response.
 */
data class FieldUnion(
  val __typename: String = "Core_FieldUnion",
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FieldUnion.__typename)
    // The fragments' marshaller runs directly on this writer rather than through writeObject, so
    // its fields land beside __typename in the same object.
    this@FieldUnion.fragments.marshaller().marshal(writer)
  }

  /**
   * fieldInterface is non-null because its entry has no condition. Each other property is set only
   * when __typename equals the type named in its RESPONSE_FIELDS entry, and each entry names a
   * different type.
   */
  data class Fragments(
    val fieldInterface: FieldInterface,
    val numberField: NumberField?,
    val dateField: DateField?,
    val urlField: UrlField?,
    val textField: TextField?,
    val longTextField: LongTextField?,
    val selectField: SelectField?,
    val multipleSelectField: MultipleSelectField?,
    val multipleTextField: MultipleTextField?,
    val mediaField: MediaField?,
    val treeField: TreeField?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.fieldInterface.marshaller())
      writer.writeFragment(this@Fragments.numberField?.marshaller())
      writer.writeFragment(this@Fragments.dateField?.marshaller())
      writer.writeFragment(this@Fragments.urlField?.marshaller())
      writer.writeFragment(this@Fragments.textField?.marshaller())
      writer.writeFragment(this@Fragments.longTextField?.marshaller())
      writer.writeFragment(this@Fragments.selectField?.marshaller())
      writer.writeFragment(this@Fragments.multipleSelectField?.marshaller())
      writer.writeFragment(this@Fragments.multipleTextField?.marshaller())
      writer.writeFragment(this@Fragments.mediaField?.marshaller())
      writer.writeFragment(this@Fragments.treeField?.marshaller())
    }

    companion object {
      /**
       * Every entry is a fragment keyed on __typename. Index 0 has no condition. Indexes 1 to 10
       * each name one concrete type, in the same order as the constructor properties and the reads
       * in invoke, and that order must be kept.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_NumberField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_DateField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_UrlField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_TextField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_LongTextField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelectField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MultipleSelectField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MultipleTextField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MediaField")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_TreeField"))))
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // With no condition this fragment is read for every __typename, and !! turns a null result
        // into a NullPointerException.
        val fieldInterface = reader.readFragment<FieldInterface>(RESPONSE_FIELDS[0]) { reader ->
          FieldInterface(reader)
        }!!
        // Example: for __typename Core_TextField, only the condition at index 4 matches. That sets
        // textField, fieldInterface is set as always, and the other nine typed properties stay
        // null.
        val numberField = reader.readFragment<NumberField>(RESPONSE_FIELDS[1]) { reader ->
          NumberField(reader)
        }
        val dateField = reader.readFragment<DateField>(RESPONSE_FIELDS[2]) { reader ->
          DateField(reader)
        }
        val urlField = reader.readFragment<UrlField>(RESPONSE_FIELDS[3]) { reader ->
          UrlField(reader)
        }
        val textField = reader.readFragment<TextField>(RESPONSE_FIELDS[4]) { reader ->
          TextField(reader)
        }
        val longTextField = reader.readFragment<LongTextField>(RESPONSE_FIELDS[5]) { reader ->
          LongTextField(reader)
        }
        val selectField = reader.readFragment<SelectField>(RESPONSE_FIELDS[6]) { reader ->
          SelectField(reader)
        }
        val multipleSelectField = reader.readFragment<MultipleSelectField>(RESPONSE_FIELDS[7]) { reader ->
          MultipleSelectField(reader)
        }
        val multipleTextField = reader.readFragment<MultipleTextField>(RESPONSE_FIELDS[8]) { reader ->
          MultipleTextField(reader)
        }
        val mediaField = reader.readFragment<MediaField>(RESPONSE_FIELDS[9]) { reader ->
          MediaField(reader)
        }
        // A __typename outside the ten listed types, such as Core_FieldUnion itself, leaves all
        // ten typed properties null and only fieldInterface filled.
        val treeField = reader.readFragment<TreeField>(RESPONSE_FIELDS[10]) { reader ->
          TreeField(reader)
        }
        return Fragments(
          fieldInterface = fieldInterface,
          numberField = numberField,
          dateField = dateField,
          urlField = urlField,
          textField = textField,
          longTextField = longTextField,
          selectField = selectField,
          multipleSelectField = multipleSelectField,
          multipleTextField = multipleTextField,
          mediaField = mediaField,
          treeField = treeField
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
     * The text has eleven spreads, one per Fragments property, in the same order as
     * Fragments.RESPONSE_FIELDS.
     */
    val FRAGMENT_DEFINITION: String = "fragment FieldUnion on Core_FieldUnion {\n" +
        "  __typename\n" +
        "  ...FieldInterface\n" +
        "  ...NumberField\n" +
        "  ...DateField\n" +
        "  ...UrlField\n" +
        "  ...TextField\n" +
        "  ...LongTextField\n" +
        "  ...SelectField\n" +
        "  ...MultipleSelectField\n" +
        "  ...MultipleTextField\n" +
        "  ...MediaField\n" +
        "  ...TreeField\n" +
        "}"

    operator fun invoke(reader: ResponseReader): FieldUnion {
      // __typename is required and is read first. The type conditions in Fragments are matched
      // against this value.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val fragments = Fragments(reader)
      return FieldUnion(
        __typename = __typename,
        fragments = fragments
      )
    }

    /**
     * Mapper only wraps invoke for callers that expect a ResponseFieldMapper, and it holds no
     * state.
     */
    fun Mapper(): ResponseFieldMapper<FieldUnion> = ResponseFieldMapper { reader ->
      FieldUnion(reader)
    }
  }
}
