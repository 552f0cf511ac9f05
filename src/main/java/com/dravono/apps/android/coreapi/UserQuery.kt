/*
 * Builds and decodes one GraphQL query that fetches a single user by id through the Apollo
 * runtime. UserQuery holds the id and exposes it as request variables. It passes the static query
 * document and operation id to OperationRequestBodyComposer to form the request body. A response
 * comes back through parse and SimpleOperationResponseParser, then responseFieldMapper, Data, the
 * aliased user object read into User, and finally one of three typed variants and its fragment.
 * Each nested class pairs a RESPONSE_FIELDS table with a reader-side invoke and a writer-side
 * marshaller, and both sides index the same table, so its order is part of the contract.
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
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import com.dravono.apps.android.coreapi.fragment.ConnectionUser
import com.dravono.apps.android.coreapi.fragment.PublicUser
import com.dravono.apps.android.coreapi.fragment.SelfUser
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException

/**
 * The only constructor property is id, so equals, hashCode and copy on this data class depend on
 * id alone. The id is sent as a non-null value, matching the $id: ID! declaration in
 * QUERY_DOCUMENT.
 */
data class UserQuery(val id: String) : Query<UserQuery.Data, UserQuery.Data, Operation.Variables> {

   @Transient
   private val variables: Operation.Variables = object : Operation.Variables() {
      override fun valueMap(): Map<String, Any?> {
         // A fresh mutable map is built on every call, so a caller that changes the result does
         // not affect later calls. For UserQuery("42") the result is {id=42}.
         val result = mutableMapOf<String, Any?>()
         result.put("id", id)
         return result
      }

      override fun marshaller(): InputFieldMarshaller {
         return InputFieldMarshaller.invoke {
            // Writes id as the ID custom scalar rather than a plain string, so it goes through the
            // ScalarTypeAdapters entry for CustomType.ID that the composer was given.
            it.writeCustom("id", CustomType.ID, this@UserQuery.id)
         }
      }
   }

