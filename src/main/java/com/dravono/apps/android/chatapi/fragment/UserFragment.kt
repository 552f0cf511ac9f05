/*
 * Models a user object taken from a GraphQL response and can write it back as response fields. The
 * companion invoke reads __typename, id, the optional externalRessource and unreadMessageCount
 * through a ResponseReader, and marshaller writes the same four through the same RESPONSE_FIELDS
 * entries. ExternalRessource keeps its own __typename and hands the same reader to Fragments.
 * Fragments always reads the interface fragment, and reads each type-specific fragment only when
 * the object's type matches. FRAGMENT_DEFINITION holds the GraphQL text these reads follow, so a
 * field added to one needs adding to the other.
 */
package com.dravono.apps.android.chatapi.fragment

import com.apollographql.apollo.api.GraphqlFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.chatapi.type.CustomType
import kotlin.Array
import kotlin.Int
import kotlin.String
import kotlin.Suppress

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter")
/**
 * Only externalRessource may be null. The other fields come from `!!` reads, so a response lacking
 * any of them throws a NullPointerException instead of building a partial object.
 */
data class UserFragment(
  val __typename: String = "User",
  val id: String,
  val externalRessource: ExternalRessource?,
  val unreadMessageCount: Int
) : GraphqlFragment {
  override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@UserFragment.__typename)
    // The cast holds because index 1 was built with forCustomType and CustomType.ID; reordering
    // RESPONSE_FIELDS would break it.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@UserFragment.id)
    writer.writeObject(RESPONSE_FIELDS[2], this@UserFragment.externalRessource?.marshaller())
    writer.writeInt(RESPONSE_FIELDS[3], this@UserFragment.unreadMessageCount)
  }

  companion object {
    /**
     * Indices into this array tie each read and write to its descriptor. The fourth argument marks
     * whether the field may be null, and it is true only for externalRessource.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
        ResponseField.forObject("externalRessource", "externalRessource", null, true, null),
        ResponseField.forInt("unreadMessageCount", "unreadMessageCount", null, false, null)
        )

    /**
     * trimMargin drops everything up to and including each line's leading '|', so the text begins
     * 'fragment UserFragment on User {' and keeps the two-space indents inside.
     */
    val FRAGMENT_DEFINITION: String = """
        |fragment UserFragment on User {
        |  __typename
        |  id
        |  externalRessource {
        |    __typename
        |    ...ExternalRessourceInterfaceFragment
        |    ...ExternalUser
        |    ...ExternalBotFragment
        |    ...ExternalEventFragment
        |    ...ExternalExhibitorFragment
        |  }
        |  unreadMessageCount
        |}
        """.trimMargin()

    operator fun invoke(reader: ResponseReader): UserFragment = reader.run {
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val id = readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      // The result stays nullable, matching the optional descriptor at index 2.
      val externalRessource = readObject<ExternalRessource>(RESPONSE_FIELDS[2]) { reader ->
        ExternalRessource(reader)
      }
      val unreadMessageCount = readInt(RESPONSE_FIELDS[3])!!
      UserFragment(
        __typename = __typename,
        id = id,
        externalRessource = externalRessource,
        unreadMessageCount = unreadMessageCount
      )
    }

    /**
     * Wraps invoke so the library can build this type while walking a response.
     */
    @Suppress("FunctionName")
    fun Mapper(): ResponseFieldMapper<UserFragment> = ResponseFieldMapper { invoke(it) }
  }

  data class ExternalRessource(
    val __typename: String = "ExternalRessourceInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExternalRessource.__typename)
      // Fragment fields go into the same writer rather than a nested object, just as Fragments is
      // read from the same reader in invoke.
      this@ExternalRessource.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
          )

      operator fun invoke(reader: ResponseReader): ExternalRessource = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        ExternalRessource(
          __typename = __typename,
          fragments = fragments
        )
      }

      @Suppress("FunctionName")
      fun Mapper(): ResponseFieldMapper<ExternalRessource> = ResponseFieldMapper { invoke(it) }
    }

    /**
     * The interface fragment is non-null. The four others are nullable because their type
     * conditions name four distinct types, so at most one of them matches a given __typename.
     */
    data class Fragments(
      val externalRessourceInterfaceFragment: ExternalRessourceInterfaceFragment,
      val externalUser: ExternalUser?,
      val externalBotFragment: ExternalBotFragment?,
      val externalEventFragment: ExternalEventFragment?,
      val externalExhibitorFragment: ExternalExhibitorFragment?
    ) {
      /**
       * Safe calls pass a null marshaller for each type-specific fragment that was not read.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.externalRessourceInterfaceFragment.marshaller())
        writer.writeFragment(this@Fragments.externalUser?.marshaller())
        writer.writeFragment(this@Fragments.externalBotFragment?.marshaller())
        writer.writeFragment(this@Fragments.externalEventFragment?.marshaller())
        writer.writeFragment(this@Fragments.externalExhibitorFragment?.marshaller())
      }

      companion object {
        /**
         * Index 0 has no condition and is always read; indices 1 to 4 each name one type. Example:
         * an object with __typename 'Bot' yields the interface fragment and externalBotFragment,
         * and the other three stay null.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("ExternalUser"))
            )),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Bot"))
            )),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Event"))
            )),
            ResponseField.forFragment("__typename", "__typename", listOf(
              ResponseField.Condition.typeCondition(arrayOf("Exhibitor"))
            ))
            )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // `!!` makes the unconditioned interface fragment mandatory.
          val externalRessourceInterfaceFragment =
              readFragment<ExternalRessourceInterfaceFragment>(RESPONSE_FIELDS[0]) { reader ->
            ExternalRessourceInterfaceFragment(reader)
          }!!
          val externalUser = readFragment<ExternalUser>(RESPONSE_FIELDS[1]) { reader ->
            ExternalUser(reader)
          }
          val externalBotFragment = readFragment<ExternalBotFragment>(RESPONSE_FIELDS[2]) {
              reader ->
            ExternalBotFragment(reader)
          }
          val externalEventFragment = readFragment<ExternalEventFragment>(RESPONSE_FIELDS[3]) {
              reader ->
            ExternalEventFragment(reader)
          }
          val externalExhibitorFragment =
              readFragment<ExternalExhibitorFragment>(RESPONSE_FIELDS[4]) { reader ->
            ExternalExhibitorFragment(reader)
          }
          Fragments(
            externalRessourceInterfaceFragment = externalRessourceInterfaceFragment,
            externalUser = externalUser,
            externalBotFragment = externalBotFragment,
            externalEventFragment = externalEventFragment,
            externalExhibitorFragment = externalExhibitorFragment
          )
        }

        @Suppress("FunctionName")
        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }
      }
    }
  }
}
