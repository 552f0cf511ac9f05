/*
 * Defines an Apollo GraphQL mutation that rates a session with an optional grade and comment, and
 * turns the reply into typed Kotlin objects. The mutation object holds its inputs and exposes them
 * through a variables object, which gives both a map view and a marshaller that writes the
 * request. The request body is composed from the minified query document. Replies are parsed by
 * SimpleOperationResponseParser, which calls responseFieldMapper to build Data; Data reads
 * Session, and Session reads Fragments, which holds a ProgramBasicInfo. The marshallers walk the
 * same chain to write the objects back out.
 */
package com.dravono.apps.android.coreapi.notifications

import com.apollographql.apollo.api.Input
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
import com.dravono.apps.android.coreapi.fragment.ProgramBasicInfo
import com.dravono.apps.android.coreapi.type.CustomType
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.io.IOException
import java.util.LinkedHashMap
import kotlin.jvm.Transient

/**
 * Only sessionId is required; grade and comment default to Input.absent(), so a call with just a
 * session id leaves both variables out of the request entirely.
 */
data class RateSessionMutation(
	val sessionId: String,
	val grade: Input<Double> = Input.absent(),
	val comment: Input<String> = Input.absent()
) : Mutation<RateSessionMutation.Data, RateSessionMutation.Data, Operation.Variables> {
	/**
	 * Marked transient so it is not serialized with the mutation; the anonymous object reads
	 * sessionId, grade and comment from the enclosing instance each time it is called.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any?> {
			// LinkedHashMap keeps insertion order, so sessionId always comes first; for example,
			// RateSessionMutation("s1", Input.optional(4.0)) yields {sessionId=s1, grade=4.0} with
			// no comment key.
			val map = LinkedHashMap<String, Any?>()
			map["sessionId"] = sessionId
			// Optional inputs are only sent when they were explicitly set
			if (grade.defined) {
				map["grade"] = grade.value
			}
			if (comment.defined) {
				map["comment"] = comment.value
			}
			return map
		}

		override fun marshaller(): InputFieldMarshaller {
			// sessionId is written as the ID custom scalar to match $sessionId: ID! in the query;
			// the defined checks mirror valueMap, so the map view and the written variables name
			// the same keys.
			return InputFieldMarshaller { writer ->
				writer.writeCustom("sessionId", CustomType.ID, sessionId)
				if (grade.defined) {
					writer.writeDouble("grade", grade.value)
				}
				if (comment.defined) {
					writer.writeString("comment", comment.value)
				}
			}
		}
	}

	override fun name(): OperationName = OPERATION_NAME

	override fun operationId(): String = OPERATION_ID

	/**
	 * The arguments false and true mean variables are not skipped and the body is JSON, using the
	 * default scalar adapters.
	 */
	override fun composeRequestBody(): ByteString =
		OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

	/**
	 * Delegates to the adapter-taking overload with default adapters, which ends at
	 * SimpleOperationResponseParser.
	 */
	@Throws(IOException::class)
	override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

	@Throws(IOException::class)
	override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

	/**
	 * Same as the default form, but with the caller's scalar adapters.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
		OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

	@Throws(IOException::class)
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

	/**
	 * The parser calls this to turn the response's data object into Data; it builds the same
	 * mapper as Data.Mapper().
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }

	/**
	 * Wraps the bytes in an okio Buffer, so byte-string input goes through the BufferedSource
	 * parser.
	 */
	@Throws(IOException::class)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
		parse(Buffer().write(byteString), scalarTypeAdapters)

	override fun queryDocument(): String = QUERY_DOCUMENT

	/**
	 * Data is both the operation's data type and its wrapped type, so it is returned unchanged.
	 */
	override fun wrapData(data: Data?): Data? = data

	override fun variables(): Operation.Variables = variables

	/**
	 * General form that the two shorter composeRequestBody overloads narrow down.
	 */
	override fun composeRequestBody(
		skipVariables: Boolean,
		toJson: Boolean,
		scalarTypeAdapters: ScalarTypeAdapters
	): ByteString =
		OperationRequestBodyComposer.compose(this, skipVariables, toJson, scalarTypeAdapters)

	data class Data(
		val session: Session
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeObject(RESPONSE_FIELDS[0], session.marshaller())
			}
		}

		companion object {
			/**
			 * The single root field reads Core_ratePlanning under the alias session, with each
			 * argument given as a variable reference by name, so the server takes its values from
			 * the variables sent; false marks it as non-null.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forObject("session", "Core_ratePlanning", mapOf("_id" to mapOf("kind" to
						"Variable", "variableName" to "sessionId"), "comment" to mapOf("kind" to "Variable",
					"variableName" to "comment"), "grade" to mapOf("kind" to "Variable", "variableName" to "grade")),
					false, null)
			)

			fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader -> Data(reader) }

			operator fun invoke(reader: ResponseReader): Data = reader.run {
				// The field is non-null, so a null session from the reader throws here instead of
				// building Data.
				val session = readObject<Session>(RESPONSE_FIELDS[0]) { sessionReader ->
					Session(sessionReader)
				}!!
				Data(session)
			}
		}
	}

	/**
	 * __typename defaults to "Core_Planning", the type the ProgramBasicInfo fragment is declared
	 * on.
	 */
	data class Session(
		val __typename: String = "Core_Planning",
		val fragments: Fragments
	) {
		fun marshaller(): ResponseFieldMarshaller {
			return ResponseFieldMarshaller { writer ->
				writer.writeString(RESPONSE_FIELDS[0], __typename)
				// The fragment marshaller writes into the same writer, so fragment fields sit at
				// the same level as __typename rather than nested.
				fragments.marshaller().marshal(writer)
			}
		}

		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("__typename", "__typename", null, false, null)
			)

			fun Mapper(): ResponseFieldMapper<Session> = ResponseFieldMapper { reader -> Session(reader) }

			operator fun invoke(reader: ResponseReader): Session = reader.run {
				// The same reader is passed to Fragments, so the fragment's fields are read from
				// the same object that holds __typename.
				val __typename = readString(RESPONSE_FIELDS[0])!!
				val fragments = Fragments(reader)
				Session(__typename, fragments)
			}
		}

		data class Fragments(
			val programBasicInfo: ProgramBasicInfo
		) {
			fun marshaller(): ResponseFieldMarshaller {
				return ResponseFieldMarshaller { writer ->
					writer.writeFragment(programBasicInfo.marshaller())
				}
			}

			companion object {
				private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
					ResponseField.forFragment("__typename", "__typename", null)
				)

				fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader -> Fragments(reader) }

				operator fun invoke(reader: ResponseReader): Fragments = reader.run {
					// With no type conditions given, the fragment is read from the current object;
					// the non-null assertion throws if the reader returns null.
					val programBasicInfo = readFragment<ProgramBasicInfo>(RESPONSE_FIELDS[0]) { programBasicInfoReader ->
						ProgramBasicInfo.invoke(programBasicInfoReader)
					}!!
					Fragments(programBasicInfo)
				}
			}
		}
	}

	companion object {
		/**
		 * Returned unchanged by operationId().
		 */
		const val OPERATION_ID: String = "051103841d1a1005f1507b65294370f7ae00185ad38c3fa7ae37c1462e7903b9"

		/**
		 * Minified once when the companion is initialized. Grade and comment are nullable in the
		 * query, matching the optional inputs. The document also defines ProgramBasicInfo and
		 * every fragment it spreads (Aggregation, RoundtableComponent, PageInfo), so the text is
		 * complete on its own.
		 */
		val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
			"mutation RateSessionMutation(\$sessionId: ID!, \$grade: Float, \$comment: String) {\n  session: " +
					"Core_ratePlanning(_id: \$sessionId, comment: \$comment, grade: " +
					"\$grade) {\n    __typename\n    ...ProgramBasicInfo\n  }\n}\nfragment ProgramBasicInfo on " +
					"Core_Planning {\n  __typename\n  id: _id\n  title\n  beginsAt(format: ISO8601)\n  endsAt(format: " +
					"ISO8601)\n  isBookmarked\n  htmlDescription\n  categories {\n    __typename\n    value\n    " +
					"color\n  }\n  configuration {\n    __typename\n    maxSeats\n  }\n  attendees {\n    __typename" +
					"\n    pageInfo {\n      __typename\n      ...PageInfo\n    }\n  }\n  placeName: place\n  type" +
					"\n  speakerList {\n    __typename\n    ... on Core_PublicPersonInterface {\n      firstName\n  " +
					"    lastName\n      organization\n    }\n  }\n  evaluation {\n    __typename\n    grade\n    " +
					"comment\n  }\n  exhibitorList {\n    __typename\n    _id\n    name\n    logoUrl\n    event {\n   " +
					"   __typename\n      id: _id\n    }\n  }\n  event {\n    __typename\n    id: _id\n    " +
					"configuration {\n      __typename\n      allowPlanningChange\n    }\n  }\n  groupBy {\n    " +
					"__typename\n    name\n  }\n  canBookmark\n  bannerUrl\n  aggregation {\n    __typename\n    ... " +
					"Aggregation\n  }\n  roundtable {\n    __typename\n    ...RoundtableComponent\n  }\n  liveStream " +
					"{\n    __typename\n    isPublic\n  }\n  onDemand {\n    __typename\n    isPublic\n  }\n  " +
					"preRecorded {\n    __typename\n    isPublic\n  }\n  format\n}\nfragment Aggregation on " +
					"Core_Aggregation {\n  __typename\n  aggregationId\n  size\n  value {\n    __typename\n    ... on " +
					"Core_AggregationDateValue {\n      date\n    }\n    ... on Core_AggregationTextValue {\n      " +
					"text\n    }\n  }\n}\nfragment RoundtableComponent on Core_RoundtableComponent {\n  __typename\n  " +
					"availableAt\n  availableUntil\n  canJoin\n  audioOnly\n  canModerate\n  moderatedStage\n  " +
					"videoBackgroundImageUrl\n}\nfragment PageInfo on Core_PageInfoType {\n  __typename\n  " +
					"totalEdges\n  nextCursor\n  hasNextPage\n  hasPreviousPage\n}"
		)

		/**
		 * The name matches the operation name declared at the start of the query text.
		 */
		val OPERATION_NAME: OperationName = object : OperationName {
			override fun name(): String = "RateSessionMutation"
		}
	}
}