   /**
    * Asks the composer for a body with autoPersistQueries false and withQueryDocument true, so the
    * full QUERY_DOCUMENT text is sent together with the variables, using the default scalar
    * adapters.
    */
   override fun composeRequestBody(): ByteString = OperationRequestBodyComposer.compose(this, false,
           true, ScalarTypeAdapters.DEFAULT)
   /**
    * Passes both flags through unchanged, so the caller decides whether the document text and
    * persisted-query data go into the body.
    */
   override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
                                   scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this,
           autoPersistQueries, withQueryDocument, scalarTypeAdapters)

   /**
    * Same flags as the no-argument form, but with caller-supplied scalar adapters, which then also
    * govern how the ID variable is encoded.
    */
   override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)


   override fun operationId(): String = OPERATION_ID

   override fun queryDocument(): String = QUERY_DOCUMENT

   /**
    * The data type and the wrapped type are the same here, so wrapping returns its argument
    * unchanged, null included.
    */
   override fun wrapData(data: Data?): Data? = data

   override fun variables(): Operation.Variables = variables

   /**
    * SimpleOperationResponseParser uses this mapper to turn the data object of a response into
    * Data. It delegates straight to Data.invoke.
    */
   override fun responseFieldMapper(): ResponseFieldMapper<Data> {
      return ResponseFieldMapper.invoke { Data.invoke(it) }
   }

   /**
    * All four parse overloads end in the BufferedSource form with explicit adapters. The overloads
    * without an adapters argument supply ScalarTypeAdapters.DEFAULT.
    */
   @Throws(IOException::class)
   override fun parse(source: BufferedSource): Response<Data> = parse(source,
           ScalarTypeAdapters.DEFAULT)
   @Throws(IOException::class)
   override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = SimpleOperationResponseParser.parse(source, this,
           scalarTypeAdapters)
   @Throws(IOException::class)
   override fun parse(byteString: ByteString): Response<Data> = parse(byteString,
           ScalarTypeAdapters.DEFAULT)
   /**
    * Copies the bytes into a new okio Buffer so the source-based parser can read them. An
    * IOException raised while reading propagates to the caller.
    */
   @Throws(IOException::class)
   override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> = parse(Buffer().write(byteString),
           scalarTypeAdapters)

   override fun name(): OperationName = OPERATION_NAME

   /**
    * Implemented by the three As* variant classes so each can be written back through its own
    * marshaller. User keeps the variants in typed fields rather than as this interface.
    */
   interface UserCore_UserUnion {
      fun marshaller(): ResponseFieldMarshaller
   }

   // Union result: at most one of the typed variants is set, depending on __typename
   data class User(val __typename: String = "Core_UserUnion", val asCore_PublicUser: AsCore_PublicUser?, val
   asCore_ConnectionUser: AsCore_ConnectionUser?, val asCore_SelfUser: AsCore_SelfUser?) {
      /**
       * Writes __typename first, then each variant. For an absent variant the safe call passes a
       * null marshaller, so only the variant that was read adds fields.
       */
      fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller.invoke {
            it.writeString(RESPONSE_FIELDS.get(0), __typename)
            it.writeFragment(asCore_PublicUser?.marshaller())
            it.writeFragment(asCore_ConnectionUser?.marshaller())
            it.writeFragment(asCore_SelfUser?.marshaller())
         }
      }

      companion object {
         /**
          * Index 0 is the required __typename string. Indices 1 to 3 are fragment entries whose
          * type condition names one concrete type each. invoke reads them in this order, so the
          * positions must stay aligned with User's constructor arguments.
          */
         private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                 "__typename", null, false, null), ResponseField.forFragment("__typename", "__typename",
                 listOf(ResponseField.Condition.typeCondition(arrayOf("Core_PublicUser")))), ResponseField.forFragment("__typename",
                 "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionUser")))),
                 ResponseField.forFragment("__typename", "__typename",
                         listOf(ResponseField.Condition.typeCondition(arrayOf("Core_SelfUser")))))

         /**
          * Wraps invoke for callers that need a ResponseFieldMapper object rather than a direct
          * call. The same pattern repeats in each nested companion.
          */
         fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper.invoke {
            invoke(it)
         }

         operator fun invoke(reader: ResponseReader): User {
            // The !! throws a NullPointerException when __typename is missing. Worked trace: for a
            // user object with __typename Core_SelfUser, entries 1 and 2 fail their type
            // conditions and yield null, and entry 3 matches. AsCore_SelfUser.invoke then runs on
            // the same reader, giving User("Core_SelfUser", null, null, AsCore_SelfUser(...)).
            return User(reader.readString(RESPONSE_FIELDS.get(0))!!,
                    reader.readFragment(RESPONSE_FIELDS.get(1)) { AsCore_PublicUser.invoke(it) },
                    reader.readFragment(RESPONSE_FIELDS.get(2)) { AsCore_ConnectionUser.invoke(it) },
                    reader.readFragment(RESPONSE_FIELDS.get(3)) { AsCore_SelfUser.invoke(it) })
         }
      }
   }

   /**
    * The variant read when the user's __typename is Core_PublicUser. Its fields come from the
    * PublicUser fragment, read from the same object as __typename.
    */
   data class AsCore_PublicUser(val __typename: String = "Core_PublicUser", val
   fragments: Fragments) : UserCore_UserUnion {
      override fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller.invoke {
            it.writeString(RESPONSE_FIELDS.get(0), __typename)
            // Fragment fields are written into the same object as __typename, not nested,
            // mirroring how Fragments.invoke reads them from the parent reader.
            fragments.marshaller().marshal(it)
         }
      }

      companion object {
         /**
          * Both entries describe __typename. invoke and marshaller use only index 0.
          */
         private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                 "__typename", null, false, null), ResponseField.forString("__typename", "__typename",
                 null, false, null))

         fun Mapper(): ResponseFieldMapper<AsCore_PublicUser> = ResponseFieldMapper.invoke {
            invoke(it)
         }

         operator fun invoke(reader: ResponseReader): AsCore_PublicUser {
            // Fragments.invoke gets this same reader rather than a child reader, because the
            // fragment's fields sit at the same level of the response object.
            return AsCore_PublicUser(reader.readString(RESPONSE_FIELDS.get(0))!!,
                    Fragments.invoke(reader))
         }
      }

      /**
       * publicUser is nullable, unlike the fragments of the other two variants, because its read
       * carries a type condition that can fail and return null.
       */
      data class Fragments(val publicUser: PublicUser?) {
         fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke {
               it.writeFragment(publicUser?.marshaller())
            }
         }

         companion object {
            /**
             * The fragment is read only when __typename is one of these nine types. Any other type
             * gives a null publicUser instead of an exception.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename",
                    listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ConnectionAttendee", "Core_ConnectionSpeakerUser",
                            "Core_ConnectionUser", "Core_PublicAttendee", "Core_PublicSpeakerUser", "Core_PublicUser",
                            "Core_SelfAttendee", "Core_SelfSpeakerUser", "Core_SelfUser")))))

            fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
               invoke(it)
            }

            operator fun invoke(reader: ResponseReader): Fragments {
               return Fragments(reader.readFragment(RESPONSE_FIELDS.get(0)) { PublicUser.invoke(it) })
            }
         }
      }
   }

   /**
    * The variant for __typename Core_ConnectionUser. It mirrors AsCore_PublicUser but wraps the
    * ConnectionUser fragment, which in QUERY_DOCUMENT itself spreads PublicUser.
    */
   data class AsCore_ConnectionUser(val __typename: String = "Core_ConnectionUser",
                                    val fragments: Fragments) : UserCore_UserUnion {
      override fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller.invoke {
            it.writeString(RESPONSE_FIELDS.get(0), __typename)
            fragments.marshaller().marshal(it)
         }
      }

      companion object {
         private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                 "__typename", null, false, null), ResponseField.forString("__typename", "__typename",
                 null, false, null))

         fun Mapper(): ResponseFieldMapper<AsCore_ConnectionUser> = ResponseFieldMapper.invoke {
            invoke(it)
         }

         operator fun invoke(reader: ResponseReader): AsCore_ConnectionUser {
            return AsCore_ConnectionUser(reader.readString(RESPONSE_FIELDS.get(0))!!,
                    Fragments.invoke(reader))
         }
      }

      data class Fragments(val connectionUser: ConnectionUser) {
         fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke {
               it.writeFragment(connectionUser.marshaller())
            }
         }

         companion object {
            /**
             * No type condition is given, so the fragment is read for any object that reaches this
             * variant. The choice of type was already made by the type condition in User.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename",
                    null))

            fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
               invoke(it)
            }

            operator fun invoke(reader: ResponseReader): Fragments {
               // The !! makes a null fragment result throw a NullPointerException, so a
               // constructed Fragments always holds a non-null connectionUser.
               return Fragments(reader.readFragment(RESPONSE_FIELDS.get(0)) { ConnectionUser.invoke(it) }!!)
            }
         }
      }
   }

   /**
    * The variant for __typename Core_SelfUser, holding the SelfUser fragment. It has the same
    * layout as the other two variants.
    */
   data class AsCore_SelfUser(val __typename: String = "Core_SelfUser", val
   fragments: Fragments) : UserCore_UserUnion {
      override fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller.invoke {
            it.writeString(RESPONSE_FIELDS.get(0), __typename)
            fragments.marshaller().marshal(it)
         }
      }

      companion object {
         private val RESPONSE_FIELDS = arrayOf(ResponseField.forString("__typename",
                 "__typename", null, false, null), ResponseField.forString("__typename", "__typename",
                 null, false, null))

         fun Mapper(): ResponseFieldMapper<AsCore_SelfUser> = ResponseFieldMapper.invoke {
            invoke(it)
         }

         operator fun invoke(reader: ResponseReader): AsCore_SelfUser {

            return AsCore_SelfUser(reader.readString(RESPONSE_FIELDS.get(0))!!,
                    Fragments.invoke(reader))
         }
      }

      data class Fragments(val selfUser: SelfUser) {
         fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller.invoke {
               it.writeFragment(selfUser.marshaller())
            }
         }

         companion object {
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename",
                    null))

            fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper.invoke {
               invoke(it)
            }

            operator fun invoke(reader: ResponseReader): Fragments {
               // As in the connection variant, the !! turns a missing fragment into a
               // NullPointerException rather than a null selfUser.
               return Fragments(reader.readFragment(RESPONSE_FIELDS.get(0)) { SelfUser.invoke(it) }!!)
            }
         }
      }
   }

   /**
    * The root of the response data. user is null whenever the response carries null for the
    * aliased user field.
    */
   data class Data(val user: User?) : Operation.Data {
      override fun marshaller(): ResponseFieldMarshaller {
         return ResponseFieldMarshaller.invoke {
            // When user is null the safe call passes a null marshaller, so the user field is
            // written without an object.
            it.writeObject(RESPONSE_FIELDS.get(0), user?.marshaller())
         }
      }

      /**
       * The response name user differs from the field name Core_user and must match the alias
       * user: Core_user in QUERY_DOCUMENT, because the reader looks values up by response name.
       * The final true marks the field as optional.
       */
      companion object {
         // The "_id" argument is bound to the query's "id" variable
         private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject("user", "Core_user",
                 mapOf("_id" to mapOf("kind" to "Variable", "variableName" to "id")), true, null))

         fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
            invoke(it)
         }

         operator fun invoke(reader: ResponseReader): Data {
            // readObject yields null for a null user. Otherwise it calls User.invoke with a reader
            // scoped to the user object.
            return Data(reader.readObject(RESPONSE_FIELDS.get(0)) {
               User.invoke(it)

            })
         }
      }
   }

   companion object {
      val OPERATION_NAME: OperationName = object : OperationName {
         // The name returned by name(). It matches the operation name declared in QUERY_DOCUMENT.
         override fun name(): String = "UserQuery"
      }

      /**
       * Returned by operationId(), which is where the request composer gets this operation's
       * identifier.
       */
      const val OPERATION_ID: String =
              "114526f05ff80c1d02188fb2f5743d4097d3867801efb0d566460c0d62ef3e78"
      /**
       * Minified once when the companion is initialized. It holds the query plus every fragment
       * the spreads reach, so a fragment definition cannot be removed while a spread still names
       * it. Its selections must stay consistent with the RESPONSE_FIELDS tables and the fragment
       * classes, which read the response by the names this text produces.
       */
      val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query UserQuery(\$id: ID!) {\n" +
              "  user: Core_user(_id: \$id) {\n" + "    __typename\n" + "    ... on Core_PublicUser {\n" +
              "      ...PublicUser\n" + "    }\n" + "    ... on Core_ConnectionUser {\n" +
              "      ... ConnectionUser\n" + "    }\n" + "    ... on Core_SelfUser {\n" +
              "      ... SelfUser\n" + "    }\n" + "  }\n" + "}\n" + "fragment PublicUser on Core_PublicUserInterface {\n" +
              "  __typename\n" + "  id: _id\n" + "  biography\n" + "  labels\n" +
              "  socialNetworks {\n" + "    __typename\n" + "    ...SocialNetwork\n" + "  }\n" +
              "  exhibitorList {\n" + "    __typename\n" + "    ...BasicExhibitorInfo\n" + "  }\n" +
              "  pendingRequests {\n" + "    __typename\n" + "    ...Request\n" + "  }\n" +
              "  commonConnections(first: 5) {\n" + "    __typename\n" + "    nodes {\n" +
              "      __typename\n" + "      ...BasicUserInfo\n" + "    }\n" + "    pageInfo {\n" +
              "      __typename\n" + "      ...PageInfo\n" + "    }\n" + "  }\n" + "  ...PublicPerson\n" +
              "}\n" + "fragment PublicPerson on Core_PublicPersonInterface {\n" + "  __typename\n" +
              "  firstName\n" + "  lastName\n" + "  jobTitle\n" + "  organization\n" + "  biography\n" +
              "  photoUrl(size: ORIGINAL)\n" + "  photoThumbnail: photoUrl(size: SMALL)\n" +
              "  userInfo {\n" + "    __typename\n" + "    ...UserInfo\n" + "  }\n" + "  company {\n" +
              "    __typename\n" + "    ...Company\n" + "  }\n" + "}\n" + "fragment SocialNetwork on Core_SocialNetwork {\n" +
              "  __typename\n" + "  profile\n" + "  type\n" + "}\n" + "fragment BasicExhibitorInfo on Core_Exhibitor {\n" +
              "  __typename\n" + "  id: _id\n" + "  name\n" + "  description\n" + "  logoUrl\n" +
              "  booth\n" + "  type\n" + "  event {\n" + "    __typename\n" + "    ...EventBasicInfo\n" +
              "  }\n" + "  isBookmarked\n" + "  groupBy {\n" + "    __typename\n" + "    name\n" +
              "  }\n" + "}\n" + "fragment EventBasicInfo on Core_Event {\n" + "  __typename\n" +
              "  id: _id\n" + "  title\n" + "  beginsAt(format: ISO8601)\n" + "  bannerUrl\n" +
              "  endsAt(format: ISO8601)\n" + "  type\n" + "  timezone\n" + "  contents {\n" +
              "    __typename\n" + "    views {\n" + "      __typename\n" + "      ...MyVisitEventView\n" +
              "    }\n" + "  }\n" + "  userStatus {\n" + "    __typename\n" + "    isAdmin\n" +
              "    isAttending\n" + "  }\n" + "  canRegister\n" + "  ticketUrl\n" + "}\n" +
              "fragment MyVisitEventView on Core_EventMyVisitView {\n" + "  __typename\n" +
              "  tabs\n" + "}\n" + "fragment Request on Core_Request {\n" + "  __typename\n" +
              "  ... on Core_ConnectionRequestReceived {\n" + "    ...RequestInterface\n" + "  }\n" +
              "  ... on Core_ConnectionRequestSent {\n" + "    ...RequestInterface\n" + "  }\n" +
              "  ... on Core_MeetingRequestReceived {\n" + "    ...RequestInterface\n" +
              "    meeting {\n" + "      __typename\n" + "      ...Meeting\n" + "    }\n" + "  }\n" +
              "  ... on Core_MeetingRequestSent {\n" + "    ...RequestInterface\n" +
              "    meeting {\n" + "      __typename\n" + "      ...Meeting\n" + "    }\n" + "  }\n" +
              "}\n" + "fragment RequestInterface on Core_RequestInterface {\n" + "  __typename\n" +
              "  id\n" + "  user {\n" + "    __typename\n" + "    ...BasicUserInfo\n" + "  }\n" +
              "  eventPerson {\n" + "    __typename\n" + "    ...BasicEventPersonInfo\n" + "  }\n" +
              "  event {\n" + "    __typename\n" + "    ...EventBasicInfo\n" + "  }\n" +
              "  message\n" + "  sentAt(format: ISO8601)\n" + "  seen\n" + "  status\n" + "}\n" +
              "fragment BasicUserInfo on Core_PublicUserInterface {\n" + "  __typename\n" +
              "  id: _id\n" + "  ...BasicPersonInfo\n" + "}\n" + "fragment BasicPersonInfo on Core_PublicPersonInterface {\n" +
              "  __typename\n" + "  firstName\n" + "  lastName\n" + "  jobTitle\n" +
              "  organization\n" + "  photoUrl(size: ORIGINAL)\n" + "  photoThumbnail: photoUrl(size: SMALL)\n" +
              "  userStatus\n" + "  userInfo {\n" + "    __typename\n" + "    ...UserInfo\n" +
              "  }\n" + "}\n" + "fragment UserInfo on Core_UserInfo {\n" + "  __typename\n" +
              "  hasReceivedRequest\n" + "  hasSentRequest\n" + "  isConnected\n" + "  isSelf\n" +
              "  isUser\n" + "  presenceStatus\n" + "}\n" + "fragment BasicEventPersonInfo on Core_EventPerson {\n" +
              "  __typename\n" + "  id\n" + "  userId\n" + "  firstName\n" + "  lastName\n" +
              "  jobTitle\n" + "  organization\n" + "  event {\n" + "    __typename\n" +
              "    ...EventBasicInfo\n" + "  }\n" + "  photoUrl\n" + "  userInfo {\n" +
              "    __typename\n" + "    ...UserInfo\n" + "  }\n" + "  type {\n" +
              "    __typename\n" + "    value\n" + "  }\n" + "}\n" + "fragment Meeting on Core_Meeting {\n" +
              "  __typename\n" + "  id\n" + "  beginsAt(format: ISO8601)\n" +
              "  endsAt(format: ISO8601)\n" + "  place {\n" + "    __typename\n" +
              "    ...MeetingPlace\n" + "  }\n" + "  status\n" + "  userRating\n" + "  event {\n" +
              "    __typename\n" + "    title\n" + "  }\n" + "  participants {\n" +
              "    __typename\n" + "    ...MeetingParticipant\n" + "  }\n" + "}\n" +
              "fragment MeetingPlace on Core_MeetingPlace {\n" + "  __typename\n" + "  id\n" +
              "  name\n" + "  group\n" + "  capacity\n" + "  remainingPlaces\n" +
              "  isVirtual\n" + "}\n" + "fragment MeetingParticipant on Core_MeetingParticipant {\n" +
              "  __typename\n" + "  exhibitor {\n" + "    __typename\n" +
              "    ...BasicExhibitorInfo\n" + "  }\n" + "  person {\n" + "    __typename\n" +
              "    ...BasicEventPersonInfo\n" + "  }\n" + "}\n" + "fragment PageInfo on Core_PageInfoType {\n" +
              "  __typename\n" + "  totalEdges\n" + "  nextCursor\n" + "  hasNextPage\n" +
              "  hasPreviousPage\n" + "}\n" + "fragment Company on Core_Company {\n" +
              "  __typename\n" + "  id\n" + "  name\n" + "  description\n" + "  industry\n" +
              "  websiteUrl\n" + "  logoUrl\n" + "  size\n" + "  tags\n" + "  userStatus\n" +
              "}\n" + "fragment ConnectionUser on Core_ConnectionUser {\n" + "  __typename\n" +
              "  phoneNumbers {\n" + "    __typename\n" + "    formattedNumber\n" + "  }\n" +
              "  email\n" + "  websiteUrl\n" + "  addresses {\n" + "    __typename\n" +
              "    ... Address\n" + "  }\n" + "  ...Connection\n" + "  ...PublicUser\n" + "}\n" +
              "fragment Connection on Core_ConnectionInterface {\n" + "  __typename\n" +
              "  note\n" + "  tags {\n" + "    __typename\n" + "    value\n" + "  }\n" +
              "  createdAt(format: ISO8601)\n" + "  event {\n" + "    __typename\n" +
              "    id: _id\n" + "    title\n" + "  }\n" + "  vcardUrl\n" + "  isScanned\n" +
              "  rating\n" + "}\n" + "fragment Address on Core_Address {\n" + "  __typename\n" +
              "  street\n" + "  city\n" + "  type\n" + "  zipCode\n" + "  state\n" +
              "  country\n" + "  place\n" + "}\n" + "fragment SelfUser on Core_SelfUser {\n" +
              "  __typename\n" + "  phoneNumbers {\n" + "    __typename\n" + "    type\n" +
              "    formattedNumber\n" + "  }\n" + "  email\n" + "  websiteUrl\n" + "  addresses {\n" +
              "    __typename\n" + "    ... Address\n" + "  }\n" + "  ...PublicUser\n" + "}")
   }
}
