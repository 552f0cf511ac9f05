/*
 * Decodes a Core_ScanCodeResult union into one object with a slot for each of four concrete types:
 * event person, failure, own user and other user. After reading __typename, invoke tries four
 * type-conditioned fragment reads against the same reader. Each read returns a value only when its
 * condition names the response's __typename, so at most one slot is filled. Each branch class has
 * its own companion RESPONSE_FIELDS, read and written by index. The nested person, me and user
 * objects delegate to the named fragments BasicEventPersonInfo, SelfUser and PublicUser through
 * Fragments classes. marshaller walks the same slots and writes the present branch's fields beside
 * __typename.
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
 * Each type condition lists a single type and __typename has one value, so at most one As*
 * property is non-null. For example, __typename "Core_ScanCodeFailure" fills only
 * asCore_ScanCodeFailure. A __typename outside the four listed types leaves all four null.
 */
data class ScanCodeResult(
  val __typename: String = "Core_ScanCodeResult",
  val asCore_ScanCodeEventPerson: AsCore_ScanCodeEventPerson?,
  val asCore_ScanCodeFailure: AsCore_ScanCodeFailure?,
  val asCore_ScanCodeMe: AsCore_ScanCodeMe?,
  val asCore_ScanCodeUser: AsCore_ScanCodeUser?
) {
  /**
   * Writes __typename and then each branch's marshaller as a fragment on the same writer. The safe
   * calls pass null for the branches that are absent.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ScanCodeResult.__typename)
    writer.writeFragment(this@ScanCodeResult.asCore_ScanCodeEventPerson?.marshaller())
    writer.writeFragment(this@ScanCodeResult.asCore_ScanCodeFailure?.marshaller())
    writer.writeFragment(this@ScanCodeResult.asCore_ScanCodeMe?.marshaller())
    writer.writeFragment(this@ScanCodeResult.asCore_ScanCodeUser?.marshaller())
  }

  /**
   * Holds the event-person branch. Its isNewConnection is a separate property from the one in
   * AsCore_ScanCodeUser, even though both are read from the same key name.
   */
  data class AsCore_ScanCodeEventPerson(
    val __typename: String = "Core_ScanCodeEventPerson",
    val isNewConnection: Boolean?,
    val person: Person?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ScanCodeEventPerson.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsCore_ScanCodeEventPerson.isNewConnection)
      writer.writeObject(RESPONSE_FIELDS[2], this@AsCore_ScanCodeEventPerson.person?.marshaller())
    }

    /**
     * Wraps the nullable person object and reads BasicEventPersonInfo from the same JSON object as
     * its __typename.
     */
    data class Person(
      val __typename: String = "Core_EventPerson",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Person.__typename)
        // The fragment's fields go into the same writer as __typename, not into a child object.
        this@Person.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val basicEventPersonInfo: BasicEventPersonInfo
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.basicEventPersonInfo.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // The !! turns a null fragment result into a NullPointerException, which aborts the
            // whole ScanCodeResult parse.
            val basicEventPersonInfo = reader.readFragment<BasicEventPersonInfo>(RESPONSE_FIELDS[0]) { reader ->
              BasicEventPersonInfo(reader)
            }!!
            return Fragments(
              basicEventPersonInfo = basicEventPersonInfo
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

        operator fun invoke(reader: ResponseReader): Person {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return Person(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<Person> = ResponseFieldMapper { reader ->
          Person(reader)
        }
      }
    }

    companion object {
      /**
       * Index order shared by marshaller and invoke: 0 __typename, 1 isNewConnection, 2 person.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isNewConnection", "isNewConnection", null, true, null),
          ResponseField.forObject("person", "person", null, true, null)
      )

      /**
       * Receives the parent's reader through readFragment, so isNewConnection and person are
       * looked up on the top-level result object itself.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ScanCodeEventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isNewConnection = reader.readBoolean(RESPONSE_FIELDS[1])
        val person = reader.readObject<Person>(RESPONSE_FIELDS[2]) { reader ->
          Person(reader)
        }
        return AsCore_ScanCodeEventPerson(
          __typename = __typename,
          isNewConnection = isNewConnection,
          person = person
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ScanCodeEventPerson> = ResponseFieldMapper { reader ->
        AsCore_ScanCodeEventPerson(reader)
      }
    }
  }

  /**
   * Holds the failure branch. Both fields are optional strings, so an error response may carry a
   * code, a redirect URL, both or neither.
   */
  data class AsCore_ScanCodeFailure(
    val __typename: String = "Core_ScanCodeFailure",
    val errorRedirectUrl: String?,
    val errorCode: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ScanCodeFailure.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_ScanCodeFailure.errorRedirectUrl)
      writer.writeString(RESPONSE_FIELDS[2], this@AsCore_ScanCodeFailure.errorCode)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("errorRedirectUrl", "errorRedirectUrl", null, true, null),
          ResponseField.forString("errorCode", "errorCode", null, true, null)
      )

      /**
       * Only __typename is forced with !!. A failure with neither errorCode nor errorRedirectUrl
       * still parses, with both left null.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ScanCodeFailure {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val errorRedirectUrl = reader.readString(RESPONSE_FIELDS[1])
        val errorCode = reader.readString(RESPONSE_FIELDS[2])
        return AsCore_ScanCodeFailure(
          __typename = __typename,
          errorRedirectUrl = errorRedirectUrl,
          errorCode = errorCode
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ScanCodeFailure> = ResponseFieldMapper { reader ->
        AsCore_ScanCodeFailure(reader)
      }
    }
  }

  /**
   * Holds the own-user branch. It has no isNewConnection field, unlike the other two person-like
   * branches.
   */
  data class AsCore_ScanCodeMe(
    val __typename: String = "Core_ScanCodeMe",
    val me: Me?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ScanCodeMe.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AsCore_ScanCodeMe.me?.marshaller())
    }

    /**
     * Wraps the nullable me object, and its Fragments parses SelfUser from the same JSON object.
     */
    data class Me(
      val __typename: String = "Core_SelfUser",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Me.__typename)
        this@Me.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val selfUser: SelfUser
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.selfUser.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // The !! throws if the SelfUser fragment read returns null, failing the parse of the
            // whole result.
            val selfUser = reader.readFragment<SelfUser>(RESPONSE_FIELDS[0]) { reader ->
              SelfUser(reader)
            }!!
            return Fragments(
              selfUser = selfUser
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

        operator fun invoke(reader: ResponseReader): Me {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return Me(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<Me> = ResponseFieldMapper { reader ->
          Me(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("me", "me", null, true, null)
      )

      /**
       * Me is read only when the response has a non-null me object; otherwise me stays null and
       * the Me lambda never runs.
       */
      operator fun invoke(reader: ResponseReader): AsCore_ScanCodeMe {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val me = reader.readObject<Me>(RESPONSE_FIELDS[1]) { reader ->
          Me(reader)
        }
        return AsCore_ScanCodeMe(
          __typename = __typename,
          me = me
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ScanCodeMe> = ResponseFieldMapper { reader ->
        AsCore_ScanCodeMe(reader)
      }
    }
  }

  /**
   * Holds the other-user branch. It pairs isNewConnection with a user object parsed through
   * PublicUser.
   */
  data class AsCore_ScanCodeUser(
    val __typename: String = "Core_ScanCodeUser",
    val isNewConnection: Boolean?,
    val user: User?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ScanCodeUser.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AsCore_ScanCodeUser.isNewConnection)
      writer.writeObject(RESPONSE_FIELDS[2], this@AsCore_ScanCodeUser.user?.marshaller())
    }

    /**
     * The __typename default is replaced by the value read in invoke and only matters when an
     * instance is built by hand.
     */
    data class User(
      val __typename: String = "Core_UserUnion",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
        this@User.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val publicUser: PublicUser
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.publicUser.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // As with the other Fragments classes, a null PublicUser result throws here rather
            // than leaving user half-filled.
            val publicUser = reader.readFragment<PublicUser>(RESPONSE_FIELDS[0]) { reader ->
              PublicUser(reader)
            }!!
            return Fragments(
              publicUser = publicUser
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

        operator fun invoke(reader: ResponseReader): User {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return User(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper { reader ->
          User(reader)
        }
      }
    }

    companion object {
      /**
       * Index order: 0 __typename, 1 isNewConnection, 2 user. It matches the writes in marshaller
       * one for one.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isNewConnection", "isNewConnection", null, true, null),
          ResponseField.forObject("user", "user", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_ScanCodeUser {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isNewConnection = reader.readBoolean(RESPONSE_FIELDS[1])
        val user = reader.readObject<User>(RESPONSE_FIELDS[2]) { reader ->
          User(reader)
        }
        return AsCore_ScanCodeUser(
          __typename = __typename,
          isNewConnection = isNewConnection,
          user = user
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ScanCodeUser> = ResponseFieldMapper { reader ->
        AsCore_ScanCodeUser(reader)
      }
    }
  }

  companion object {
    /**
     * Index 0 is the plain __typename read. Indexes 1–4 share the name "__typename" and differ
     * only in their type condition, which is what lets readFragment skip the non-matching
     * branches. marshaller uses only index 0, while invoke uses all five in this order.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ScanCodeEventPerson")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ScanCodeFailure")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ScanCodeMe")))),
        ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ScanCodeUser"))))
    )

    /**
     * Uses inline fragments, one per concrete type. Each block's fields must match the
     * RESPONSE_FIELDS of the branch class that reads it, and this text must stay in step with
     * those arrays.
     */
    val FRAGMENT_DEFINITION: String = "fragment ScanCodeResult on Core_ScanCodeResult {\n" +
        "  __typename\n" +
        "  ... on Core_ScanCodeEventPerson {\n" +
        "    isNewConnection\n" +
        "    person {\n" +
        "      __typename\n" +
        "      ...BasicEventPersonInfo\n" +
        "    }\n" +
        "  }\n" +
        "  ... on Core_ScanCodeFailure {\n" +
        "    errorRedirectUrl\n" +
        "    errorCode\n" +
        "  }\n" +
        "  ... on Core_ScanCodeMe {\n" +
        "    me {\n" +
        "      __typename\n" +
        "      ...SelfUser\n" +
        "    }\n" +
        "  }\n" +
        "  ... on Core_ScanCodeUser {\n" +
        "    isNewConnection\n" +
        "    user {\n" +
        "      __typename\n" +
        "      ...PublicUser\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads __typename first and then tries each branch in array order on the same reader. For
     * __typename "Core_ScanCodeMe", only index 3 matches: asCore_ScanCodeMe is built and reads
     * "me" through SelfUser, while the other three slots come back null. The __typename read uses
     * !!, so a response without it throws before any branch is tried.
     */
    operator fun invoke(reader: ResponseReader): ScanCodeResult {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val asCore_ScanCodeEventPerson = reader.readFragment<AsCore_ScanCodeEventPerson>(RESPONSE_FIELDS[1]) { reader ->
        AsCore_ScanCodeEventPerson(reader)
      }
      val asCore_ScanCodeFailure = reader.readFragment<AsCore_ScanCodeFailure>(RESPONSE_FIELDS[2]) { reader ->
        AsCore_ScanCodeFailure(reader)
      }
      val asCore_ScanCodeMe = reader.readFragment<AsCore_ScanCodeMe>(RESPONSE_FIELDS[3]) { reader ->
        AsCore_ScanCodeMe(reader)
      }
      val asCore_ScanCodeUser = reader.readFragment<AsCore_ScanCodeUser>(RESPONSE_FIELDS[4]) { reader ->
        AsCore_ScanCodeUser(reader)
      }
      return ScanCodeResult(
        __typename = __typename,
        asCore_ScanCodeEventPerson = asCore_ScanCodeEventPerson,
        asCore_ScanCodeFailure = asCore_ScanCodeFailure,
        asCore_ScanCodeMe = asCore_ScanCodeMe,
        asCore_ScanCodeUser = asCore_ScanCodeUser
      )
    }

    /**
     * Wraps invoke so that callers that need a ResponseFieldMapper can parse this union.
     */
    fun Mapper(): ResponseFieldMapper<ScanCodeResult> = ResponseFieldMapper { reader ->
      ScanCodeResult(reader)
    }
  }
}
