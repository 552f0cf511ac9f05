/*
 * Defines a GraphQL mutation for the Apollo client that sends one Core_AddReplyToFormInput and
 * reads back the resulting form as nested data classes. Outgoing, the variables object writes the
 * input under the name "input", and composeRequestBody hands the operation to
 * OperationRequestBodyComposer. Incoming, parse hands the JSON to SimpleOperationResponseParser,
 * which calls responseFieldMapper and walks Data → Reply → Form → Fragments → FormFragment. Each
 * marshaller writes that same tree back out through a ResponseWriter. Every reader and writer
 * addresses its fields by index into its own companion's RESPONSE_FIELDS, so those arrays and the
 * read order must stay in step.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.FormFragment
import com.dravono.apps.android.coreapi.type.Core_AddReplyToFormInput
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException

/**
 * As a data class, equals, hashCode and copy use only the constructor property input, so two
 * mutations with equal input compare equal.
 */
data class AddReplyToFormMutation(
    val input: Core_AddReplyToFormInput
) : Mutation<AddReplyToFormMutation.Data, AddReplyToFormMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // The key "input" must match the $input variable declared in QUERY_DOCUMENT and the
        // variable reference in Data's RESPONSE_FIELDS.
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            put("input", input)
        }

        override fun marshaller() = object : InputFieldMarshaller {
            override fun marshal(writer: InputFieldWriter) {
                // The input type serializes its own fields through its marshaller, nested as one
                // object under "input".
                writer.writeObject("input", input.marshaller())
            }
        }
    }

    /**
     * Default body: no persisted-query flag, and the full query document text included.
     */
    override fun composeRequestBody(): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    /**
     * Lets the caller choose whether to use persisted queries and whether to send the document
     * text, which changes the body's shape.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> {
        // Uses the default scalar adapters, as the first composeRequestBody does.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // The parser reads the response through responseFieldMapper, so parsing starts at
        // Data.invoke; read errors surface as IOException.
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
        // Copies the bytes into an okio Buffer so the byte-string path reuses the streaming parser
        // above.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    /**
     * Data is both the raw and the wrapped data type here, so no conversion is needed.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Returns a new stateless mapper on each call.
        return Data.Mapper()
    }

    /**
     * The __typename default only matters when building a Reply in code; invoke always passes the
     * value it read.
     */
    data class Reply(
        val __typename: String = "Core_AddReplyToFormPayload",
        val form: Form
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // Writes fields in RESPONSE_FIELDS order: index 0 is __typename and index 1 is
                    // form.
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    writer.writeObject(RESPONSE_FIELDS[1], form.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("form", "form", null, false, null)
            )

            /**
             * Adapts invoke to the ResponseFieldMapper interface so Reply can be read through
             * Apollo's mapper type.
             */
            fun Mapper(): ResponseFieldMapper<Reply> {
                return object : ResponseFieldMapper<Reply> {
                    override fun map(responseReader: ResponseReader): Reply {
                        return invoke(responseReader)
                    }
                }
            }

            operator fun invoke(reader: ResponseReader): Reply {
                return reader.run {
                    // Both fields are declared non-optional (the false flag), and the !! throws
                    // NullPointerException if the response has a null or missing value.
                    val __typename = readString(RESPONSE_FIELDS[0])!!
                    // The lambda gets a reader scoped to the nested form object and builds the
                    // Form from it.
                    val form = readObject(RESPONSE_FIELDS[1]) { reader2 ->
                        Form.invoke(reader2)
                    }!!
                    Reply(
                        __typename = __typename,
                        form = form
                    )
                }
            }
        }
    }

    /**
     * Root of the parsed response, holding the single aliased reply field.
     */
    data class Data(
        val reply: Reply
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeObject(RESPONSE_FIELDS[0], reply.marshaller())
                }
            }
        }

        companion object {
            /**
             * Response name "reply" is the alias and Core_addReplyToForm the schema field. Its
             * argument points to the operation variable named input rather than holding a literal
             * value.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("reply", "Core_addReplyToForm", mapOf(
                    "input" to mapOf(
                        "kind" to "Variable",
                        "variableName" to "input"
                    )
                ), false, null)
            )

            fun Mapper(): ResponseFieldMapper<Data> {
                return object : ResponseFieldMapper<Data> {
                    override fun map(responseReader: ResponseReader): Data {
                        return invoke(responseReader)
                    }
                }
            }

            /**
             * The reply is required; a null reply causes a NullPointerException through the !!.
             */
            operator fun invoke(reader: ResponseReader): Data {
                return reader.run {
                    val reply = readObject(RESPONSE_FIELDS[0]) { reader2 ->
                        Reply.invoke(reader2)
                    }!!
                    Data(
                        reply = reply
                    )
                }
            }
        }
    }

    /**
     * The form carries its __typename plus fragment data read from the same JSON object.
     */
    data class Form(
        val __typename: String = "Core_Form",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    // The fragment writes into the same writer rather than into a nested object,
                    // because fragment fields sit beside __typename in the form's JSON.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        data class Fragments(
            val formFragment: FormFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(formFragment.marshaller())
                    }
                }
            }

            companion object {
                /**
                 * No type conditions are given, so the fragment is read for every form.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun Mapper(): ResponseFieldMapper<Fragments> {
                    return object : ResponseFieldMapper<Fragments> {
                        override fun map(responseReader: ResponseReader): Fragments {
                            return invoke(responseReader)
                        }
                    }
                }

                operator fun invoke(reader: ResponseReader): Fragments {
                    return reader.run {
                        // Delegates to FormFragment to read its fields; the !! throws if that read
                        // yields null.
                        val formFragment = readFragment(RESPONSE_FIELDS[0]) { reader2 ->
                            FormFragment.invoke(reader2)
                        }!!
                        Fragments(
                            formFragment = formFragment
                        )
                    }
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun Mapper(): ResponseFieldMapper<Form> {
                return object : ResponseFieldMapper<Form> {
                    override fun map(responseReader: ResponseReader): Form {
                        return invoke(responseReader)
                    }
                }
            }

            /**
             * Reads the form's own __typename first, then the fragment from the same reader.
             */
            operator fun invoke(reader: ResponseReader): Form {
                return reader.run {
                    val __typename = readString(RESPONSE_FIELDS[0])!!
                    // Passing reader itself, not a nested readObject, lets FormFragment see the
                    // form's fields directly.
                    val fragments = Fragments.invoke(reader)
                    Form(
                        __typename = __typename,
                        fragments = fragments
                    )
                }
            }
        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId(), kept alongside the document text it is sent
         * with.
         */
        const val OPERATION_ID = "bf43648333dd3977f55f10edf66dfd049889a88334b5ad4be88cf8f5a36d1209"

        /**
         * The name returned by name() matches the mutation name in QUERY_DOCUMENT.
         */
        val OPERATION_NAME = object : OperationName {
            override fun name() = "AddReplyToFormMutation"
        }

        /**
         * ${'$'} produces a literal dollar sign, so the text reads "$input" and not a Kotlin
         * string template. trimIndent strips the shared indent before QueryDocumentMinifier
         * compacts whitespace. Aliases such as replies and isMyOwnReply become the JSON keys that
         * the fragment readers must use.
         */
        val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
            """
            mutation AddReplyToFormMutation(${'$'}input: Core_AddReplyToFormInput!) {
              reply: Core_addReplyToForm(input: ${'$'}input) {
                __typename
                form {
                  __typename
                  ...FormFragment
                }
              }
            }
            fragment FormFragment on Core_Form {
              __typename
              id
              name
              type
              createdAt
              isAllowedToManage
              creator {
                __typename
                ... on Core_SelfUser {
                  _id
                }
              }
              replies: uniqueRepliesByDefinition {
                __typename
                definition {
                  __typename
                  ...SelectFieldDefinition
                  ...MultipleSelectFieldDefinition
                }
                uniqueUserReplyCount
                replies {
                  __typename
                  totalCount
                  isCorrectAnswer
                  value {
                    __typename
                    ... on Core_SelectFieldValue {
                      text
                    }
                  }
                  isMyOwnReply: ownReply
                }
              }
              availableFrom
              availableUntil
              uniqueUserRepliesCount
              formFields {
                __typename
                ... on Core_FormField {
                  fieldDefinition {
                    __typename
                    ...SelectFieldDefinition
                    ...MultipleSelectFieldDefinition
                  }
                }
              }
            }
            fragment SelectFieldDefinition on Core_SelectFieldDefinition {
              __typename
              id
              name
              selectOptions {
                __typename
                ...SelectOptionsValue
              }
            }
            fragment MultipleSelectFieldDefinition on Core_MultipleSelectFieldDefinition {
              __typename
              id
              name
              maxChoices
              selectOptions {
                __typename
                ...SelectOptionsValue
              }
            }
            fragment SelectOptionsValue on Core_SelectOptionsValue {
              __typename
              text
              value
            }
            """.trimIndent()
        )
    }
}
