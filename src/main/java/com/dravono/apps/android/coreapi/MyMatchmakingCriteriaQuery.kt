/*
 * Fetches one user's lookingForTags by user id, returning them only when the user comes back as a
 * Core_SelfUser. The userId held by the query feeds the $userId variable, and the usual compose
 * and parse path carries the response into Data, then Criteria, then the optional AsCore_SelfUser.
 * Unlike the required fields in the other queries here, criteria, asCore_SelfUser and
 * lookingForTags may each be null, so callers have to handle a user that is absent, of another
 * type, or without tags. Data, Criteria and AsCore_SelfUser each read and write by position in
 * their own RESPONSE_FIELDS.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class MyMatchmakingCriteriaQuery(
  val userId: String
) : Query<MyMatchmakingCriteriaQuery.Data, MyMatchmakingCriteriaQuery.Data, Operation.Variables> {
  /**
   * Kept out of the constructor so it plays no part in equality or copy; each instance builds its
   * own object that reads userId from the enclosing query whenever it is asked.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // The key must equal the variableName given in Data's RESPONSE_FIELDS and $userId in the
    // document.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["userId"] = this@MyMatchmakingCriteriaQuery.userId
    }

    // Sends userId as the ID custom scalar so a registered adapter can change its encoding.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("userId", CustomType.ID, this@MyMatchmakingCriteriaQuery.userId)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data>
      = parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Defaults to sending the full document with persisted queries off; only the three-argument
   * overload can change either flag.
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
   * criteria is nullable because its response field is declared optional, so a null user in the
   * response still yields a Data.
   */
  data class Data(
    val __typename: String = "Query",
    val criteria: Criteria?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.criteria?.marshaller())
    }

    companion object {
      /**
       * The response key criteria is an alias of the server field Core_user, whose _id argument is
       * bound to the userId variable; the true flag marks the field optional, which is why invoke
       * below does not force it with !!.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("criteria", "Core_user", mapOf<String, Any>(
          "_id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "userId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Yields null when the response holds null for criteria, and that null is stored as is.
        val criteria = reader.readObject<Criteria>(RESPONSE_FIELDS[1]) { reader ->
          Criteria(reader)
        }
        return Data(
          __typename = __typename,
          criteria = criteria
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  /**
   * Holds only what the Core_SelfUser type condition selects, so it is filled only when the
   * returned user has that type.
   */
  data class AsCore_SelfUser(
    val __typename: String = "Core_SelfUser",
    val lookingForTags: List<String>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_SelfUser.__typename)
      // Each tag is written in list order as one string item.
      writer.writeList(RESPONSE_FIELDS[1], this@AsCore_SelfUser.lookingForTags) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeString(value)}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("lookingForTags", "lookingForTags", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_SelfUser {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The list as a whole may be null, but each item is forced non-null: a list such as ["a",
        // null] makes the !! in map throw, while an empty list stays empty.
        val lookingForTags = reader.readList<String>(RESPONSE_FIELDS[1]) { reader ->
          reader.readString()
        }?.map { it!! }
        return AsCore_SelfUser(
          __typename = __typename,
          lookingForTags = lookingForTags
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_SelfUser> = ResponseFieldMapper { reader ->
        AsCore_SelfUser(reader)
      }
    }
  }

  /**
   * __typename defaults to Core_UserUnion, but the reader stores the concrete type name the server
   * sends, and that name decides whether asCore_SelfUser is filled.
   */
  data class Criteria(
    val __typename: String = "Core_UserUnion",
    val asCore_SelfUser: AsCore_SelfUser?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Criteria.__typename)
      writer.writeFragment(this@Criteria.asCore_SelfUser?.marshaller())
    }

    companion object {
      /**
       * Both entries use the __typename key: the first reads the type name as a string, the second
       * is the inline-fragment entry whose type condition lists only Core_SelfUser, so the
       * fragment is read only for that type.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser"))))
      )

      operator fun invoke(reader: ResponseReader): Criteria {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Left nullable without !!, so any other user type yields a Criteria with asCore_SelfUser
        // = null instead of an error.
        val asCore_SelfUser = reader.readFragment<AsCore_SelfUser>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_SelfUser(reader)
        }
        return Criteria(
          __typename = __typename,
          asCore_SelfUser = asCore_SelfUser
        )
      }

      fun Mapper(): ResponseFieldMapper<Criteria> = ResponseFieldMapper { reader ->
        Criteria(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "7126f13ab081b1d2f9a369df7099900cbc3692ccdc1fbe05b4d902da68c75e0f"

    /**
     * The inline fragment here must match the Core_SelfUser condition in Criteria's
     * RESPONSE_FIELDS; changing only one makes what is requested and what is read disagree.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query MyMatchmakingCriteriaQuery(${'$'}userId: ID!) {
    |  __typename
    |  criteria: Core_user(_id: ${'$'}userId) {
    |    __typename
    |    ... on Core_SelfUser {
    |      lookingForTags
    |    }
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "MyMatchmakingCriteriaQuery"
    }
  }
}
