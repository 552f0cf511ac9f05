/*
 * Converts a Core_Form object, with its creator, its per-definition reply aggregates and its form
 * fields, between Apollo's reader and writer and a tree of immutable data classes. Each class
 * keeps a private RESPONSE_FIELDS array in its companion. Its invoke reads fields by index into a
 * new instance, and its marshaller() writes them back by the same indexes, so array order, reads
 * and writes must agree. Nested objects and list items are parsed by the nested class's own
 * invoke, called from the parent's readObject or readList lambda. Inline type conditions become
 * nullable As… properties, while named fragment spreads become a Fragments holder read from the
 * parent's own reader.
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
 * Only __typename and id are required on read. Every other property stays null when the response
 * omits it.
 */
data class FormFragment(
  val __typename: String = "Core_Form",
  val id: String,
  val name: String?,
  val type: String?,
  val createdAt: String?,
  val isAllowedToManage: Boolean?,
  val creator: Creator?,
  val replies: List<Reply>?,
  val availableFrom: String?,
  val availableUntil: String?,
  val uniqueUserRepliesCount: Int?,
  val formFields: List<FormField>?
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@FormFragment.__typename)
    // id is an ID custom field held as a String, so it needs writeCustom and the cast to
    // CustomTypeField for index 1.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@FormFragment.id)
    writer.writeString(RESPONSE_FIELDS[2], this@FormFragment.name)
    writer.writeString(RESPONSE_FIELDS[3], this@FormFragment.type)
    // createdAt, availableFrom and availableUntil are CORE_DATETIME custom fields kept as raw
    // Strings, with no date parsing in this code. Each needs its entry to remain a CustomTypeField
    // for the cast.
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@FormFragment.createdAt)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@FormFragment.isAllowedToManage)
    writer.writeObject(RESPONSE_FIELDS[6], this@FormFragment.creator?.marshaller())
    // The lambda receives the replies list as value and writes each Reply as a nested object. The
    // ?. guard skips the item writes when the list is null.
    writer.writeList(RESPONSE_FIELDS[7], this@FormFragment.replies) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeCustom(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField, this@FormFragment.availableFrom)
    writer.writeCustom(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField, this@FormFragment.availableUntil)
    writer.writeInt(RESPONSE_FIELDS[10], this@FormFragment.uniqueUserRepliesCount)
    // formFields is written the same way as replies, one nested object per FormField.
    writer.writeList(RESPONSE_FIELDS[11], this@FormFragment.formFields) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * Creator carries a single inline case. When the creator's __typename is not Core_SelfUser,
   * asCore_SelfUser is null and only __typename is kept.
   */
  data class Creator(
    val __typename: String = "Core_Creator",
    val asCore_SelfUser: AsCore_SelfUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Creator.__typename)
      // When asCore_SelfUser is null, this passes null and writes no _id.
      writer.writeFragment(this@Creator.asCore_SelfUser?.marshaller())
    }

    data class AsCore_SelfUser(
      val __typename: String = "Core_SelfUser",
      val _id: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelfUser.__typename)
        // _id is a required ID custom field, written back through writeCustom.
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_SelfUser._id)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_SelfUser {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Once the Core_SelfUser condition has matched, _id must be present; !! throws if it is
          // missing.
          val _id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          return AsCore_SelfUser(
            __typename = __typename,
            _id = _id
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_SelfUser> = ResponseFieldMapper { reader ->
          AsCore_SelfUser(reader)
        }
      }
    }

    companion object {
      /**
       * Index 1 is the inline fragment on Core_SelfUser. It shares the __typename key and carries
       * that type as its condition.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser"))))
      )

      operator fun invoke(reader: ResponseReader): Creator {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Example: __typename Core_SelfUser matches the condition, so AsCore_SelfUser reads
        // __typename and _id from this same object. Any other __typename gives null.
        val asCore_SelfUser = reader.readFragment<AsCore_SelfUser>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_SelfUser(reader)
        }
        return Creator(
          __typename = __typename,
          asCore_SelfUser = asCore_SelfUser
        )
      }

      fun Mapper(): ResponseFieldMapper<Creator> = ResponseFieldMapper { reader ->
        Creator(reader)
      }
    }
  }

  /**
   * Reply is one item of the form-level replies list, aliased from uniqueRepliesByDefinition. It
   * holds the definition the answers are grouped by, a unique-user count and the per-value
   * aggregates in Reply1.
   */
  data class Reply(
    val __typename: String = "Core_UniqueRepliesByDefinition",
    val definition: Definition?,
    val uniqueUserReplyCount: Int?,
    val replies: List<Reply1>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Reply.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Reply.definition?.marshaller())
      writer.writeInt(RESPONSE_FIELDS[2], this@Reply.uniqueUserReplyCount)
      // This nested replies list belongs to Reply and holds Reply1 items. It is separate from the
      // form-level replies list of Reply.
      writer.writeList(RESPONSE_FIELDS[3], this@Reply.replies) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    /**
     * The __typename default applies only when a Definition is built in code. invoke takes it from
     * the response, whatever the definition's concrete type is.
     */
    data class Definition(
      val __typename: String = "Core_SelectFieldDefinition",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Definition.__typename)
        // Fragments writes into this same writer, so the fields of both definition fragments sit
        // inside the definition object itself.
        this@Definition.fragments.marshaller().marshal(writer)
      }

      /**
       * selectFieldDefinition is always present because its entry has no condition.
       * multipleSelectFieldDefinition is set only when __typename is
       * Core_MultipleSelectFieldDefinition.
       */
      data class Fragments(
        val selectFieldDefinition: SelectFieldDefinition,
        val multipleSelectFieldDefinition: MultipleSelectFieldDefinition?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.selectFieldDefinition.marshaller())
          writer.writeFragment(this@Fragments.multipleSelectFieldDefinition?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null),
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MultipleSelectFieldDefinition"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // The unconditional fragment is forced with !!, so a null result throws a
            // NullPointerException.
            val selectFieldDefinition = reader.readFragment<SelectFieldDefinition>(RESPONSE_FIELDS[0]) { reader ->
              SelectFieldDefinition(reader)
            }!!
            // Example: for __typename Core_SelectFieldDefinition this read is null, and only
            // selectFieldDefinition is filled.
            val multipleSelectFieldDefinition = reader.readFragment<MultipleSelectFieldDefinition>(RESPONSE_FIELDS[1]) { reader ->
              MultipleSelectFieldDefinition(reader)
            }
            return Fragments(
              selectFieldDefinition = selectFieldDefinition,
              multipleSelectFieldDefinition = multipleSelectFieldDefinition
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
          // The same reader is passed on, so both fragment reads see this definition object's
          // fields and its __typename.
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

    /**
     * Reply1 is one aggregated answer row under a Reply. Every field except __typename may be
     * null.
     */
    data class Reply1(
      val __typename: String = "Core_Replies",
      val totalCount: Int?,
      val isCorrectAnswer: Boolean?,
      val value: Value?,
      val isMyOwnReply: Boolean?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Reply1.__typename)
        writer.writeInt(RESPONSE_FIELDS[1], this@Reply1.totalCount)
        writer.writeBoolean(RESPONSE_FIELDS[2], this@Reply1.isCorrectAnswer)
        // value is an aggregation object whose only read case is Core_SelectFieldValue. A null
        // value passes null instead of a marshaller.
        writer.writeObject(RESPONSE_FIELDS[3], this@Reply1.value?.marshaller())
        writer.writeBoolean(RESPONSE_FIELDS[4], this@Reply1.isMyOwnReply)
      }

      /**
       * For aggregation types other than Core_SelectFieldValue, asCore_SelectFieldValue is null
       * and only __typename is kept.
       */
      data class Value(
        val __typename: String = "Core_AggregationValue",
        val asCore_SelectFieldValue: AsCore_SelectFieldValue?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Value.__typename)
          // A null asCore_SelectFieldValue passes null, so no text is written for other
          // aggregation types.
          writer.writeFragment(this@Value.asCore_SelectFieldValue?.marshaller())
        }

        data class AsCore_SelectFieldValue(
          val __typename: String = "Core_SelectFieldValue",
          val text: String?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelectFieldValue.__typename)
            writer.writeString(RESPONSE_FIELDS[1], this@AsCore_SelectFieldValue.text)
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("text", "text", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): AsCore_SelectFieldValue {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              val text = reader.readString(RESPONSE_FIELDS[1])
              return AsCore_SelectFieldValue(
                __typename = __typename,
                text = text
              )
            }

            fun Mapper(): ResponseFieldMapper<AsCore_SelectFieldValue> = ResponseFieldMapper { reader ->
              AsCore_SelectFieldValue(reader)
            }
          }
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelectFieldValue"))))
          )

          operator fun invoke(reader: ResponseReader): Value {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // Example: __typename Core_SelectFieldValue gives an AsCore_SelectFieldValue with its
            // nullable text. Any other name leaves it null.
            val asCore_SelectFieldValue = reader.readFragment<AsCore_SelectFieldValue>(RESPONSE_FIELDS[1]) { reader ->
              AsCore_SelectFieldValue(reader)
            }
            return Value(
              __typename = __typename,
              asCore_SelectFieldValue = asCore_SelectFieldValue
            )
          }

          fun Mapper(): ResponseFieldMapper<Value> = ResponseFieldMapper { reader ->
            Value(reader)
          }
        }
      }

      companion object {
        /**
         * For the last entry, isMyOwnReply is the response name and ownReply is the schema field,
         * matching the alias isMyOwnReply: ownReply in the query text. Reads and writes go by the
         * response name.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("totalCount", "totalCount", null, true, null),
            ResponseField.forBoolean("isCorrectAnswer", "isCorrectAnswer", null, true, null),
            ResponseField.forObject("value", "value", null, true, null),
            ResponseField.forBoolean("isMyOwnReply", "ownReply", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Reply1 {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val totalCount = reader.readInt(RESPONSE_FIELDS[1])
          val isCorrectAnswer = reader.readBoolean(RESPONSE_FIELDS[2])
          val value = reader.readObject<Value>(RESPONSE_FIELDS[3]) { reader ->
            Value(reader)
          }
          // isMyOwnReply is read after value, following the entry order. Reordering
          // RESPONSE_FIELDS would pair these reads with the wrong entries.
          val isMyOwnReply = reader.readBoolean(RESPONSE_FIELDS[4])
          return Reply1(
            __typename = __typename,
            totalCount = totalCount,
            isCorrectAnswer = isCorrectAnswer,
            value = value,
            isMyOwnReply = isMyOwnReply
          )
        }

        fun Mapper(): ResponseFieldMapper<Reply1> = ResponseFieldMapper { reader ->
          Reply1(reader)
        }
      }
    }

    companion object {
      /**
       * replies at index 3 is a list of objects, and each item is read into Reply1 in invoke.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("definition", "definition", null, true, null),
          ResponseField.forInt("uniqueUserReplyCount", "uniqueUserReplyCount", null, true, null),
          ResponseField.forList("replies", "replies", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Reply {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val definition = reader.readObject<Definition>(RESPONSE_FIELDS[1]) { reader ->
          Definition(reader)
        }
        val uniqueUserReplyCount = reader.readInt(RESPONSE_FIELDS[2])
        // Each list item is read as an object into Reply1. map { it!! } turns List<Reply1?> into
        // List<Reply1> and throws on a null item, while a null list stays null.
        val replies = reader.readList<Reply1>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Reply1> { reader ->
            Reply1(reader)
          }
        }?.map { it!! }
        return Reply(
          __typename = __typename,
          definition = definition,
          uniqueUserReplyCount = uniqueUserReplyCount,
          replies = replies
        )
      }

      fun Mapper(): ResponseFieldMapper<Reply> = ResponseFieldMapper { reader ->
        Reply(reader)
      }
    }
  }

  /**
   * formFields items only expose the Core_FormField case. Items of any other type keep just
   * __typename, with asCore_FormField null.
   */
  data class FormField(
    val __typename: String = "Core_FormFields",
    val asCore_FormField: AsCore_FormField?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@FormField.__typename)
      // When asCore_FormField is null, this passes null and writes no fieldDefinition.
      writer.writeFragment(this@FormField.asCore_FormField?.marshaller())
    }

    data class AsCore_FormField(
      val __typename: String = "Core_FormField",
      val fieldDefinition: FieldDefinition?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_FormField.__typename)
        // fieldDefinition is nullable, so a missing definition passes null instead of a
        // marshaller.
        writer.writeObject(RESPONSE_FIELDS[1], this@AsCore_FormField.fieldDefinition?.marshaller())
      }

      /**
       * FieldDefinition has the same shape and the same two fragment reads as Reply.Definition,
       * but it keeps its own Fragments and RESPONSE_FIELDS.
       */
      data class FieldDefinition(
        val __typename: String = "Core_SelectFieldDefinition",
        val fragments: Fragments
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@FieldDefinition.__typename)
          // Fragment fields are written into the fieldDefinition object itself, not nested under
          // another key.
          this@FieldDefinition.fragments.marshaller().marshal(writer)
        }

        data class Fragments(
          val selectFieldDefinition: SelectFieldDefinition,
          val multipleSelectFieldDefinition: MultipleSelectFieldDefinition?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.selectFieldDefinition.marshaller())
            writer.writeFragment(this@Fragments.multipleSelectFieldDefinition?.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null),
                ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_MultipleSelectFieldDefinition"))))
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // No condition applies here, so every definition is read as SelectFieldDefinition,
              // and !! throws if the result is null.
              val selectFieldDefinition = reader.readFragment<SelectFieldDefinition>(RESPONSE_FIELDS[0]) { reader ->
                SelectFieldDefinition(reader)
              }!!
              // This is set only when __typename is Core_MultipleSelectFieldDefinition, otherwise
              // null.
              val multipleSelectFieldDefinition = reader.readFragment<MultipleSelectFieldDefinition>(RESPONSE_FIELDS[1]) { reader ->
                MultipleSelectFieldDefinition(reader)
              }
              return Fragments(
                selectFieldDefinition = selectFieldDefinition,
                multipleSelectFieldDefinition = multipleSelectFieldDefinition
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

          operator fun invoke(reader: ResponseReader): FieldDefinition {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // Passing the same reader keeps the fragment reads on this fieldDefinition object.
            val fragments = Fragments(reader)
            return FieldDefinition(
              __typename = __typename,
              fragments = fragments
            )
          }

          fun Mapper(): ResponseFieldMapper<FieldDefinition> = ResponseFieldMapper { reader ->
            FieldDefinition(reader)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forObject("fieldDefinition", "fieldDefinition", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_FormField {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // The nested definition, when present, is parsed by FieldDefinition's invoke on the
          // object reader.
          val fieldDefinition = reader.readObject<FieldDefinition>(RESPONSE_FIELDS[1]) { reader ->
            FieldDefinition(reader)
          }
          return AsCore_FormField(
            __typename = __typename,
            fieldDefinition = fieldDefinition
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_FormField> = ResponseFieldMapper { reader ->
          AsCore_FormField(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_FormField"))))
      )

      operator fun invoke(reader: ResponseReader): FormField {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Example: for __typename Core_FormField the condition matches and fieldDefinition is
        // read. For any other __typename the result is null.
        val asCore_FormField = reader.readFragment<AsCore_FormField>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_FormField(reader)
        }
        return FormField(
          __typename = __typename,
          asCore_FormField = asCore_FormField
        )
      }

      fun Mapper(): ResponseFieldMapper<FormField> = ResponseFieldMapper { reader ->
        FormField(reader)
      }
    }
  }

  companion object {
    /**
     * Index 7 maps the response name replies to the schema field uniqueRepliesByDefinition,
     * matching the alias in FRAGMENT_DEFINITION. That is why the Kotlin property is called
     * replies.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forCustomType("createdAt", "createdAt", null, true, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("isAllowedToManage", "isAllowedToManage", null, true, null),
        ResponseField.forObject("creator", "creator", null, true, null),
        ResponseField.forList("replies", "uniqueRepliesByDefinition", null, true, null),
        ResponseField.forCustomType("availableFrom", "availableFrom", null, true, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("availableUntil", "availableUntil", null, true, CustomType.CORE_DATETIME, null),
        ResponseField.forInt("uniqueUserRepliesCount", "uniqueUserRepliesCount", null, true, null),
        ResponseField.forList("formFields", "formFields", null, true, null)
    )

    /**
     * The query text uses inline conditions for Core_SelfUser, Core_SelectFieldValue and
     * Core_FormField, and spreads SelectFieldDefinition and MultipleSelectFieldDefinition twice.
     * Each of these has a matching nested class or Fragments holder above.
     */
    val FRAGMENT_DEFINITION: String = "fragment FormFragment on Core_Form {\n" +
        "  __typename\n" +
        "  id\n" +
        "  name\n" +
        "  type\n" +
        "  createdAt\n" +
        "  isAllowedToManage\n" +
        "  creator {\n" +
        "    __typename\n" +
        "    ... on Core_SelfUser {\n" +
        "      _id\n" +
        "    }\n" +
        "  }\n" +
        "  replies: uniqueRepliesByDefinition {\n" +
        "    __typename\n" +
        "    definition {\n" +
        "      __typename\n" +
        "      ...SelectFieldDefinition\n" +
        "      ...MultipleSelectFieldDefinition\n" +
        "    }\n" +
        "    uniqueUserReplyCount\n" +
        "    replies {\n" +
        "      __typename\n" +
        "      totalCount\n" +
        "      isCorrectAnswer\n" +
        "      value {\n" +
        "        __typename\n" +
        "        ... on Core_SelectFieldValue {\n" +
        "          text\n" +
        "        }\n" +
        "      }\n" +
        "      isMyOwnReply: ownReply\n" +
        "    }\n" +
        "  }\n" +
        "  availableFrom\n" +
        "  availableUntil\n" +
        "  uniqueUserRepliesCount\n" +
        "  formFields {\n" +
        "    __typename\n" +
        "    ... on Core_FormField {\n" +
        "      fieldDefinition {\n" +
        "        __typename\n" +
        "        ...SelectFieldDefinition\n" +
        "        ...MultipleSelectFieldDefinition\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "}"

    operator fun invoke(reader: ResponseReader): FormFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Only __typename and id are forced with !!. A response missing either throws a
      // NullPointerException, while every other field may be null.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[2])
      val type = reader.readString(RESPONSE_FIELDS[3])
      // createdAt is read as a String custom value and is not forced, so it stays null when
      // absent.
      val createdAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
      val isAllowedToManage = reader.readBoolean(RESPONSE_FIELDS[5])
      val creator = reader.readObject<Creator>(RESPONSE_FIELDS[6]) { reader ->
        Creator(reader)
      }
      // Each item is read as an object into Reply. map { it!! } yields List<Reply> and throws on a
      // null item, while a null list stays null.
      val replies = reader.readList<Reply>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Reply> { reader ->
          Reply(reader)
        }
      }?.map { it!! }
      val availableFrom = reader.readCustomType<String>(RESPONSE_FIELDS[8] as ResponseField.CustomTypeField)
      val availableUntil = reader.readCustomType<String>(RESPONSE_FIELDS[9] as ResponseField.CustomTypeField)
      val uniqueUserRepliesCount = reader.readInt(RESPONSE_FIELDS[10])
      // formFields follows the same rule as replies: a null list stays null, and a null item
      // throws.
      val formFields = reader.readList<FormField>(RESPONSE_FIELDS[11]) { reader ->
        reader.readObject<FormField> { reader ->
          FormField(reader)
        }
      }?.map { it!! }
      return FormFragment(
        __typename = __typename,
        id = id,
        name = name,
        type = type,
        createdAt = createdAt,
        isAllowedToManage = isAllowedToManage,
        creator = creator,
        replies = replies,
        availableFrom = availableFrom,
        availableUntil = availableUntil,
        uniqueUserRepliesCount = uniqueUserRepliesCount,
        formFields = formFields
      )
    }

    /**
     * Mapper wraps invoke for callers that expect a ResponseFieldMapper, and it holds no state.
     */
    fun Mapper(): ResponseFieldMapper<FormFragment> = ResponseFieldMapper { reader ->
      FormFragment(reader)
    }
  }
}
