/*
 * Maps one Core_PublicUserInterface object of a GraphQL response to and from an immutable
 * PublicUser tree, using the Apollo reader and marshaller API. In each class, the companion
 * invoke(reader) reads fields in the order of its RESPONSE_FIELDS array, and marshaller() writes
 * the same fields back by the same indices, so the array, the reads and the writes must change
 * together. Nested objects and lists are read through readObject/readList lambdas that call the
 * nested class's invoke. Each Fragments holder instead reads from the same reader as its parent,
 * because the spread fragments' fields sit on that same object level. FRAGMENT_DEFINITION holds
 * the query text that these field tables mirror.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * The nullable properties match the entries flagged optional (true) in RESPONSE_FIELDS. __typename
 * and id are required, and a null value for either makes invoke throw at its !! instead of
 * building a partial object.
 */
data class PublicUser(
  val __typename: String = "Core_PublicUserInterface",
  val id: String,
  val biography: String?,
  val labels: List<String>?,
  val socialNetworks: List<SocialNetwork>?,
  val exhibitorList: List<ExhibitorList>?,
  val pendingRequests: List<PendingRequest>?,
  val commonConnections: CommonConnections?,
  val fragments: Fragments
) {
  /**
   * Writes __typename, id and the six selected fields in RESPONSE_FIELDS order. It then lets the
   * PublicPerson fragment write its own fields into the same writer, so they land on this object
   * rather than under a nested key.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@PublicUser.__typename)
    // The array is typed as plain ResponseField, so the cast is needed to reach writeCustom. It
    // holds because index 1 is built with forCustomType.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@PublicUser.id)
    writer.writeString(RESPONSE_FIELDS[2], this@PublicUser.biography)
    // The ?. guards the nullable list inside the lambda. Each label is written as a plain string,
    // in list order.
    writer.writeList(RESPONSE_FIELDS[3], this@PublicUser.labels) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
    // Each element writes a nested object through its own marshaller, so its __typename and
    // SocialNetwork fragment fields sit under that list entry.
    writer.writeList(RESPONSE_FIELDS[4], this@PublicUser.socialNetworks) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[5], this@PublicUser.exhibitorList) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[6], this@PublicUser.pendingRequests) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // commonConnections is nullable, so ?. passes null instead of a marshaller when it is absent.
    writer.writeObject(RESPONSE_FIELDS[7], this@PublicUser.commonConnections?.marshaller())
    // Fragment fields are written last and straight into this writer, matching how invoke builds
    // Fragments from the parent reader.
    this@PublicUser.fragments.marshaller().marshal(writer)
  }

  /**
   * Wraps one socialNetworks element: its own __typename plus the SocialNetwork fragment read from
   * the same object.
   */
  data class SocialNetwork(
    val __typename: String = "Core_SocialNetwork",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SocialNetwork.__typename)
      this@SocialNetwork.fragments.marshaller().marshal(writer)
    }

    /**
     * The fragment type is fully qualified because, inside this scope, the nested class
     * SocialNetwork shadows the top-level fragment class of the same name.
     */
    data class Fragments(
      val socialNetwork: com.dravono.apps.android.coreapi.fragment.SocialNetwork
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.socialNetwork.marshaller())
      }

      companion object {
        /**
         * The entry has no type condition, so nothing here restricts which __typename may carry
         * the fragment. invoke therefore treats a null result as an error.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! turns a null fragment into a NullPointerException, so a SocialNetwork element is
          // only built when the fragment is present.
          val socialNetwork = reader.readFragment<com.dravono.apps.android.coreapi.fragment.SocialNetwork>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.SocialNetwork(reader)
          }!!
          return Fragments(
            socialNetwork = socialNetwork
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

      /**
       * Reads __typename first, then hands the same reader to Fragments, so the fragment's fields
       * come from this same list element.
       */
      operator fun invoke(reader: ResponseReader): SocialNetwork {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return SocialNetwork(
          __typename = __typename,
          fragments = fragments
        )
      }

      /**
       * Wraps invoke as a ResponseFieldMapper for callers that take one; both routes build the
       * same object.
       */
      fun Mapper(): ResponseFieldMapper<SocialNetwork> = ResponseFieldMapper { reader ->
        SocialNetwork(reader)
      }
    }
  }

  /**
   * Same shape as SocialNetwork, carrying the BasicExhibitorInfo fragment for each exhibitorList
   * element.
   */
  data class ExhibitorList(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorList.__typename)
      this@ExhibitorList.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val basicExhibitorInfo: BasicExhibitorInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.basicExhibitorInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // !! makes the fragment required, so an exhibitor entry cannot be parsed without
          // BasicExhibitorInfo.
          val basicExhibitorInfo = reader.readFragment<BasicExhibitorInfo>(RESPONSE_FIELDS[0]) { reader ->
            BasicExhibitorInfo(reader)
          }!!
          return Fragments(
            basicExhibitorInfo = basicExhibitorInfo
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

      operator fun invoke(reader: ResponseReader): ExhibitorList {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return ExhibitorList(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<ExhibitorList> = ResponseFieldMapper { reader ->
        ExhibitorList(reader)
      }
    }
  }

  /**
   * Same wrapper shape for pendingRequests, holding the Request fragment, whose own
   * type-conditioned branches decide which request kind is filled.
   */
  data class PendingRequest(
    val __typename: String = "Core_Request",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PendingRequest.__typename)
      this@PendingRequest.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val request: Request
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.request.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // A null Request fragment throws here, so every pendingRequests element must carry one.
          val request = reader.readFragment<Request>(RESPONSE_FIELDS[0]) { reader ->
            Request(reader)
          }!!
          return Fragments(
            request = request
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

      operator fun invoke(reader: ResponseReader): PendingRequest {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return PendingRequest(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<PendingRequest> = ResponseFieldMapper { reader ->
        PendingRequest(reader)
      }
    }
  }

  /**
   * Holds the connection selected with first: 5. nodes and pageInfo are both optional, so either
   * can be null independently of the other.
   */
  data class CommonConnections(
    val __typename: String = "Core_CommonConnections",
    val nodes: List<Node>?,
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CommonConnections.__typename)
      // Writes nodes in list order. Each Node writes its __typename and then its BasicUserInfo
      // fields into its own list entry.
      writer.writeList(RESPONSE_FIELDS[1], this@CommonConnections.nodes) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      // A missing pageInfo passes null instead of a marshaller.
      writer.writeObject(RESPONSE_FIELDS[2], this@CommonConnections.pageInfo?.marshaller())
    }

    /**
     * One entry of commonConnections.nodes, carrying the BasicUserInfo fragment.
     */
    data class Node(
      val __typename: String = "Core_EventPerson",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
        this@Node.fragments.marshaller().marshal(writer)
      }

      data class Fragments(
        val basicUserInfo: BasicUserInfo
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.basicUserInfo.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", null)
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // !! makes BasicUserInfo required for every node.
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
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        /**
         * Reads the node's __typename first, then its fragment from the same reader.
         */
        operator fun invoke(reader: ResponseReader): Node {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return Node(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<Node> = ResponseFieldMapper { reader ->
          Node(reader)
        }
      }
    }

    /**
     * Unlike the other wrappers, its fragment is guarded by a type condition, so
     * Fragments.pageInfo can be null even when this PageInfo object exists.
     */
    data class PageInfo(
      val __typename: String = "Core_PageInfo",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
        this@PageInfo.fragments.marshaller().marshal(writer)
      }

      /**
       * Qualified for the same shadowing reason as SocialNetwork. The property is nullable because
       * the fragment is only read when __typename is Core_PageInfo.
       */
      data class Fragments(
        val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo?
      ) {
        /**
         * When the fragment was not read, null is passed to writeFragment instead of a marshaller.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.pageInfo?.marshaller())
        }

        companion object {
          /**
           * The type condition limits the fragment to objects whose __typename is Core_PageInfo;
           * any other __typename yields null instead of a parsed fragment.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_PageInfo"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments {
            // No !! here, so a non-matching __typename gives Fragments(pageInfo = null) rather
            // than an exception.
            val pageInfo = reader.readFragment<com.dravono.apps.android.coreapi.fragment.PageInfo>(RESPONSE_FIELDS[0]) { reader ->
              com.dravono.apps.android.coreapi.fragment.PageInfo(reader)
            }
            return Fragments(
              pageInfo = pageInfo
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

        operator fun invoke(reader: ResponseReader): PageInfo {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val fragments = Fragments(reader)
          return PageInfo(
            __typename = __typename,
            fragments = fragments
          )
        }

        fun Mapper(): ResponseFieldMapper<PageInfo> = ResponseFieldMapper { reader ->
          PageInfo(reader)
        }
      }
    }

    companion object {
      /**
       * Positions are shared with invoke and marshaller: 0 is __typename, 1 is nodes, 2 is
       * pageInfo. The true flags mark nodes and pageInfo as optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forList("nodes", "nodes", null, true, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): CommonConnections {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The list itself may be null, but each element is forced non-null. For example, nodes
        // [node, null] throws at it!! instead of producing a list with a gap.
        val nodes = reader.readList<Node>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Node> { reader ->
            Node(reader)
          }
        }?.map { it!! }
        // pageInfo stays null when the response has none, with no !! applied.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }
        return CommonConnections(
          __typename = __typename,
          nodes = nodes,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<CommonConnections> = ResponseFieldMapper { reader ->
        CommonConnections(reader)
      }
    }
  }

  /**
   * Top-level holder for PublicPerson, read from and written to the same object level as
   * PublicUser's own fields.
   */
  data class Fragments(
    val publicPerson: PublicPerson
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.publicPerson.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // !! makes PublicPerson mandatory, so a PublicUser without it cannot be parsed.
        val publicPerson = reader.readFragment<PublicPerson>(RESPONSE_FIELDS[0]) { reader ->
          PublicPerson(reader)
        }!!
        return Fragments(
          publicPerson = publicPerson
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * invoke and marshaller use indices 0 to 7 directly. The id entry maps response name id to
     * schema field _id, matching the alias id: _id. commonConnections carries the argument map
     * first = 5, which must stay equal to (first: 5) in FRAGMENT_DEFINITION.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("biography", "biography", null, true, null),
        ResponseField.forList("labels", "labels", null, true, null),
        ResponseField.forList("socialNetworks", "socialNetworks", null, true, null),
        ResponseField.forList("exhibitorList", "exhibitorList", null, true, null),
        ResponseField.forList("pendingRequests", "pendingRequests", null, true, null),
        ResponseField.forObject("commonConnections", "commonConnections", mapOf<String, Any>(
        "first" to 5), true, null)
    )

    /**
     * Every selection here has a matching RESPONSE_FIELDS entry or Fragments holder, including the
     * spreads of SocialNetwork, BasicExhibitorInfo, Request, BasicUserInfo, PageInfo and
     * PublicPerson.
     */
    val FRAGMENT_DEFINITION: String = "fragment PublicUser on Core_PublicUserInterface {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  biography\n" +
        "  labels\n" +
        "  socialNetworks {\n" +
        "    __typename\n" +
        "    ...SocialNetwork\n" +
        "  }\n" +
        "  exhibitorList {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  pendingRequests {\n" +
        "    __typename\n" +
        "    ...Request\n" +
        "  }\n" +
        "  commonConnections(first: 5) {\n" +
        "    __typename\n" +
        "    nodes {\n" +
        "      __typename\n" +
        "      ...BasicUserInfo\n" +
        "    }\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  ...PublicPerson\n" +
        "}"

    /**
     * Reads fields strictly in RESPONSE_FIELDS order, building nested objects along the way, then
     * reads the PublicPerson fragment from the same reader. Any required value that comes back
     * null throws at its !!, and no PublicUser is returned.
     */
    operator fun invoke(reader: ResponseReader): PublicUser {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // id is decoded through CustomType.ID as a String. The cast mirrors the one in marshaller.
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val biography = reader.readString(RESPONSE_FIELDS[2])
      // labels may be null, but a null entry inside it throws at it!!. For example, ["a", null]
      // fails, while null or an empty list succeed.
      val labels = reader.readList<String>(RESPONSE_FIELDS[3]) { reader ->
        reader.readString()
      }?.map { it!! }
      val socialNetworks = reader.readList<SocialNetwork>(RESPONSE_FIELDS[4]) { reader ->
        reader.readObject<SocialNetwork> { reader ->
          SocialNetwork(reader)
        }
      }?.map { it!! }
      val exhibitorList = reader.readList<ExhibitorList>(RESPONSE_FIELDS[5]) { reader ->
        reader.readObject<ExhibitorList> { reader ->
          ExhibitorList(reader)
        }
      }?.map { it!! }
      val pendingRequests = reader.readList<PendingRequest>(RESPONSE_FIELDS[6]) { reader ->
        reader.readObject<PendingRequest> { reader ->
          PendingRequest(reader)
        }
      }?.map { it!! }
      // commonConnections is optional and stays null when absent, with no !! applied.
      val commonConnections = reader.readObject<CommonConnections>(RESPONSE_FIELDS[7]) { reader ->
        CommonConnections(reader)
      }
      // Fragments reads from this same reader, so the PublicPerson fields are taken from the
      // PublicUser object itself, not from a nested one.
      val fragments = Fragments(reader)
      return PublicUser(
        __typename = __typename,
        id = id,
        biography = biography,
        labels = labels,
        socialNetworks = socialNetworks,
        exhibitorList = exhibitorList,
        pendingRequests = pendingRequests,
        commonConnections = commonConnections,
        fragments = fragments
      )
    }

    /**
     * Lets callers that need a ResponseFieldMapper parse a PublicUser through invoke.
     */
    fun Mapper(): ResponseFieldMapper<PublicUser> = ResponseFieldMapper { reader ->
      PublicUser(reader)
    }
  }
}
