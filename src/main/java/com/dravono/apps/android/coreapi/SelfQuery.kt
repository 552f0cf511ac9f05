/*
 * Sends a GraphQL query with no variables that selects the root field Core_me twice, under the
 * aliases requiredUserInfo and additionalUserInfo, plus Auth_me under authContext, and turns the
 * JSON reply into nested Kotlin data classes. Apollo builds the request body from QUERY_DOCUMENT
 * through composeRequestBody, and parse passes the response to SimpleOperationResponseParser. The
 * parser then goes through responseFieldMapper into the companion invoke readers, from Data down
 * to the leaf types. Each nested type keeps a private RESPONSE_FIELDS array, and its reader and
 * its marshaller walk that array by the same indexes, so the three must change together. Union
 * members are resolved through type-conditioned fragments, which give null when the returned
 * __typename does not match.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Silences lint warnings caused by patterns used throughout, such as lambdas whose reader
 * parameter shadows the outer reader and property names that start with underscores.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The class has no constructor parameters and no variables, so every instance composes the same
 * request body. The parsed data type and the wrapped data type are both Data.
 */
class SelfQuery : Query<SelfQuery.Data, SelfQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the minified document text, which goes into the body whenever withQueryDocument is
   * true.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Passes the data through unchanged, because the operation's data type and its wrapped type are
   * the same class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * There are no variables to serialize, so the operation always uses the shared empty instance.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point the parser uses to build the root object. Data(it) resolves to the companion
   * invoke operator, not the constructor, because its argument is a ResponseReader.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Reads the whole response from the stream and returns a Response holding Data together with any
   * GraphQL errors. The given adapters convert custom scalars such as ID. IOException comes from
   * failures while reading the source.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a fresh okio Buffer, so the stream overload does all of the parsing.
   */
  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * This overload and the next one always put the full document text into the body and never ask
   * for persisted-query handling. They differ only in which scalar adapters they use.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = scalarTypeAdapters
  )

  override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(
    operation = this,
    autoPersistQueries = false,
    withQueryDocument = true,
    scalarTypeAdapters = ScalarTypeAdapters.DEFAULT
  )

  /**
   * Lets the caller pick the persisted-query mode and whether the document text is included. For
   * example, autoPersistQueries true with withQueryDocument false leaves the document text out of
   * the body.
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
   * Root result. requiredUserInfo and additionalUserInfo are nullable because their ResponseField
   * entries are marked optional, while authContext is not. The __typename default only applies
   * when an instance is built by hand, since invoke always passes the value read from the
   * response.
   */
  data class Data(
    val __typename: String = "Query",
    val requiredUserInfo: RequiredUserInfo?,
    val additionalUserInfo: AdditionalUserInfo?,
    val authContext: AuthContext
  ) : Operation.Data {
    // Writes the fields back in RESPONSE_FIELDS order. A null nested object reaches writeObject as
    // a null marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.requiredUserInfo?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Data.additionalUserInfo?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], this@Data.authContext.marshaller())
    }

    companion object {
      /**
       * The index order here is the contract shared by marshaller and invoke. In each entry the
       * first string is the response key and the second is the schema field, which is why both
       * aliases point at Core_me. The fourth argument marks whether null is allowed.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("requiredUserInfo", "Core_me", null, true, null),
          ResponseField.forObject("additionalUserInfo", "Core_me", null, true, null),
          ResponseField.forObject("authContext", "Auth_me", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The !! throws NullPointerException when the response carries no __typename.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readObject returns null for a JSON null. Otherwise the lambda receives a reader scoped
        // to the nested object.
        val requiredUserInfo = reader.readObject<RequiredUserInfo>(RESPONSE_FIELDS[1]) { reader ->
          RequiredUserInfo(reader)
        }
        val additionalUserInfo = reader.readObject<AdditionalUserInfo>(RESPONSE_FIELDS[2]) { reader ->
          AdditionalUserInfo(reader)
        }
        // authContext is non-nullable, so a null Auth_me result fails here with
        // NullPointerException instead of producing a Data.
        val authContext = reader.readObject<AuthContext>(RESPONSE_FIELDS[3]) { reader ->
          AuthContext(reader)
        }!!
        return Data(
          __typename = __typename,
          requiredUserInfo = requiredUserInfo,
          additionalUserInfo = additionalUserInfo,
          authContext = authContext
        )
      }

      /**
       * A second factory that wraps the same invoke in a ResponseFieldMapper, for callers that
       * need a mapper instance rather than a direct call.
       */
      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Holds the fields that are selected only when Core_me resolves to Core_SelfUser. id is read
   * from the schema field _id.
   */
  data class AsCore_SelfUser(
    val __typename: String = "Core_SelfUser",
    val id: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelfUser.__typename)
      // The cast recovers the CustomTypeField subtype that forCustomType created, which the
      // Array<ResponseField> declaration hides. writeCustom needs that subtype to find the adapter
      // for CustomType.ID.
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_SelfUser.id)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_SelfUser {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // ID is a custom scalar, so the raw value passes through the adapter registered for
        // CustomType.ID and is taken as a String. A null id throws.
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        return AsCore_SelfUser(
          __typename = __typename,
          id = id
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_SelfUser> = ResponseFieldMapper { reader ->
        AsCore_SelfUser(reader)
      }
    }
  }

  /**
   * Wrapper for the union value behind requiredUserInfo. asCore_SelfUser stays null whenever the
   * returned __typename names another member of the union, while __typename itself still holds
   * that other name.
   */
  data class RequiredUserInfo(
    val __typename: String = "Core_UserUnion",
    val asCore_SelfUser: AsCore_SelfUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RequiredUserInfo.__typename)
      // writeFragment merges the nested fields into this same object rather than under a key,
      // which matches how an inline fragment's fields appear in the JSON.
      writer.writeFragment(this@RequiredUserInfo.asCore_SelfUser?.marshaller())
    }

    companion object {
      /**
       * The second entry is not a real field. Its type condition restricts it to Core_SelfUser,
       * and readFragment checks that condition against the __typename in the same object.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser"))))
      )

      operator fun invoke(reader: ResponseReader): RequiredUserInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // readFragment reads from the current JSON object, not from a child, and returns null when
        // the type condition does not match.
        val asCore_SelfUser = reader.readFragment<AsCore_SelfUser>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_SelfUser(reader)
        }
        return RequiredUserInfo(
          __typename = __typename,
          asCore_SelfUser = asCore_SelfUser
        )
      }

      fun Mapper(): ResponseFieldMapper<RequiredUserInfo> = ResponseFieldMapper { reader ->
        RequiredUserInfo(reader)
      }
    }
  }

  /**
   * hidePresenceStatus is read without !!, so a missing or null value stays null instead of
   * failing.
   */
  data class Preferences(
    val __typename: String = "Core_Preferences",
    val hidePresenceStatus: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Preferences.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@Preferences.hidePresenceStatus)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("hidePresenceStatus", "hidePresenceStatus", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Preferences {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val hidePresenceStatus = reader.readBoolean(RESPONSE_FIELDS[1])
        return Preferences(
          __typename = __typename,
          hidePresenceStatus = hidePresenceStatus
        )
      }

      fun Mapper(): ResponseFieldMapper<Preferences> = ResponseFieldMapper { reader ->
        Preferences(reader)
      }
    }
  }

  /**
   * A second view of Core_SelfUser, separate from AsCore_SelfUser because its selection set
   * differs. The fields of the BasicUserInfo named fragment are kept apart in fragments.
   */
  data class AsCore_SelfUser1(
    val __typename: String = "Core_SelfUser",
    val preferences: Preferences?,
    val brisaniaUrl: String?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelfUser1.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@AsCore_SelfUser1.preferences?.marshaller())
      writer.writeString(RESPONSE_FIELDS[2], this@AsCore_SelfUser1.brisaniaUrl)
      // The fragment's fields are written into the same writer after this object's own fields, so
      // the output object holds both sets side by side.
      this@AsCore_SelfUser1.fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the BasicUserInfo named fragment, which its own class parses from the same JSON
     * object.
     */
    data class Fragments(
      val basicUserInfo: BasicUserInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicUserInfo.marshaller())
      }

      companion object {
        /**
         * The entry has no type condition, so the fragment is read whatever __typename the object
         * carries.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // BasicUserInfo is required here: a null fragment result throws NullPointerException.
          val basicUserInfo = reader.readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicUserInfo(reader)
          }!!
          return Fragments(
            basicUserInfo = basicUserInfo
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
          ResponseField.forObject("preferences", "preferences", null, true, null),
          ResponseField.forString("brisaniaUrl", "brisaniaUrl", null, true, null)
      )

      /**
       * Reads this object's own fields first and then passes the same reader to Fragments, because
       * the fragment's fields sit in this JSON object and not under a child key.
       */
      operator fun invoke(reader: ResponseReader): AsCore_SelfUser1 {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val preferences = reader.readObject<Preferences>(RESPONSE_FIELDS[1]) { reader ->
          Preferences(reader)
        }
        // brisaniaUrl is optional and is read without !!, so null passes through.
        val brisaniaUrl = reader.readString(RESPONSE_FIELDS[2])
        val fragments = Fragments(reader)
        return AsCore_SelfUser1(
          __typename = __typename,
          preferences = preferences,
          brisaniaUrl = brisaniaUrl,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_SelfUser1> = ResponseFieldMapper { reader ->
        AsCore_SelfUser1(reader)
      }
    }
  }

  /**
   * Wrapper for the union value behind additionalUserInfo. asCore_SelfUser1 is null unless
   * __typename is Core_SelfUser.
   */
  data class AdditionalUserInfo(
    val __typename: String = "Core_UserUnion",
    val asCore_SelfUser1: AsCore_SelfUser1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AdditionalUserInfo.__typename)
      // As in RequiredUserInfo, a null fragment marshaller is passed straight to writeFragment.
      writer.writeFragment(this@AdditionalUserInfo.asCore_SelfUser1?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser"))))
      )

      operator fun invoke(reader: ResponseReader): AdditionalUserInfo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_SelfUser1 = reader.readFragment<AsCore_SelfUser1>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_SelfUser1(reader)
        }
        return AdditionalUserInfo(
          __typename = __typename,
          asCore_SelfUser1 = asCore_SelfUser1
        )
      }

      fun Mapper(): ResponseFieldMapper<AdditionalUserInfo> = ResponseFieldMapper { reader ->
        AdditionalUserInfo(reader)
      }
    }
  }

  /**
   * One entry of the emails list. All of its fields are non-optional.
   */
  data class Email(
    val __typename: String = "Core_Emails",
    val address: String,
    val isPrimary: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Email.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Email.address)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@Email.isPrimary)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("address", "address", null, false, null),
          ResponseField.forBoolean("isPrimary", "isPrimary", null, false, null)
      )

      /**
       * Each !! below throws NullPointerException when its value is missing, so an email without
       * address or isPrimary fails the whole parse.
       */
      operator fun invoke(reader: ResponseReader): Email {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val address = reader.readString(RESPONSE_FIELDS[1])!!
        val isPrimary = reader.readBoolean(RESPONSE_FIELDS[2])!!
        return Email(
          __typename = __typename,
          address = address,
          isPrimary = isPrimary
        )
      }

      fun Mapper(): ResponseFieldMapper<Email> = ResponseFieldMapper { reader ->
        Email(reader)
      }
    }
  }

  /**
   * Authentication data from Auth_me. hasPassword and the emails list are both required.
   */
  data class AuthContext(
    val __typename: String = "Auth_User",
    val hasPassword: Boolean,
    val emails: List<Email>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AuthContext.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AuthContext.hasPassword)
      // writeList hands the list to the lambda, which writes each Email as an object through its
      // own marshaller. The null check exists only because the lambda parameter's type is
      // nullable.
      writer.writeList(RESPONSE_FIELDS[2], this@AuthContext.emails) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("hasPassword", "hasPassword", null, false, null),
          ResponseField.forList("emails", "emails", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AuthContext {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val hasPassword = reader.readBoolean(RESPONSE_FIELDS[1])!!
        // Each list item is read as a nested object. The chain then rejects null twice: a null
        // list, or any null element such as [email, null], throws NullPointerException from the !!
        // calls.
        val emails = reader.readList<Email>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Email> { reader ->
            Email(reader)
          }
        }?.map { it!! }!!
        return AuthContext(
          __typename = __typename,
          hasPassword = hasPassword,
          emails = emails
        )
      }

      fun Mapper(): ResponseFieldMapper<AuthContext> = ResponseFieldMapper { reader ->
        AuthContext(reader)
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request composer relies on it when persisted queries are
     * turned on, so it has to stay paired with QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String =
        "a222e1969e7a7714ef35dae44b7f34f02a1b6fda279a9be0c1d3faf6c0188699"

    /**
     * trimMargin strips each line up to its leading pipe, and minify then compacts the whitespace.
     * The document has to carry every named fragment it spreads, including the nested
     * BasicPersonInfo and UserInfo. Its aliases are the response keys that the RESPONSE_FIELDS
     * arrays look up.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query SelfQuery {
    |  __typename
    |  requiredUserInfo: Core_me {
    |    __typename
    |    ... on Core_SelfUser {
    |      id: _id
    |    }
    |  }
    |  additionalUserInfo: Core_me {
    |    __typename
    |    ... on Core_SelfUser {
    |      ...BasicUserInfo
    |      preferences {
    |        __typename
    |        hidePresenceStatus
    |      }
    |      brisaniaUrl
    |    }
    |  }
    |  authContext: Auth_me {
    |    __typename
    |    hasPassword
    |    emails {
    |      __typename
    |      address
    |      isPrimary
    |    }
    |  }
    |}
    |fragment BasicUserInfo on Core_PublicUserInterface {
    |  __typename
    |  id: _id
    |  ...BasicPersonInfo
    |}
    |fragment BasicPersonInfo on Core_PublicPersonInterface {
    |  __typename
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  photoUrl(size: ORIGINAL)
    |  photoThumbnail: photoUrl(size: SMALL)
    |  userStatus
    |  userInfo {
    |    __typename
    |    ...UserInfo
    |  }
    |}
    |fragment UserInfo on Core_UserInfo {
    |  __typename
    |  hasReceivedRequest
    |  hasSentRequest
    |  isConnected
    |  isSelf
    |  isUser
    |  presenceStatus
    |}
    """.trimMargin()
        )

    /**
     * The name reported by name(). It matches the operation name written inside the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "SelfQuery"
    }
  }
}
