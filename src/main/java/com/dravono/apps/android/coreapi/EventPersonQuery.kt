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
import com.dravono.apps.android.coreapi.fragment.BasicEventPersonInfo
import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class EventPersonQuery(
  val personId: String
) : Query<EventPersonQuery.Data, EventPersonQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["personId"] = this@EventPersonQuery.personId
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeCustom("personId", CustomType.ID, this@EventPersonQuery.personId)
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

  data class Data(
    val __typename: String = "Query",
    val eventPerson: EventPerson?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.eventPerson?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("eventPerson", "Core_eventPerson", mapOf<String, Any>(
          "_id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "personId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[1]) { reader ->
          EventPerson(reader)
        }
        return Data(
          __typename = __typename,
          eventPerson = eventPerson
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

  data class Field(
    val __typename: String = "Core_UploadUrlFormField",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Field.__typename)
      this@Field.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val fieldUnion: FieldUnion
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.fieldUnion.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val fieldUnion = reader.readFragment<FieldUnion>(RESPONSE_FIELDS[0]) { reader ->
            FieldUnion(reader)
          }!!
          return Fragments(
            fieldUnion = fieldUnion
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

      operator fun invoke(reader: ResponseReader): Field {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Field(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Field> = ResponseFieldMapper { reader ->
        Field(reader)
      }
    }
  }

  data class EventPerson(
    val __typename: String = "Core_EventPerson",
    val fields: List<Field>?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@EventPerson.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@EventPerson.fields) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      this@EventPerson.fragments.marshaller().marshal(writer)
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
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("fields", "fields", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): EventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fields = reader.readList<Field>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Field> { reader ->
            Field(reader)
          }
        }?.map { it!! }
        val fragments = Fragments(reader)
        return EventPerson(
          __typename = __typename,
          fields = fields,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<EventPerson> = ResponseFieldMapper { reader ->
        EventPerson(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "234616c227e5432a15dab504dacaa753a8bd68792132754662e33a730041a104"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query EventPersonQuery(${'$'}personId: ID!) {
    |  __typename
    |  eventPerson: Core_eventPerson(_id: ${'$'}personId) {
    |    __typename
    |    ...BasicEventPersonInfo
    |    fields {
    |      __typename
    |      ...FieldUnion
    |    }
    |  }
    |}
    |fragment BasicEventPersonInfo on Core_EventPerson {
    |  __typename
    |  id
    |  userId
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  photoUrl
    |  userInfo {
    |    __typename
    |    ...UserInfo
    |  }
    |  type {
    |    __typename
    |    value
    |  }
    |}
    |fragment FieldUnion on Core_FieldUnion {
    |  __typename
    |  ...FieldInterface
    |  ...NumberField
    |  ...DateField
    |  ...UrlField
    |  ...TextField
    |  ...LongTextField
    |  ...SelectField
    |  ...MultipleSelectField
    |  ...MultipleTextField
    |  ...MediaField
    |  ...TreeField
    |}
    |fragment EventBasicInfo on Core_Event {
    |  __typename
    |  id: _id
    |  title
    |  beginsAt(format: ISO8601)
    |  bannerUrl
    |  endsAt(format: ISO8601)
    |  type
    |  timezone
    |  contents {
    |    __typename
    |    views {
    |      __typename
    |      ...MyVisitEventView
    |    }
    |  }
    |  userStatus {
    |    __typename
    |    isAdmin
    |    isAttending
    |  }
    |  canRegister
    |  ticketUrl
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
    |fragment FieldInterface on Core_FieldInterface {
    |  __typename
    |  id
    |  name
    |  isEditable
    |  section {
    |    __typename
    |    name
    |  }
    |}
    |fragment NumberField on Core_NumberField {
    |  __typename
    |  value {
    |    __typename
    |    number
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment DateField on Core_DateField {
    |  __typename
    |  id
    |  name
    |  value {
    |    __typename
    |    date
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment UrlField on Core_UrlField {
    |  __typename
    |  value {
    |    __typename
    |    url
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment TextField on Core_TextField {
    |  __typename
    |  value {
    |    __typename
    |    text
    |  }
    |  definition {
    |    __typename
    |    placeholder
    |    maxCharacters
    |    ...FieldDefinition
    |  }
    |}
    |fragment LongTextField on Core_LongTextField {
    |  __typename
    |  value {
    |    __typename
    |    longText
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    placeholder
    |    maxCharacters
    |  }
    |}
    |fragment SelectField on Core_SelectField {
    |  __typename
    |  value {
    |    __typename
    |    text
    |    value
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    selectOptions {
    |      __typename
    |      text
    |      value
    |      translations {
    |        __typename
    |        value
    |        language
    |      }
    |    }
    |  }
    |}
    |fragment MultipleSelectField on Core_MultipleSelectField {
    |  __typename
    |  values {
    |    __typename
    |    id
    |    text
    |    value
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxChoices
    |    selectOptions {
    |      __typename
    |      text
    |      value
    |      translations {
    |        __typename
    |        language
    |        value
    |      }
    |    }
    |  }
    |}
    |fragment MultipleTextField on Core_MultipleTextField {
    |  __typename
    |  values {
    |    __typename
    |    text
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxCharacters
    |    maxChoices
    |  }
    |}
    |fragment MediaField on Core_MediaField {
    |  __typename
    |  value {
    |    __typename
    |    url
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |  }
    |}
    |fragment TreeField on Core_TreeField {
    |  __typename
    |  values {
    |    __typename
    |    id
    |    path {
    |      __typename
    |      value
    |      text
    |    }
    |  }
    |  definition {
    |    __typename
    |    ...FieldDefinition
    |    maxChoices
    |  }
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    |fragment FieldDefinition on Core_FieldDefinitionInterface {
    |  __typename
    |  id
    |  name
    |  nameTranslations {
    |    __typename
    |    value
    |    language
    |  }
    |  placeholder
    |  placeholderTranslations {
    |    __typename
    |    value
    |    language
    |  }
    |  section {
    |    __typename
    |    description
    |    id
    |    name
    |  }
    |}
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "EventPersonQuery"
    }
  }
}
