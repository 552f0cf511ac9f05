/*
 * Converts the ExhibitorData fragment, an exhibitor with its event, contact details, documents,
 * linked exhibitors, banner and advertisements, between Apollo readers and writers. Every class
 * keeps a companion with a RESPONSE_FIELDS table, an invoke(reader) that reads by index into it,
 * and a Mapper(). marshaller() writes the same indices back. Three patterns recur. Plain nested
 * objects are read through readObject. Wrapper classes read __typename and then pass the same
 * reader to a Fragments holder that parses a separately defined fragment. Classes named "As..."
 * are inline fragments, filled only when the response's __typename matches their type condition.
 * Each table, invoke, marshaller and FRAGMENT_DEFINITION must change together.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_SocialNetworkEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
/**
 * Required properties (event, _id, canTalkTo and the lists socialNetworks, fields, phoneNumbers,
 * documents, linkedBravano) are read with !!, so a response lacking any of them throws during
 * parsing.
 */
data class ExhibitorData(
  val __typename: String = "Core_Exhibitor",
  val event: Event,
  val _id: String,
  val name: String?,
  val type: String?,
  val booth: String?,
  val logoUrl: String?,
  val isBookmarked: Boolean?,
  val canTalkTo: Boolean,
  val categories: List<String>?,
  val htmlDescription: String?,
  val socialNetworks: List<SocialNetwork>,
  val fields: List<Field>,
  val phoneNumbers: List<PhoneNumber>,
  val address: Address?,
  val websiteUrl: String?,
  val documents: List<Document>,
  val linkedBravano: List<LinkedBravano>,
  val groupBy: GroupBy?,
  val banner: Banner?,
  val advertisements: List<Advertisement>?
) {
  /**
   * Writes the 21 table entries in index order 0 to 20; nested objects and list items each supply
   * their own marshaller.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorData.__typename)
    // event is non-null, so its marshaller is passed without a safe call, unlike address, groupBy
    // and banner.
    writer.writeObject(RESPONSE_FIELDS[1], this@ExhibitorData.event.marshaller())
    writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, this@ExhibitorData._id)
    writer.writeString(RESPONSE_FIELDS[3], this@ExhibitorData.name)
    writer.writeString(RESPONSE_FIELDS[4], this@ExhibitorData.type)
    writer.writeString(RESPONSE_FIELDS[5], this@ExhibitorData.booth)
    writer.writeString(RESPONSE_FIELDS[6], this@ExhibitorData.logoUrl)
    writer.writeBoolean(RESPONSE_FIELDS[7], this@ExhibitorData.isBookmarked)
    // canTalkTo is a non-null Boolean, while isBookmarked on the previous line may be written as
    // null.
    writer.writeBoolean(RESPONSE_FIELDS[8], this@ExhibitorData.canTalkTo)
    // categories holds plain strings, so each item is written with writeString instead of an
    // object marshaller.
    writer.writeList(RESPONSE_FIELDS[9], this@ExhibitorData.categories) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeString(value)}
    }
    writer.writeString(RESPONSE_FIELDS[10], this@ExhibitorData.htmlDescription)
    writer.writeList(RESPONSE_FIELDS[11], this@ExhibitorData.socialNetworks) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[12], this@ExhibitorData.fields) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeList(RESPONSE_FIELDS[13], this@ExhibitorData.phoneNumbers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[14], this@ExhibitorData.address?.marshaller())
    writer.writeString(RESPONSE_FIELDS[15], this@ExhibitorData.websiteUrl)
    writer.writeList(RESPONSE_FIELDS[16], this@ExhibitorData.documents) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    // The list is written under the entry that carries the size argument, so the argument stays
    // part of the field written here.
    writer.writeList(RESPONSE_FIELDS[17], this@ExhibitorData.linkedBravano) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[18], this@ExhibitorData.groupBy?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[19], this@ExhibitorData.banner?.marshaller())
    writer.writeList(RESPONSE_FIELDS[20], this@ExhibitorData.advertisements) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
  }

  /**
   * Holds the event's contents object and, through fragments, the EventBasicInfo fragment read
   * from the same event object.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val contents: Contents,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Event.contents.marshaller())
      // The fragment is written into this same event object after __typename and contents.
      this@Event.fragments.marshaller().marshal(writer)
    }

    /**
     * The contents object of an event; its views list is required and may not contain nulls.
     */
    data class Contents(
      val __typename: String = "Core_Contents",
      val views: List<View>
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Contents.__typename)
        writer.writeList(RESPONSE_FIELDS[1], this@Contents.views) { value, listItemWriter ->
          value?.forEach { value ->
            listItemWriter.writeObject(value.marshaller())}
        }
      }

      /**
       * One view item; asCore_EventPellatroView is set only when the item's __typename is
       * Core_EventPellatroView.
       */
      data class View(
        val __typename: String = "Core_PlanningView",
        val asCore_EventPellatroView: AsCore_EventPellatroView?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@View.__typename)
          // Passes a null marshaller when the view is not of the Core_EventPellatroView type.
          writer.writeFragment(this@View.asCore_EventPellatroView?.marshaller())
        }

        /**
         * Fields read only for the Core_EventPellatroView type; venueId is an optional custom ID.
         */
        data class AsCore_EventPellatroView(
          val __typename: String = "Core_EventPellatroView",
          val venueId: String?
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeString(RESPONSE_FIELDS[0], this@AsCore_EventPellatroView.__typename)
            // venueId may be null here, unlike the non-null ids written elsewhere through
            // writeCustom.
            writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_EventPellatroView.venueId)
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("venueId", "venueId", null, true, CustomType.ID, null)
            )

            operator fun invoke(reader: ResponseReader): AsCore_EventPellatroView {
              val __typename = reader.readString(RESPONSE_FIELDS[0])!!
              // There is no !! because venueId is optional, so a missing venue gives null.
              val venueId = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)
              return AsCore_EventPellatroView(
                __typename = __typename,
                venueId = venueId
              )
            }

            fun Mapper(): ResponseFieldMapper<AsCore_EventPellatroView> = ResponseFieldMapper { reader ->
              AsCore_EventPellatroView(reader)
            }
          }
        }

        companion object {
          /**
           * Entry 1 is an inline-fragment entry whose type condition names Core_EventPellatroView;
           * it reuses the "__typename" key to decide whether the fragment applies.
           */
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventPellatroView"))))
          )

          operator fun invoke(reader: ResponseReader): View {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            // readFragment checks the condition against the object's type, so a view typed
            // Core_PlanningView gives null here, while a Core_EventPellatroView view gives the
            // parsed venue fields.
            val asCore_EventPellatroView = reader.readFragment<AsCore_EventPellatroView>(RESPONSE_FIELDS[1]) { reader ->
              AsCore_EventPellatroView(reader)
            }
            return View(
              __typename = __typename,
              asCore_EventPellatroView = asCore_EventPellatroView
            )
          }

          fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { reader ->
            View(reader)
          }
        }
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forList("views", "views", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): Contents {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // Both !! guards apply: a missing views list throws, and so does any null item in it.
          val views = reader.readList<View>(RESPONSE_FIELDS[1]) { reader ->
            reader.readObject<View> { reader ->
              View(reader)
            }
          }?.map { it!! }!!
          return Contents(
            __typename = __typename,
            views = views
          )
        }

        fun Mapper(): ResponseFieldMapper<Contents> = ResponseFieldMapper { reader ->
          Contents(reader)
        }
      }
    }

    /**
     * Holds the EventBasicInfo fragment, which is read from the event object itself and not from a
     * child.
     */
    data class Fragments(
      val eventBasicInfo: EventBasicInfo
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventBasicInfo.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The unconditional fragment entry always applies, and !! asserts that a value came
          // back.
          val eventBasicInfo = reader.readFragment<EventBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
            EventBasicInfo(reader)
          }!!
          return Fragments(
            eventBasicInfo = eventBasicInfo
          )
        }

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
          Fragments(reader)
        }
      }
    }

    companion object {
      /**
       * contents is non-optional and is read with !!; EventBasicInfo fields are not listed because
       * Fragments reads them.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("contents", "contents", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // A missing contents object throws here.
        val contents = reader.readObject<Contents>(RESPONSE_FIELDS[1]) { reader ->
          Contents(reader)
        }!!
        // The same reader, still on the event object, is passed to Fragments so the EventBasicInfo
        // fields come from the event.
        val fragments = Fragments(reader)
        return Event(
          __typename = __typename,
          contents = contents,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  /**
   * A social network entry; type is an enum parsed from its raw string.
   */
  data class SocialNetwork(
    val __typename: String = "Core_SocialNetwork",
    val type: Core_SocialNetworkEnum?,
    val profile: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SocialNetwork.__typename)
      // The enum is written back as its rawValue, or as null when type is null.
      writer.writeString(RESPONSE_FIELDS[1], this@SocialNetwork.type?.rawValue)
      writer.writeString(RESPONSE_FIELDS[2], this@SocialNetwork.profile)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forString("profile", "profile", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): SocialNetwork {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The raw string is converted with Core_SocialNetworkEnum.safeValueOf only when it is
        // non-null.
        val type = reader.readString(RESPONSE_FIELDS[1])?.let { Core_SocialNetworkEnum.safeValueOf(it) }
        val profile = reader.readString(RESPONSE_FIELDS[2])
        return SocialNetwork(
          __typename = __typename,
          type = type,
          profile = profile
        )
      }

      fun Mapper(): ResponseFieldMapper<SocialNetwork> = ResponseFieldMapper { reader ->
        SocialNetwork(reader)
      }
    }
  }

  /**
   * A wrapper for one form field; its content is the FieldUnion fragment, and __typename defaults
   * to Core_UploadUrlFormField.
   */
  data class Field(
    val __typename: String = "Core_UploadUrlFormField",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Field.__typename)
      this@Field.fragments.marshaller().marshal(writer)
    }

    /**
     * Holds the FieldUnion fragment, which is parsed from the same field object.
     */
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
          // The !! asserts that the unconditional fragment read produced a FieldUnion.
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

      /**
       * Reads __typename and then passes the same reader to Fragments for the FieldUnion fields.
       */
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

  /**
   * A phone number with a formatted string; only __typename is required.
   */
  data class PhoneNumber(
    val __typename: String = "Core_PhoneNumber",
    val formattedNumber: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PhoneNumber.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PhoneNumber.formattedNumber)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("formattedNumber", "formattedNumber", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PhoneNumber {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val formattedNumber = reader.readString(RESPONSE_FIELDS[1])
        return PhoneNumber(
          __typename = __typename,
          formattedNumber = formattedNumber
        )
      }

      fun Mapper(): ResponseFieldMapper<PhoneNumber> = ResponseFieldMapper { reader ->
        PhoneNumber(reader)
      }
    }
  }

  /**
   * The same wrapper pattern as the address in EventPerson, but a separate nested class local to
   * ExhibitorData.
   */
  data class Address(
    val __typename: String = "Core_Address",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Address.__typename)
      this@Address.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val address: com.dravono.apps.android.coreapi.fragment.Address
    ) {
      /**
       * Writes the shared Address fragment's own fields into the current object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.address.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Uses the fully-qualified fragment Address to avoid clashing with this nested wrapper
          // class.
          val address = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Address>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Address(reader)
          }!!
          return Fragments(
            address = address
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
       * Reads __typename and then passes the same reader to Fragments, so the Address fragment
       * sees the same address object.
       */
      operator fun invoke(reader: ResponseReader): Address {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Address(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Address> = ResponseFieldMapper { reader ->
        Address(reader)
      }
    }
  }

  /**
   * A wrapper for one document whose fields come from the separately defined Document fragment.
   */
  data class Document(
    val __typename: String = "Core_Document",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Document.__typename)
      this@Document.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val document: com.dravono.apps.android.coreapi.fragment.Document
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.document.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // Uses the fully-qualified fragment Document, because this nested wrapper class has the
          // same simple name.
          val document = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Document>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Document(reader)
          }!!
          return Fragments(
            document = document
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
       * Reads __typename and then passes the same reader to Fragments for the Document fields.
       */
      operator fun invoke(reader: ResponseReader): Document {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Document(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Document> = ResponseFieldMapper { reader ->
        Document(reader)
      }
    }
  }

  /**
   * A linked exhibitor item; its __typename defaults to Core_Exhibitor and its fields come from
   * the BasicExhibitorInfo fragment.
   */
  data class LinkedBravano(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LinkedBravano.__typename)
      this@LinkedBravano.fragments.marshaller().marshal(writer)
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
          // The !! asserts that the BasicExhibitorInfo fragment was read for every linked item.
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

      /**
       * Reads __typename and then passes the same reader to Fragments, so BasicExhibitorInfo reads
       * from the linked item's object.
       */
      operator fun invoke(reader: ResponseReader): LinkedBravano {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return LinkedBravano(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<LinkedBravano> = ResponseFieldMapper { reader ->
        LinkedBravano(reader)
      }
    }
  }

  /**
   * A grouping label; only __typename is required.
   */
  data class GroupBy(
    val __typename: String = "Core_GroupBy",
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@GroupBy.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@GroupBy.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): GroupBy {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])
        return GroupBy(
          __typename = __typename,
          name = name
        )
      }

      fun Mapper(): ResponseFieldMapper<GroupBy> = ResponseFieldMapper { reader ->
        GroupBy(reader)
      }
    }
  }

  /**
   * A banner with an optional image URL and an optional embedded video object.
   */
  data class Banner(
    val __typename: String = "Core_Banner",
    val imageUrl: String?,
    val embeddedVideo: EmbeddedVideo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Banner.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Banner.imageUrl)
      // embeddedVideo is optional, so a null property passes a null marshaller.
      writer.writeObject(RESPONSE_FIELDS[2], this@Banner.embeddedVideo?.marshaller())
    }

    /**
     * A video object with one "As..." property per concrete type; each is filled only when
     * __typename matches that type.
     */
    data class EmbeddedVideo(
      val __typename: String = "Core_EmbeddedVideo",
      val asCore_YoutubeEmbeddedVideo: AsCore_YoutubeEmbeddedVideo?,
      val asCore_VimeoEmbeddedVideo: AsCore_VimeoEmbeddedVideo?,
      val asCore_IframeEmbeddedVideo: AsCore_IframeEmbeddedVideo?
    ) {
      /**
       * Writes __typename and then all three inline fragments; a property that is null passes a
       * null marshaller for its type.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@EmbeddedVideo.__typename)
        writer.writeFragment(this@EmbeddedVideo.asCore_YoutubeEmbeddedVideo?.marshaller())
        writer.writeFragment(this@EmbeddedVideo.asCore_VimeoEmbeddedVideo?.marshaller())
        writer.writeFragment(this@EmbeddedVideo.asCore_IframeEmbeddedVideo?.marshaller())
      }

      /**
       * Holds the videoId for the Core_YoutubeEmbeddedVideo type.
       */
      data class AsCore_YoutubeEmbeddedVideo(
        val __typename: String = "Core_YoutubeEmbeddedVideo",
        val videoId: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@AsCore_YoutubeEmbeddedVideo.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@AsCore_YoutubeEmbeddedVideo.videoId)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("videoId", "videoId", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): AsCore_YoutubeEmbeddedVideo {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val videoId = reader.readString(RESPONSE_FIELDS[1])
            return AsCore_YoutubeEmbeddedVideo(
              __typename = __typename,
              videoId = videoId
            )
          }

          fun Mapper(): ResponseFieldMapper<AsCore_YoutubeEmbeddedVideo> = ResponseFieldMapper { reader ->
            AsCore_YoutubeEmbeddedVideo(reader)
          }
        }
      }

      /**
       * Same shape as the Youtube case, for the Core_VimeoEmbeddedVideo type.
       */
      data class AsCore_VimeoEmbeddedVideo(
        val __typename: String = "Core_VimeoEmbeddedVideo",
        val videoId: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@AsCore_VimeoEmbeddedVideo.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@AsCore_VimeoEmbeddedVideo.videoId)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("videoId", "videoId", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): AsCore_VimeoEmbeddedVideo {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val videoId = reader.readString(RESPONSE_FIELDS[1])
            return AsCore_VimeoEmbeddedVideo(
              __typename = __typename,
              videoId = videoId
            )
          }

          fun Mapper(): ResponseFieldMapper<AsCore_VimeoEmbeddedVideo> = ResponseFieldMapper { reader ->
            AsCore_VimeoEmbeddedVideo(reader)
          }
        }
      }

      /**
       * Carries iframeSource instead of a videoId, for the Core_IframeEmbeddedVideo type.
       */
      data class AsCore_IframeEmbeddedVideo(
        val __typename: String = "Core_IframeEmbeddedVideo",
        val iframeSource: String?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@AsCore_IframeEmbeddedVideo.__typename)
          writer.writeString(RESPONSE_FIELDS[1], this@AsCore_IframeEmbeddedVideo.iframeSource)
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("iframeSource", "iframeSource", null, true, null)
          )

          operator fun invoke(reader: ResponseReader): AsCore_IframeEmbeddedVideo {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val iframeSource = reader.readString(RESPONSE_FIELDS[1])
            return AsCore_IframeEmbeddedVideo(
              __typename = __typename,
              iframeSource = iframeSource
            )
          }

          fun Mapper(): ResponseFieldMapper<AsCore_IframeEmbeddedVideo> = ResponseFieldMapper { reader ->
            AsCore_IframeEmbeddedVideo(reader)
          }
        }
      }

      companion object {
        /**
         * Entries 1 to 3 are inline-fragment entries, each naming one concrete video type in its
         * condition, and all keyed on "__typename".
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_YoutubeEmbeddedVideo")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_VimeoEmbeddedVideo")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_IframeEmbeddedVideo"))))
        )

        operator fun invoke(reader: ResponseReader): EmbeddedVideo {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // The three reads share one reader, and each condition names a different type, so a
          // video typed Core_VimeoEmbeddedVideo fills only asCore_VimeoEmbeddedVideo and leaves
          // the other two null.
          val asCore_YoutubeEmbeddedVideo = reader.readFragment<AsCore_YoutubeEmbeddedVideo>(RESPONSE_FIELDS[1]) { reader ->
            AsCore_YoutubeEmbeddedVideo(reader)
          }
          val asCore_VimeoEmbeddedVideo = reader.readFragment<AsCore_VimeoEmbeddedVideo>(RESPONSE_FIELDS[2]) { reader ->
            AsCore_VimeoEmbeddedVideo(reader)
          }
          val asCore_IframeEmbeddedVideo = reader.readFragment<AsCore_IframeEmbeddedVideo>(RESPONSE_FIELDS[3]) { reader ->
            AsCore_IframeEmbeddedVideo(reader)
          }
          return EmbeddedVideo(
            __typename = __typename,
            asCore_YoutubeEmbeddedVideo = asCore_YoutubeEmbeddedVideo,
            asCore_VimeoEmbeddedVideo = asCore_VimeoEmbeddedVideo,
            asCore_IframeEmbeddedVideo = asCore_IframeEmbeddedVideo
          )
        }

        fun Mapper(): ResponseFieldMapper<EmbeddedVideo> = ResponseFieldMapper { reader ->
          EmbeddedVideo(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("imageUrl", "imageUrl", null, true, null),
          ResponseField.forObject("embeddedVideo", "embeddedVideo", null, true, null)
      )

      /**
       * Reads imageUrl and then steps into the optional embeddedVideo object, which becomes null
       * when it is absent.
       */
      operator fun invoke(reader: ResponseReader): Banner {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val imageUrl = reader.readString(RESPONSE_FIELDS[1])
        val embeddedVideo = reader.readObject<EmbeddedVideo>(RESPONSE_FIELDS[2]) { reader ->
          EmbeddedVideo(reader)
        }
        return Banner(
          __typename = __typename,
          imageUrl = imageUrl,
          embeddedVideo = embeddedVideo
        )
      }

      fun Mapper(): ResponseFieldMapper<Banner> = ResponseFieldMapper { reader ->
        Banner(reader)
      }
    }
  }

  /**
   * An advertisement item that is either a product redirect or a URL redirect, told apart by its
   * __typename through the two "As..." properties.
   */
  data class Advertisement(
    val __typename: String = "Core_Advertisements",
    val asCore_AdvertisementExhibitorRedirectProduct: AsCore_AdvertisementExhibitorRedirectProduct?,
    val asCore_AdvertisementExhibitorRedirectUrl: AsCore_AdvertisementExhibitorRedirectUrl?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Advertisement.__typename)
      // Writes both inline fragments; the one that does not match the item's type is null here.
      writer.writeFragment(this@Advertisement.asCore_AdvertisementExhibitorRedirectProduct?.marshaller())
      writer.writeFragment(this@Advertisement.asCore_AdvertisementExhibitorRedirectUrl?.marshaller())
    }

    /**
     * Fields for a product-redirect advertisement; id and product are required when this type
     * applies.
     */
    data class AsCore_AdvertisementExhibitorRedirectProduct(
      val __typename: String = "Core_AdvertisementExhibitorRedirectProduct",
      val id: String,
      val imageUrl: String?,
      val product: Product
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_AdvertisementExhibitorRedirectProduct.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_AdvertisementExhibitorRedirectProduct.id)
        writer.writeString(RESPONSE_FIELDS[2], this@AsCore_AdvertisementExhibitorRedirectProduct.imageUrl)
        // product is non-null, so its marshaller is passed without a safe call.
        writer.writeObject(RESPONSE_FIELDS[3], this@AsCore_AdvertisementExhibitorRedirectProduct.product.marshaller())
      }

      /**
       * A product wrapper whose fields come from the ProductBasicInfo fragment.
       */
      data class Product(
        val __typename: String = "Core_Product",
        val fragments: Fragments
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeString(RESPONSE_FIELDS[0], this@Product.__typename)
          this@Product.fragments.marshaller().marshal(writer)
        }

        data class Fragments(
          val productBasicInfo: ProductBasicInfo
        ) {
          fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
            writer.writeFragment(this@Fragments.productBasicInfo.marshaller())
          }

          companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forFragment("__typename", "__typename", null)
            )

            operator fun invoke(reader: ResponseReader): Fragments {
              // The !! asserts that the unconditional ProductBasicInfo fragment was read.
              val productBasicInfo = reader.readFragment<ProductBasicInfo>(RESPONSE_FIELDS[0]) { reader ->
                ProductBasicInfo(reader)
              }!!
              return Fragments(
                productBasicInfo = productBasicInfo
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
           * Reads __typename and then passes the same reader to Fragments, so ProductBasicInfo
           * reads from the product object.
           */
          operator fun invoke(reader: ResponseReader): Product {
            val __typename = reader.readString(RESPONSE_FIELDS[0])!!
            val fragments = Fragments(reader)
            return Product(
              __typename = __typename,
              fragments = fragments
            )
          }

          fun Mapper(): ResponseFieldMapper<Product> = ResponseFieldMapper { reader ->
            Product(reader)
          }
        }
      }

      companion object {
        /**
         * id and product are non-optional and are read with !! in invoke; imageUrl may be absent.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("imageUrl", "imageUrl", null, true, null),
            ResponseField.forObject("product", "product", null, false, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_AdvertisementExhibitorRedirectProduct {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val imageUrl = reader.readString(RESPONSE_FIELDS[2])
          // A matching advertisement without a product object throws here.
          val product = reader.readObject<Product>(RESPONSE_FIELDS[3]) { reader ->
            Product(reader)
          }!!
          return AsCore_AdvertisementExhibitorRedirectProduct(
            __typename = __typename,
            id = id,
            imageUrl = imageUrl,
            product = product
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_AdvertisementExhibitorRedirectProduct> = ResponseFieldMapper { reader ->
          AsCore_AdvertisementExhibitorRedirectProduct(reader)
        }
      }
    }

    /**
     * Fields for a URL-redirect advertisement; only __typename and id are required.
     */
    data class AsCore_AdvertisementExhibitorRedirectUrl(
      val __typename: String = "Core_AdvertisementExhibitorRedirectUrl",
      val id: String,
      val imageUrl: String?,
      val redirectUrl: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_AdvertisementExhibitorRedirectUrl.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_AdvertisementExhibitorRedirectUrl.id)
        writer.writeString(RESPONSE_FIELDS[2], this@AsCore_AdvertisementExhibitorRedirectUrl.imageUrl)
        writer.writeString(RESPONSE_FIELDS[3], this@AsCore_AdvertisementExhibitorRedirectUrl.redirectUrl)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
            ResponseField.forString("imageUrl", "imageUrl", null, true, null),
            ResponseField.forString("redirectUrl", "redirectUrl", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_AdvertisementExhibitorRedirectUrl {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          // A missing id throws, even though imageUrl and redirectUrl may be null.
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          val imageUrl = reader.readString(RESPONSE_FIELDS[2])
          val redirectUrl = reader.readString(RESPONSE_FIELDS[3])
          return AsCore_AdvertisementExhibitorRedirectUrl(
            __typename = __typename,
            id = id,
            imageUrl = imageUrl,
            redirectUrl = redirectUrl
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_AdvertisementExhibitorRedirectUrl> = ResponseFieldMapper { reader ->
          AsCore_AdvertisementExhibitorRedirectUrl(reader)
        }
      }
    }

    companion object {
      /**
       * Entries 1 and 2 carry type conditions for the two advertisement types and share the
       * "__typename" key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_AdvertisementExhibitorRedirectProduct")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_AdvertisementExhibitorRedirectUrl"))))
      )

      /**
       * Both fragment reads use the same reader; each is non-null only when the item's __typename
       * matches its condition.
       */
      operator fun invoke(reader: ResponseReader): Advertisement {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_AdvertisementExhibitorRedirectProduct = reader.readFragment<AsCore_AdvertisementExhibitorRedirectProduct>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_AdvertisementExhibitorRedirectProduct(reader)
        }
        val asCore_AdvertisementExhibitorRedirectUrl = reader.readFragment<AsCore_AdvertisementExhibitorRedirectUrl>(RESPONSE_FIELDS[2]) { reader ->
          AsCore_AdvertisementExhibitorRedirectUrl(reader)
        }
        return Advertisement(
          __typename = __typename,
          asCore_AdvertisementExhibitorRedirectProduct = asCore_AdvertisementExhibitorRedirectProduct,
          asCore_AdvertisementExhibitorRedirectUrl = asCore_AdvertisementExhibitorRedirectUrl
        )
      }

      fun Mapper(): ResponseFieldMapper<Advertisement> = ResponseFieldMapper { reader ->
        Advertisement(reader)
      }
    }
  }

  companion object {
    /**
     * There are 21 entries indexed 0 to 20, and invoke and marshaller both depend on this exact
     * order.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("event", "event", null, false, null),
        ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forString("booth", "booth", null, true, null),
        ResponseField.forString("logoUrl", "logoUrl", null, true, null),
        ResponseField.forBoolean("isBookmarked", "isBookmarked", null, true, null),
        ResponseField.forBoolean("canTalkTo", "canTalkTo", null, false, null),
        ResponseField.forList("categories", "categories", null, true, null),
        ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
        ResponseField.forList("socialNetworks", "socialNetworks", null, false, null),
        ResponseField.forList("fields", "fields", null, false, null),
        ResponseField.forList("phoneNumbers", "phoneNumbers", null, false, null),
        ResponseField.forObject("address", "address", null, true, null),
        ResponseField.forString("websiteUrl", "websiteUrl", null, true, null),
        ResponseField.forList("documents", "documents", null, false, null),
        ResponseField.forList("linkedBravano", "linkedBravano", mapOf<String, Any>(
        "size" to 5), false, null),
        ResponseField.forObject("groupBy", "groupBy", null, true, null),
        ResponseField.forObject("banner", "banner", null, true, null),
        ResponseField.forList("advertisements", "advertisements", null, true, null)
    )

    /**
     * The spreads EventBasicInfo, FieldUnion, Address, Document, BasicExhibitorInfo and
     * ProductBasicInfo refer to separately defined fragments; this string holds only their names.
     */
    val FRAGMENT_DEFINITION: String = "fragment ExhibitorData on Core_Exhibitor {\n" +
        "  __typename\n" +
        "  event {\n" +
        "    __typename\n" +
        "    ...EventBasicInfo\n" +
        "    contents {\n" +
        "      __typename\n" +
        "      views {\n" +
        "        __typename\n" +
        "        ... on Core_EventPellatroView {\n" +
        "          venueId\n" +
        "        }\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  _id\n" +
        "  name\n" +
        "  type\n" +
        "  booth\n" +
        "  logoUrl\n" +
        "  isBookmarked\n" +
        "  canTalkTo\n" +
        "  categories\n" +
        "  htmlDescription\n" +
        "  socialNetworks {\n" +
        "    __typename\n" +
        "    type\n" +
        "    profile\n" +
        "  }\n" +
        "  fields {\n" +
        "    __typename\n" +
        "    ...FieldUnion\n" +
        "  }\n" +
        "  phoneNumbers {\n" +
        "    __typename\n" +
        "    formattedNumber\n" +
        "  }\n" +
        "  address {\n" +
        "    __typename\n" +
        "    ...Address\n" +
        "  }\n" +
        "  websiteUrl\n" +
        "  documents {\n" +
        "    __typename\n" +
        "    ...Document\n" +
        "  }\n" +
        "  linkedBravano(size: 5) {\n" +
        "    __typename\n" +
        "    ...BasicExhibitorInfo\n" +
        "  }\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  banner {\n" +
        "    __typename\n" +
        "    imageUrl\n" +
        "    embeddedVideo {\n" +
        "      __typename\n" +
        "      ... on Core_YoutubeEmbeddedVideo {\n" +
        "        videoId\n" +
        "      }\n" +
        "      ... on Core_VimeoEmbeddedVideo {\n" +
        "        videoId\n" +
        "      }\n" +
        "      ... on Core_IframeEmbeddedVideo {\n" +
        "        iframeSource\n" +
        "      }\n" +
        "    }\n" +
        "  }\n" +
        "  advertisements {\n" +
        "    __typename\n" +
        "    ... on Core_AdvertisementExhibitorRedirectProduct {\n" +
        "      id\n" +
        "      imageUrl\n" +
        "      product {\n" +
        "        __typename\n" +
        "        ...ProductBasicInfo\n" +
        "      }\n" +
        "    }\n" +
        "    ... on Core_AdvertisementExhibitorRedirectUrl {\n" +
        "      id\n" +
        "      imageUrl\n" +
        "      redirectUrl\n" +
        "    }\n" +
        "  }\n" +
        "}"

    /**
     * Reads the fields in table order; each non-null property fails with !! on missing data
     * instead of taking a default.
     */
    operator fun invoke(reader: ResponseReader): ExhibitorData {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      // The event object is required, and parsing it recurses into contents, views and the
      // EventBasicInfo fragment.
      val event = reader.readObject<Event>(RESPONSE_FIELDS[1]) { reader ->
        Event(reader)
      }!!
      val _id = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
      val name = reader.readString(RESPONSE_FIELDS[3])
      val type = reader.readString(RESPONSE_FIELDS[4])
      val booth = reader.readString(RESPONSE_FIELDS[5])
      val logoUrl = reader.readString(RESPONSE_FIELDS[6])
      val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[7])
      // canTalkTo is a required Boolean, so a null value throws.
      val canTalkTo = reader.readBoolean(RESPONSE_FIELDS[8])!!
      // Reads plain strings; the list may be absent, but map { it!! } throws on any null entry,
      // such as ["a", null].
      val categories = reader.readList<String>(RESPONSE_FIELDS[9]) { reader ->
        reader.readString()
      }?.map { it!! }
      val htmlDescription = reader.readString(RESPONSE_FIELDS[10])
      // Required list: the trailing !! throws if socialNetworks is missing, while an empty list
      // passes.
      val socialNetworks = reader.readList<SocialNetwork>(RESPONSE_FIELDS[11]) { reader ->
        reader.readObject<SocialNetwork> { reader ->
          SocialNetwork(reader)
        }
      }?.map { it!! }!!
      val fields = reader.readList<Field>(RESPONSE_FIELDS[12]) { reader ->
        reader.readObject<Field> { reader ->
          Field(reader)
        }
      }?.map { it!! }!!
      val phoneNumbers = reader.readList<PhoneNumber>(RESPONSE_FIELDS[13]) { reader ->
        reader.readObject<PhoneNumber> { reader ->
          PhoneNumber(reader)
        }
      }?.map { it!! }!!
      val address = reader.readObject<Address>(RESPONSE_FIELDS[14]) { reader ->
        Address(reader)
      }
      val websiteUrl = reader.readString(RESPONSE_FIELDS[15])
      val documents = reader.readList<Document>(RESPONSE_FIELDS[16]) { reader ->
        reader.readObject<Document> { reader ->
          Document(reader)
        }
      }?.map { it!! }!!
      // Holds the items returned under the size argument; the list is required and its items must
      // be non-null.
      val linkedBravano = reader.readList<LinkedBravano>(RESPONSE_FIELDS[17]) { reader ->
        reader.readObject<LinkedBravano> { reader ->
          LinkedBravano(reader)
        }
      }?.map { it!! }!!
      val groupBy = reader.readObject<GroupBy>(RESPONSE_FIELDS[18]) { reader ->
        GroupBy(reader)
      }
      val banner = reader.readObject<Banner>(RESPONSE_FIELDS[19]) { reader ->
        Banner(reader)
      }
      // advertisements is the only object list here without the trailing !!, so a missing list
      // stays null; null items inside it still throw.
      val advertisements = reader.readList<Advertisement>(RESPONSE_FIELDS[20]) { reader ->
        reader.readObject<Advertisement> { reader ->
          Advertisement(reader)
        }
      }?.map { it!! }
      return ExhibitorData(
        __typename = __typename,
        event = event,
        _id = _id,
        name = name,
        type = type,
        booth = booth,
        logoUrl = logoUrl,
        isBookmarked = isBookmarked,
        canTalkTo = canTalkTo,
        categories = categories,
        htmlDescription = htmlDescription,
        socialNetworks = socialNetworks,
        fields = fields,
        phoneNumbers = phoneNumbers,
        address = address,
        websiteUrl = websiteUrl,
        documents = documents,
        linkedBravano = linkedBravano,
        groupBy = groupBy,
        banner = banner,
        advertisements = advertisements
      )
    }

    /**
     * Lets Apollo build an ExhibitorData from a reader by delegating to invoke.
     */
    fun Mapper(): ResponseFieldMapper<ExhibitorData> = ResponseFieldMapper { reader ->
      ExhibitorData(reader)
    }
  }
}
