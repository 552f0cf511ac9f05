/*
 * Defines the GraphQL mutation that sends one image URL and reads back a contact whose person
 * details come through OCRPersonInfoFragment. On the response side, parse hands the bytes to
 * SimpleOperationResponseParser, which uses responseFieldMapper to build Data. Data.invoke then
 * delegates to Contact.invoke, which calls Fragments.invoke, which calls
 * OCRPersonInfoFragment.invoke. The marshallers walk the same chain in reverse to write a Data
 * back out. On the request side, the private variables object supplies imageUrl both as a map and
 * through an input marshaller when the request body is composed.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import com.dravono.apps.android.coreapi.fragment.OCRPersonInfoFragment
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data serves as both the raw and the wrapped result type, so callers receive exactly what the
 * mapper built; imageUrl is the only input and the only data-class property.
 */
data class CreateOCRContactMutation(val imageUrl: String) :
    Mutation<CreateOCRContactMutation.Data, CreateOCRContactMutation.Data, Operation.Variables> {
    /**
     * contact is nullable because its response field below is declared optional, so a null server
     * result parses without error.
     */
    data class Data(val contact: Contact?) : Operation.Data {
        /**
         * A null contact writes a null object under the same field, which mirrors how invoke reads
         * it.
         */
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], contact?.marshaller())
            }


        companion object {
            /**
             * The alias "contact" is the response key, while Core_createOCRContact is the server
             * field. Its imageUrl argument is bound to the operation variable of the same name,
             * and the true flag marks the field optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> =
                arrayOf(ResponseField.forObject(
                    "contact",
                    "Core_createOCRContact",
                    mapOf(
                        "imageUrl" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "imageUrl"
                        )
                    ),
                    true,
                    null
                ))


            /**
             * readObject gives the lambda a nested reader scoped to the contact object, so
             * Contact.invoke reads only that object's keys.
             */
            fun invoke(reader: ResponseReader): Data =
                Data(reader.readObject(RESPONSE_FIELDS[0]) {
                    Contact.invoke(it)
                })


            fun Mapper(): ResponseFieldMapper<Data> =
                ResponseFieldMapper { responseReader ->
                    Data.invoke(responseReader)
                }
        }

    }


    data class Contact(
        val __typename: String = "Core_OCRContact",

        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                // Fragment fields are written into the same writer as __typename, so they land
                // flat beside it rather than under a nested key.
                fragments.marshaller().marshal(writer)
            }


        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> =
                arrayOf(ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null))


            fun invoke(reader: ResponseReader): Contact {
                // __typename is declared non-optional, so a missing value fails here with a
                // NullPointerException rather than yielding a half-built Contact.
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!

                // Fragments.invoke gets the same reader, not a nested one, because the fragment's
                // fields sit at the contact's own level.
                return Contact(
                    __typename,
                    Fragments.invoke(reader)
                )
            }


            fun Mapper(): ResponseFieldMapper<Contact> =
                ResponseFieldMapper { responseReader ->
                    Contact.invoke(responseReader)
                }
        }


        data class Fragments(val oCRPersonInfoFragment: OCRPersonInfoFragment?) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller { writer ->
                    writer.writeFragment(oCRPersonInfoFragment?.marshaller())
                }


            companion object {
                /**
                 * The fragment field is keyed on __typename, and its type condition lists the
                 * types that can carry the fragment. Core_OCRContact, Contact's default typename,
                 * is among them.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment(
                    "__typename",
                    "__typename",
                    listOf(
                        ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee",
                            "Core_ConnectionContact", "Core_ConnectionSpeakerUser",
                            "Core_ConnectionUser", "Core_Contact", "Core_OCRContact",
                            "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser",
                            "Core_SpeakerContact"))
                    )
                ))


                fun invoke(reader: ResponseReader): Fragments {
                    // The result is typed nullable, so Fragments tolerates a null fragment and its
                    // marshaller then writes nothing for it.
                    val oCRPersonInfoFragment = reader.readFragment<OCRPersonInfoFragment>(
                        RESPONSE_FIELDS[0]) {
                        OCRPersonInfoFragment.invoke(it)
                    }

                    return Fragments(
                        oCRPersonInfoFragment
                    )
                }


                fun Mapper(): ResponseFieldMapper<Fragments> =
                    ResponseFieldMapper { responseReader ->
                        Fragments.invoke(responseReader)
                    }
            }

        }

    }


    /**
     * The defaults turn automatic query persistence off and include the full query document in the
     * body.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun operationId(): String = OPERATION_ID


    @Throws(IOException::class)
    override fun parse(
        source: BufferedSource,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    @Throws(IOException::class)
    override fun parse(source: BufferedSource): Response<Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    @Throws(IOException::class)
    override fun parse(byteString: ByteString): Response<Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Wrapping the bytes in an okio Buffer routes them through the BufferedSource overload, so all
     * four parse overloads end in SimpleOperationResponseParser.
     */
    @Throws(IOException::class)
    override fun parse(
        byteString: ByteString,
        scalarTypeAdapters: ScalarTypeAdapters
    ): Response<Data> = parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    /**
     * This builds the same mapper as Data.Mapper; the parser applies it to the root reader.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper { responseReader ->
            Data.invoke(responseReader)
        }

    override fun wrapData(data: Data?): Data? = data
    override fun name(): OperationName = OPERATION_NAME


    companion object {
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "CreateOCRContact"
            }
        }


        /**
         * Inside the raw string, ${'$'} produces a literal dollar sign, so the variable reads as
         * $imageUrl. trimMargin strips the leading bars before minifying. The fragment definition
         * is included because the mutation spreads it.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |mutation CreateOCRContact(${'$'}imageUrl: String!) {
        |  contact: Core_createOCRContact(imageUrl:${'$'}imageUrl) {
        |    __typename
        |    ...OCRPersonInfoFragment
        |  }
        |}
        |fragment OCRPersonInfoFragment on Core_PersonInterface {
        |  __typename
        |  firstName
        |  lastName
        |  jobTitle
        |  organization
        |  email
        |  websiteUrl
        |  phoneNumbers {
        |    __typename
        |    type
        |    number
        |    formattedNumber
        |    countryCode
        |  }
        |}
        """.trimMargin())


        const val OPERATION_ID: String =
            "2183ec301b8453d7bab75e4104fd88d76996accaff97283adf6315d18482aaf9"

    }

    /**
     * valueMap and marshaller both read the imageUrl property, so the two views of the variables
     * always match the constructor argument.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>("imageUrl" to imageUrl)

        override fun marshaller(): InputFieldMarshaller {
            return InputFieldMarshaller {
                // A non-null string is written here to match the String! declaration in the query
                // document.
                it.writeString("imageUrl", imageUrl)
            }
        }

    }
}
