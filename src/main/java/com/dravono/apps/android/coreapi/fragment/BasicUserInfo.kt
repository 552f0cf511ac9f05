/*
 * Reads and writes the BasicUserInfo fragment: __typename, an id taken from the server field _id
 * through the ID custom scalar, and the spread BasicPersonInfo fragment held in Fragments. invoke
 * reads the two own fields first. It then passes the same reader to Fragments, which builds a
 * BasicPersonInfo from that same object. marshaller writes the values back in that order.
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
data class BasicUserInfo(
  val __typename: String = "Core_PublicUserInterface",
  val id: String,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@BasicUserInfo.__typename)
    // The cast is needed because writeCustom takes a CustomTypeField, while RESPONSE_FIELDS is
    // typed as the base ResponseField. Index 1 is built with forCustomType, so the cast holds.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@BasicUserInfo.id)
    // BasicPersonInfo's fields are written flat into this writer, because a fragment spread shares
    // its parent's object.
    this@BasicUserInfo.fragments.marshaller().marshal(writer)
  }

  data class Fragments(
    val basicPersonInfo: BasicPersonInfo
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.basicPersonInfo.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        val basicPersonInfo = reader.readFragment<BasicPersonInfo>(RESPONSE_FIELDS[0]) { reader ->
          BasicPersonInfo(reader)
        }!!
        return Fragments(
          basicPersonInfo = basicPersonInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * At index 1, "id" is the response alias and "_id" is the server field, matching "id: _id" in
     * FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment BasicUserInfo on Core_PublicUserInterface {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  ...BasicPersonInfo\n" +
        "}"

    operator fun invoke(reader: ResponseReader): BasicUserInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // Both own fields are required. A null __typename or id throws a NullPointerException before
      // the fragment is read.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val fragments = Fragments(reader)
      return BasicUserInfo(
        __typename = __typename,
        id = id,
        fragments = fragments
      )
    }

    fun Mapper(): ResponseFieldMapper<BasicUserInfo> = ResponseFieldMapper { reader ->
      BasicUserInfo(reader)
    }
  }
}
