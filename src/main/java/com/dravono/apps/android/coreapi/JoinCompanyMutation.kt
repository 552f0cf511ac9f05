/*
 * Builds and decodes a GraphQL mutation that joins the company given by companyId and returns that
 * company's details. The mutation object gives its name, minified document, operation id and
 * variables to Apollo's OperationRequestBodyComposer, which turns them into a request body.
 * Responses go the other way: every parse overload ends in SimpleOperationResponseParser, which
 * uses responseFieldMapper to build Data, then Company, then Fragments. Each of these reads its
 * fields through a ResponseReader, guided by its RESPONSE_FIELDS array. The marshaller methods
 * walk the same nesting to write a Data value back out through a ResponseWriter.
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
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each instance carries one companyId, and as a data class two mutations with the same id compare
 * equal.
 */
data class JoinCompanyMutation(val companyId: String) :
        Mutation<JoinCompanyMutation.Data, JoinCompanyMutation.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
            // LinkedHashMap keeps keys in insertion order, although only one key is ever stored
            // here.
            val result = LinkedHashMap<String, Any>()

            result["companyId"] = this@JoinCompanyMutation.companyId

            return result
        }

        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                override public fun marshal(writer: InputFieldWriter) {
                    // Written as the custom scalar CustomType.ID to match the ID! type of
                    // $companyId in QUERY_DOCUMENT, so the scalar adapters passed to
                    // composeRequestBody decide how it is encoded.
                    writer.writeCustom("companyId", CustomType.ID, this@JoinCompanyMutation.companyId)
                }
            }
        }
    }

    override public fun name(): OperationName {
        return JoinCompanyMutation.OPERATION_NAME
    }

    override public fun queryDocument(): String {
        return JoinCompanyMutation.QUERY_DOCUMENT
    }

    override public fun variables(): Operation.Variables {
        return this.variables
    }

    public override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        // Same as the three-argument overload with autoPersistQueries false and withQueryDocument
        // true, so the document text goes into the body.
        return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    }

    public override fun composeRequestBody(): ByteString {
        // Behaves like the overload above but always uses ScalarTypeAdapters.DEFAULT.
        return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
    }

    override public fun operationId(): String {
        return JoinCompanyMutation.OPERATION_ID
    }

    /**
     * Data is both the raw and the wrapped type, so the value passes through unchanged.
     */
    override public fun wrapData(data: Data?): Data? {
        return data
    }

    override public fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override public fun map(reader: ResponseReader): Data {
                // Delegates to Data.invoke, the same path that Data.Mapper() takes.
                return Data(reader)
            }
        }
    }

    @Throws(IOException::class)
    public override fun parse(source: BufferedSource): Response<Data> {
        // Uses default adapters; all four parse overloads end in the two-argument BufferedSource
        // version below.
        return parse(source, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    public override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> {
        return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    }

    @Throws(IOException::class)
    public override fun parse(byteString: ByteString): Response<Data> {
        return parse(byteString, ScalarTypeAdapters.DEFAULT)
    }

    @Throws(IOException::class)
    public override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters):
            Response<Data> {
        // Copies the bytes into an okio Buffer, which is a BufferedSource, so byte input goes
        // through the same parser as stream input.
        return parse(Buffer().write(byteString), scalarTypeAdapters)
    }

    override public fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    /**
     * Holds the mutation's single result field. company may be null because RESPONSE_FIELDS marks
     * that field optional.
     */
    data class Data(val company: Company?) : Operation.Data {
        override public fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override public fun marshal(writer: ResponseWriter) {
                    // A null company yields a null marshaller, and the writer gets that null for
                    // the field.
                    writer.writeObject(RESPONSE_FIELDS[0], company?.marshaller())
                }
            }
        }

        public companion object {
            public fun Mapper(): ResponseFieldMapper<Data> =
                object : ResponseFieldMapper<Data> {
                    override public fun map(reader: ResponseReader): Data {
                        return  Data(reader)
                    }
                }

            /**
             * One entry maps the response key "company" to Core_joinCompany, with argument
             * companyId bound to the variable of the same name. The true flag marks the field
             * optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject(
                            "company",
                            "Core_joinCompany",
                            mapOf(
                                    "companyId" to mapOf(
                                            "kind" to "Variable",
                                            "variableName" to "companyId"
                                    )
                            ),
                            true,
                            null
                    )
            )

            public operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        company = reader.readObject<Company>(
                                RESPONSE_FIELDS[0]
                        ) { reader ->
                            Company(reader)
                        }
                )
            }
        }
    }

    /**
     * __typename defaults to "Core_Company" only when the class is built by hand. Parsed instances
     * take the value from the response.
     */
    data class Company(
            val __typename: String = "Core_Company",
        val fragments: Fragments
    ) {
        public fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override public fun marshal(writer: ResponseWriter) {
                    // The typename is written first, then the fragment marshaller writes its
                    // fields into the same writer, so they land in one flat object.
                    writer.writeString(RESPONSE_FIELDS[0], __typename)
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        public companion object {
            public fun Mapper(): ResponseFieldMapper<Company> =
                object : ResponseFieldMapper<Company> {
                    override public fun map(reader: ResponseReader): Company {
                        return  Company(reader)
                    }
                }

            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    ),
                    ResponseField.forString(
                            "__typename",
                            "__typename",
                            null,
                            false,
                            null
                    )
            )

            public operator fun invoke(reader: ResponseReader): Company {
                return Company(
                        __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                        fragments = Fragments(reader)
                )
            }
        }

        /**
         * Wraps the shared fragment.Company type. The field is non-null, so every Company carries
         * a parsed fragment.
         */
        data class Fragments(val company: com.dravono.apps.android.coreapi.fragment.Company) {
            public fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override public fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(company.marshaller())
                    }
                }
            }

            public companion object {
                public fun Mapper(): ResponseFieldMapper<Fragments> =
                    object : ResponseFieldMapper<Fragments> {
                        override public fun map(reader: ResponseReader): Fragments {
                            return  Fragments(reader)
                        }
                    }

                /**
                 * This single entry is the field handed to readFragment when the fragment is read.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                        ResponseField.forFragment(
                                "__typename",
                                "__typename",
                                null
                        )
                )

                public operator fun invoke(reader: ResponseReader): Fragments {
                    return Fragments(
                            company = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Company>(
                                    RESPONSE_FIELDS[0]
                            ) { reader ->
                                com.dravono.apps.android.coreapi.fragment.Company.invoke(reader)
                            }!!
                    )
                }
            }
        }
    }

    public companion object {
        public val OPERATION_NAME: OperationName = object: OperationName{
            override public fun name(): String {
                return "JoinCompanyMutation"
            }
        }

        /**
         * Fixed string returned by operationId(), which OperationRequestBodyComposer receives
         * along with the rest of the operation.
         */
        public const val OPERATION_ID: String = "98b5883e8534d6834deeab98e3eb9eddba80afaa7ffad415032b340916a1766d"

        /**
         * Minified once when the companion loads. The mutation selects __typename and the Company
         * fragment, whose fields (id, name, description, industry, websiteUrl, logoUrl, size,
         * tags, userStatus) are what fragment.Company parses.
         */
        public val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("mutation JoinCompanyMutation(\$companyId: ID!) {\n"
                + "  company: Core_joinCompany(companyId: \$companyId) {\n"
                + "    __typename\n"
                + "    ...Company\n"
                + "  }\n"
                + "}\n"
                + "fragment Company on Core_Company {\n"
                + "  __typename\n"
                + "  id\n"
                + "  name\n"
                + "  description\n"
                + "  industry\n"
                + "  websiteUrl\n"
                + "  logoUrl\n"
                + "  size\n"
                + "  tags\n"
                + "  userStatus\n"
                + "}")

    }
}
