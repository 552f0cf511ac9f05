/*
 * Describes one GraphQL query that pages through the caller's connections and maps the JSON reply
 * into nested Kotlin data classes. The outer class supplies the variables, the minified document,
 * the request body and the parse entry points. Parsing hands the reply to the library parser,
 * which calls Data.invoke; that builds Core_connections, then PageInfo and each Node. Each node
 * fills at most one of two typed branches, chosen by __typename, and each branch also reads shared
 * fragments from the same JSON object. Every nested type pairs an invoke that reads fields with a
 * marshaller that writes them back in the same RESPONSE_FIELDS order.
 */
package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Input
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
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.BasicPersonInfo
import com.dravono.apps.android.coreapi.fragment.BasicUserInfo
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * count is required and becomes the first argument of Core_connections. after is optional and
 * defaults to absent, so a first page is requested with count alone. Equality of two queries
 * depends only on these two constructor values.
 */
data class MyConnectionsQuery(
		val after: Input<String> = Input.Companion.absent(),
		val count: Int) : Query<MyConnectionsQuery.Data, MyConnectionsQuery.Data, Operation.Variables> {
	// Query variables; "after" is only sent when it was given.
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		// Builds a fresh map on each call. Example: count = 20 with after absent gives {count=20},
		// and after defined as "abc" gives {after=abc, count=20}. If after is defined with a null
		// value, the key is still added with null, and in GraphQL an explicit null is distinct
		// from an omitted variable.
		override fun valueMap(): Map<String, Any?> {
			val result = mutableMapOf<String, Any?>()
			if (after.defined) {
				result["after"] = after.value
			}
			result["count"] = count
			return result
		}

		// Writes the same two values as valueMap into the request's JSON variables, again skipping
		// after unless it is defined, so these two methods must change together.
		override fun marshaller(): InputFieldMarshaller {
			return InputFieldMarshaller.invoke { writer ->
				if (after.defined) {
					writer.writeString("after", after.value)
				}
				writer.writeInt("count", count)
			}
		}
	}

	/**
	 * Returns the same literal as OPERATION_ID. It names this exact document to the server when
	 * the body is composed with autoPersistQueries.
	 */
	override fun operationId() = "592907e3ad57756dc52e8376f97e956f7f6ef56126588e4370a874662e0f3f6b"

	override fun queryDocument() = QUERY_DOCUMENT

	/**
	 * Data is both the parsed type and the wrapped type, so no conversion is needed and a null
	 * reply stays null.
	 */
	override fun wrapData(data: Data?): Data? = data

	override fun variables() = variables

	/**
	 * This mapper is the parser's entry point for the top-level data object; everything below it
	 * is read through Data.invoke.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

	/**
	 * Reads the whole response, data and errors, with the given adapters deciding how custom
	 * scalars such as ID and CORE_DATETIME are converted; read failures surface as IOException.
	 */
	@Throws(IOException::class)
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		// Passes this query so the parser can use responseFieldMapper() to build Data.
		return SimpleOperationResponseParser.parse<Data, Data>(source, this, scalarTypeAdapters);
	}

	/**
	 * Same as the overload above with ScalarTypeAdapters.DEFAULT, so no project-specific scalar
	 * adapters are applied.
	 */
	@Throws(IOException::class)
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	@Throws(IOException::class)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> {
		// Copies the bytes into a new okio Buffer so the stream-based overload does the parsing.
		return parse(Buffer().write(byteString), scalarTypeAdapters);
	}

	@Throws(IOException::class)
	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * The positional flags are autoPersistQueries = false and withQueryDocument = true, matching
	 * the parameter names of the three-argument overload below, so the default body carries the
	 * full document text.
	 */
	override fun composeRequestBody(): ByteString {
		return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)
	}

	/**
	 * Same flags as above, with caller-supplied adapters used to serialize any custom scalar
	 * variables.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	}

	override fun name() = OPERATION_NAME
	/**
	 * Lets the caller choose the persisted-query flags; a body sent without the document relies on
	 * the server already knowing OPERATION_ID.
	 */
	override fun composeRequestBody(
			autoPersistQueries: Boolean,
			withQueryDocument: Boolean,
			scalarTypeAdapters: ScalarTypeAdapters
	): ByteString {
		return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	}


	/**
	 * Mirrors the Core_connections field: pagination info plus a list of nodes, both nullable.
	 */
	data class Core_connections(
			val __typename: String = "Core_EdgeListConnectionUnion",
			val pageInfo: PageInfo?,
			val nodes: List<Node>?
	) {

		/**
		 * A null pageInfo is written as a null object, and each node writes its own marshaller
		 * output into the list.
		 */
		fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeObject(RESPONSE_FIELDS[1], pageInfo?.marshaller())
				writer.writeList(RESPONSE_FIELDS[2], nodes) { value, listItemWriter ->
					value?.forEach { listItemWriter.writeObject(it.marshaller()) }
				}
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forObject("pageInfo", "pageInfo", null, true, null),
					ResponseField.forList("nodes", "nodes", null, true, null))
			/**
			 * __typename must be present or the !! throws a NullPointerException. A null nodes
			 * list stays null, but a null element inside it throws at map { it!! }, which fails
			 * the whole parse.
			 */
			operator fun invoke(reader: ResponseReader) = Core_connections(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { PageInfo.invoke(it) },
					nodes = reader.readList<Node>(RESPONSE_FIELDS[2]) {
						it.readObject<Node> { nodeReader ->
							Node.invoke(nodeReader)
						}
					}?.map { it!! })

			fun Mapper() = ResponseFieldMapper.invoke { Core_connections.invoke(it) }
		}
	}

	/**
	 * Root of the parsed result; core_connections is null when the server returns null for that
	 * field.
	 */
	data class Data(
			val core_connections: Core_connections?
	) : Operation.Data {

		override fun marshaller() = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeObject(RESPONSE_FIELDS[0], core_connections?.marshaller())
			}
		}

		companion object {
			/**
			 * The response name must match the field in QUERY_DOCUMENT. The argument map binds
			 * after to the variable after and first to the variable count, so the library resolves
			 * the real values from variables() when it builds the field key; renaming either
			 * variable means changing this map too.
			 */
			private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject(
					"Core_connections", "Core_connections", mapOf(
					"after" to mapOf("kind" to "Variable", "variableName" to "after"),
					"first" to mapOf("kind" to "Variable", "variableName" to "count")), true, null))
			operator fun invoke(reader: ResponseReader): Data = Data(
					core_connections = reader.readObject<Core_connections>(RESPONSE_FIELDS[0]) { Core_connections.invoke(it) }
			)

			fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { Data.invoke(it) }

		}
	}


	/**
	 * One connection entry, with __typename deciding which branch is filled. Example:
	 * "Core_ConnectionUser" fills asCore_ConnectionUser and leaves the contact branch null, while
	 * a type matching neither condition leaves both null and keeps only __typename.
	 */
	data class Node(
			val __typename: String = "Core_ConnectionUnion",
			val asCore_ConnectionUser: AsCore_ConnectionUser?,
			val asCore_ConnectionContact: AsCore_ConnectionContact?
	) {

		/**
		 * writeFragment gets null for the unmatched branch, so only the matched branch's fields
		 * follow __typename.
		 */
		fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeFragment(asCore_ConnectionUser?.marshaller())
				writer.writeFragment(asCore_ConnectionContact?.marshaller())
			}
		}

		companion object {
			/**
			 * Both fragment fields share the name __typename and differ only in their type
			 * conditions, which the reader compares with the node's __typename.
			 */
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf("Core_ConnectionUser")))),
					ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf("Core_ConnectionContact")))))
			/**
			 * The branch readers get the same reader, so they read their fields from the node
			 * object itself rather than from a nested object.
			 */
			operator fun invoke(reader: ResponseReader) = Node(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					asCore_ConnectionUser = reader.readFragment<AsCore_ConnectionUser>(RESPONSE_FIELDS[1]) { AsCore_ConnectionUser.invoke(it) },
					asCore_ConnectionContact = reader.readFragment<AsCore_ConnectionContact>(RESPONSE_FIELDS[2]) { AsCore_ConnectionContact.invoke(it) })

			fun Mapper() = ResponseFieldMapper.invoke { Node.invoke(it) }
		}
	}

	/**
	 * Contact branch of a node; unlike the user branch it carries its own id, read from the server
	 * field _id.
	 */
	data class AsCore_ConnectionContact(
			val __typename: String = "Core_ConnectionContact",
			val id: String,
			val createdAt: String?,
			val tags: List<Tag1>?,
			val fragments: Fragments
	) : NodeCore_ConnectionUnion {

		override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				// Custom scalars go through the CustomTypeField so the adapters can turn id and
				// createdAt back into JSON values.
				writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, id)
				writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, createdAt)
				writer.writeList(RESPONSE_FIELDS[3], tags) { value, listItemWriter ->
					value?.forEach { listItemWriter.writeObject(it.marshaller()) }
				}
				// Fragment fields are written into the same object as the fields above, matching
				// how Fragments.invoke reads them.
				fragments.marshaller().marshal(writer)
			}
		}

		/**
		 * basicPersonInfo is filled only when the contact's __typename appears in the type list
		 * below; otherwise it is null.
		 */
		data class Fragments(
				val basicPersonInfo: BasicPersonInfo?
		) {

			fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(basicPersonInfo?.marshaller())
				}
			}

			companion object {
				/**
				 * These are the concrete type names accepted for the BasicPersonInfo fragment; a
				 * new type that should carry it needs its name added here.
				 */
				private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf(
						"Core_ConnectionAttendee", "Core_ConnectionContact", "Core_ConnectionSpeakerUser",
						"Core_ConnectionUser", "Core_Contact", "Core_PublicAttendee", "Core_PublicSpeakerUser",
						"Core_PublicUser", "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser",
						"Core_SpeakerContact")))))
				operator fun invoke(reader: ResponseReader) = Fragments(
						basicPersonInfo = reader.readFragment<BasicPersonInfo>(RESPONSE_FIELDS[0]) { BasicPersonInfo.invoke(it) })

				fun Mapper() = ResponseFieldMapper.invoke { Fragments.invoke(it) }
			}
		}

		companion object {
			/**
			 * invoke and marshaller both address fields by position, so inserting a field shifts
			 * every later index. createdAt passes format ISO8601 as an argument, and id is aliased
			 * from _id.
			 */
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
					ResponseField.forCustomType("createdAt", "createdAt", mapOf("format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
					ResponseField.forList("tags", "tags", null, true, null),
					ResponseField.forString("__typename", "__typename", null, false, null))
			/**
			 * id and __typename are required and throw if absent. createdAt and tags may be null,
			 * but a null tag element throws. fragments is read from the same reader and is never
			 * null itself.
			 */
			operator fun invoke(reader: ResponseReader) = AsCore_ConnectionContact(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!,
					createdAt = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField),
					tags = reader.readList<Tag1>(RESPONSE_FIELDS[3]) {
						it.readObject<Tag1> { tagReader ->
							Tag1.invoke(tagReader)
						}
					}?.map { it!! },
					fragments = Fragments.invoke(reader))

			fun Mapper() = ResponseFieldMapper.invoke { AsCore_ConnectionContact.invoke(it) }
		}
	}

	// Implemented by each concrete type a connection node can resolve to.
	interface NodeCore_ConnectionUnion {
		/**
		 * Lets a caller write either branch back without knowing which one it holds.
		 */
		fun marshaller(): ResponseFieldMarshaller
	}

	/**
	 * Tag entry for the contact branch, shaped like Tag but a separate type.
	 */
	data class Tag1(
			val __typename: String = "Core_Tag",
			val value: String
	) {

		fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeString(RESPONSE_FIELDS[1], value)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("value", "value", null, false, null))
			/**
			 * Both fields are required; a missing value throws a NullPointerException from !!.
			 */
			operator fun invoke(reader: ResponseReader) = Tag1(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					value = reader.readString(RESPONSE_FIELDS[1])!!)

			fun Mapper() = ResponseFieldMapper.invoke { Tag1.invoke(it) }
		}
	}

	/**
	 * User branch of a node; it has no id field of its own here, because the id arrives through
	 * the BasicUserInfo fragment.
	 */
	data class AsCore_ConnectionUser(
			val __typename: String = "Core_ConnectionUser",
			val createdAt: String?,
			val tags: List<Tag>?,
			val fragments: Fragments
	) : NodeCore_ConnectionUnion {

		override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, createdAt)
				writer.writeList(RESPONSE_FIELDS[2], tags) { value, listItemWriter ->
					value?.forEach { listItemWriter.writeObject(it.marshaller()) }
				}
				fragments.marshaller().marshal(writer)
			}
		}

		data class Fragments(
				val basicUserInfo: BasicUserInfo?
		) {

			fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(basicUserInfo?.marshaller())
				}
			}

			companion object {
				/**
				 * Narrower than the contact branch's list: it names only user-like types, so
				 * Core_ConnectionContact never fills basicUserInfo.
				 */
				private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.Companion.typeCondition(arrayOf(
						"Core_ConnectionAttendee", "Core_ConnectionSpeakerUser", "Core_ConnectionUser", "Core_PublicAttendee",
						"Core_PublicSpeakerUser", "Core_PublicUser", "Core_SelfAttendee", "Core_SelfSpeakerUser",
						"Core_SelfUser")))))
				operator fun invoke(reader: ResponseReader) = Fragments(
						basicUserInfo = reader.readFragment<BasicUserInfo>(RESPONSE_FIELDS[0]) { BasicUserInfo.invoke(it) })

				fun Mapper() = ResponseFieldMapper.invoke { Fragments.invoke(it) }
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forCustomType("createdAt", "createdAt", mapOf("format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
					ResponseField.forList("tags", "tags", null, true, null),
					ResponseField.forString("__typename", "__typename", null, false, null))
			/**
			 * Same read rules as the contact branch: __typename is required, createdAt and tags
			 * are nullable, and null tag elements throw.
			 */
			operator fun invoke(reader: ResponseReader) = AsCore_ConnectionUser(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					createdAt = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField),
					tags = reader.readList<Tag>(RESPONSE_FIELDS[2]) {
						it.readObject<Tag> { tagReader ->
							Tag.invoke(tagReader)
						}
					}?.map { it!! },
					fragments = Fragments.invoke(reader))

			fun Mapper() = ResponseFieldMapper.invoke { AsCore_ConnectionUser.invoke(it) }
		}
	}

	/**
	 * Tag entry for the user branch.
	 */
	data class Tag(
			val __typename: String = "Core_Tag",
			val value: String
	) {

		fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				writer.writeString(RESPONSE_FIELDS[1], value)
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("value", "value", null, false, null))
			operator fun invoke(reader: ResponseReader) = Tag(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					value = reader.readString(RESPONSE_FIELDS[1])!!)

			fun Mapper() = ResponseFieldMapper.invoke { Tag.invoke(it) }
		}
	}

	/**
	 * Wrapper whose only content besides __typename is the shared PageInfo fragment.
	 */
	data class PageInfo(
			val __typename: String = "Core_PageInfoType",
			val fragments: Fragments
	) {

		/**
		 * Writes __typename, then the fragment's own fields into the same object.
		 */
		fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
			override fun marshal(writer: ResponseWriter) {
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				fragments.marshaller().marshal(writer)
			}
		}

		/**
		 * The fragment is non-null here, so a page info that cannot be read as the fragment fails
		 * the parse instead of giving null.
		 */
		data class Fragments(
				val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo
		) {

			fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
				override fun marshal(writer: ResponseWriter) {
					writer.writeFragment(pageInfo.marshaller())
				}
			}

			companion object {
				private val RESPONSE_FIELDS = arrayOf(
						ResponseField.forFragment("__typename", "__typename", null))
				/**
				 * No type condition gates this fragment, and the !! turns a null result into a
				 * NullPointerException.
				 */
				operator fun invoke(reader: ResponseReader) = Fragments(
						pageInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) {
							com.dravono.apps.android.coreapi.fragment.PageInfo.invoke(it)
						}!!)

				fun Mapper() = ResponseFieldMapper.invoke { Fragments.invoke(it) }
			}
		}

		companion object {
			private val RESPONSE_FIELDS = arrayOf(
					ResponseField.forString("__typename", "__typename", null, false, null),
					ResponseField.forString("__typename", "__typename", null, false, null))
			operator fun invoke(reader: ResponseReader) = PageInfo(
					__typename = reader.readString(RESPONSE_FIELDS[0])!!,
					fragments = Fragments.invoke(reader))

			fun Mapper() = ResponseFieldMapper.invoke { PageInfo.invoke(it) }
		}
	}

	companion object {
		const val OPERATION_ID = "592907e3ad57756dc52e8376f97e956f7f6ef56126588e4370a874662e0f3f6b"

		/**
		 * Minified once when the companion is initialized. The document must select every field
		 * the invoke methods read, and its variable names must match valueMap and the argument map
		 * in Data. The PageInfo, BasicUserInfo, BasicPersonInfo and UserInfo fragments are
		 * included so the server receives a self-contained document.
		 */
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify("query MyConnectionsQuery(\$after: String, \$count: Int!) {\n" +
				"  Core_connections(after: \$after, first: \$count) {\n" +
				"    __typename\n" +
				"    pageInfo {\n" +
				"      __typename\n" +
				"      ...PageInfo\n" +
				"    }\n" +
				"    nodes {\n" +
				"      __typename\n" +
				"      ... on Core_ConnectionUser {\n" +
				"        createdAt(format: ISO8601)\n" +
				"        tags {\n" +
				"          __typename\n" +
				"          value\n" +
				"        }\n" +
				"        ...BasicUserInfo\n" +
				"      }\n" +
				"      ... on Core_ConnectionContact {\n" +
				"        id: _id\n" +
				"        createdAt(format: ISO8601)\n" +
				"        tags {\n" +
				"          __typename\n" +
				"          value\n" +
				"        }\n" +
				"        ...BasicPersonInfo\n" +
				"      }\n" +
				"    }\n" +
				"  }\n" +
				"}\n" +
				"fragment PageInfo on Core_PageInfoType {\n" +
				"  __typename\n" +
				"  totalEdges\n" +
				"  nextCursor\n" +
				"  hasNextPage\n" +
				"  hasPreviousPage\n" +
				"}\n" +
				"fragment BasicUserInfo on Core_PublicUserInterface {\n" +
				"  __typename\n" +
				"  id: _id\n" +
				"  ...BasicPersonInfo\n" +
				"}\n" +
				"fragment BasicPersonInfo on Core_PublicPersonInterface {\n" +
				"  __typename\n" +
				"  firstName\n" +
				"  lastName\n" +
				"  jobTitle\n" +
				"  organization\n" +
				"  photoUrl(size: ORIGINAL)\n" +
				"  photoThumbnail: photoUrl(size: SMALL)\n" +
				"  userStatus\n" +
				"  userInfo {\n" +
				"    __typename\n" +
				"    ...UserInfo\n" +
				"  }\n" +
				"}\n" +
				"fragment UserInfo on Core_UserInfo {\n" +
				"  __typename\n" +
				"  hasReceivedRequest\n" +
				"  hasSentRequest\n" +
				"  isConnected\n" +
				"  isSelf\n" +
				"  isUser\n" +
				"  presenceStatus\n" +
				"}")
		/**
		 * Returned by name(); it matches the operation name at the head of QUERY_DOCUMENT.
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name() = "MyConnectionsQuery"
		}
	}
}
