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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.dravono.apps.android.coreapi.fragment.BadgeEventView
import com.dravono.apps.android.coreapi.fragment.BasicExhibitorInfo
import com.dravono.apps.android.coreapi.fragment.BravanoEventView
import com.dravono.apps.android.coreapi.fragment.ChatroomEventView
import com.dravono.apps.android.coreapi.fragment.EventView
import com.dravono.apps.android.coreapi.fragment.ExhibitorSponsor
import com.dravono.apps.android.coreapi.fragment.MyVisitEventView
import com.dravono.apps.android.coreapi.fragment.PellatroEventView
import com.dravono.apps.android.coreapi.fragment.PeopleListEventView
import com.dravono.apps.android.coreapi.fragment.ProductsEventView
import com.dravono.apps.android.coreapi.fragment.ProgramEventView
import com.dravono.apps.android.coreapi.fragment.RedirectEventView
import com.dravono.apps.android.coreapi.fragment.UrlSponsor
import com.dravono.apps.android.coreapi.type.Core_EventTypeEnum
import com.dravono.apps.android.coreapi.type.Core_EventViewsLayout
import com.dravono.apps.android.coreapi.type.Core_LanguageEnum
import com.dravono.apps.android.coreapi.type.CustomType
import java.io.IOException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class EventQuery(
  val id: Input<String> = Input.absent(),
  val slug: Input<String> = Input.absent()
) : Query<EventQuery.Data, EventQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@EventQuery.id.defined) {
        this["id"] = this@EventQuery.id.value
      }
      if (this@EventQuery.slug.defined) {
        this["slug"] = this@EventQuery.slug.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@EventQuery.id.defined) {
        writer.writeCustom("id", CustomType.ID, this@EventQuery.id.value)
      }
      if (this@EventQuery.slug.defined) {
        writer.writeString("slug", this@EventQuery.slug.value)
      }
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
    val core_event: Core_event
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Data.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Data.core_event.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("Core_event", "Core_event", mapOf<String, Any>(
          "_id" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "id"),
          "slug" to mapOf<String, Any>(
          "kind" to "Variable",
          "variableName" to "slug")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val core_event = reader.readObject<Core_event>(RESPONSE_FIELDS[1]) { reader ->
          Core_event(reader)
        }!!
        return Data(
          __typename = __typename,
          core_event = core_event
        )
      }

      fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { reader ->
        Data(reader)
      }
    }
  }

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
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.address.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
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

  data class UserStatus(
    val __typename: String = "Core_UserStatus",
    val isAttending: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserStatus.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@UserStatus.isAttending)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isAttending", "isAttending", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): UserStatus {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isAttending = reader.readBoolean(RESPONSE_FIELDS[1])
        return UserStatus(
          __typename = __typename,
          isAttending = isAttending
        )
      }

      fun Mapper(): ResponseFieldMapper<UserStatus> = ResponseFieldMapper { reader ->
        UserStatus(reader)
      }
    }
  }

  data class Configuration(
    val __typename: String = "Core_EventConfiguration",
    val primaryColor: String,
    val buttonsColor: String,
    val textColor: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Configuration.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Configuration.primaryColor)
      writer.writeString(RESPONSE_FIELDS[2], this@Configuration.buttonsColor)
      writer.writeString(RESPONSE_FIELDS[3], this@Configuration.textColor)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("primaryColor", "primaryColor", null, false, null),
          ResponseField.forString("buttonsColor", "buttonsColor", null, false, null),
          ResponseField.forString("textColor", "textColor", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Configuration {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val primaryColor = reader.readString(RESPONSE_FIELDS[1])!!
        val buttonsColor = reader.readString(RESPONSE_FIELDS[2])!!
        val textColor = reader.readString(RESPONSE_FIELDS[3])!!
        return Configuration(
          __typename = __typename,
          primaryColor = primaryColor,
          buttonsColor = buttonsColor,
          textColor = textColor
        )
      }

      fun Mapper(): ResponseFieldMapper<Configuration> = ResponseFieldMapper { reader ->
        Configuration(reader)
      }
    }
  }

  data class View(
    val __typename: String = "Core_EventViewInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@View.__typename)
      this@View.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventView: EventView,
      val badgeEventView: BadgeEventView?,
      val chatroomEventView: ChatroomEventView?,
      val bravanoEventView: BravanoEventView?,
      val pellatroEventView: PellatroEventView?,
      val myVisitEventView: MyVisitEventView?,
      val peopleListEventView: PeopleListEventView?,
      val programEventView: ProgramEventView?,
      val redirectEventView: RedirectEventView?,
      val productsEventView: ProductsEventView?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventView.marshaller())
        writer.writeFragment(this@Fragments.badgeEventView?.marshaller())
        writer.writeFragment(this@Fragments.chatroomEventView?.marshaller())
        writer.writeFragment(this@Fragments.bravanoEventView?.marshaller())
        writer.writeFragment(this@Fragments.pellatroEventView?.marshaller())
        writer.writeFragment(this@Fragments.myVisitEventView?.marshaller())
        writer.writeFragment(this@Fragments.peopleListEventView?.marshaller())
        writer.writeFragment(this@Fragments.programEventView?.marshaller())
        writer.writeFragment(this@Fragments.redirectEventView?.marshaller())
        writer.writeFragment(this@Fragments.productsEventView?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventBadgeView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventChatroomView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventExhibitorListView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventPellatroView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventMyVisitView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventPeopleListView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventPlanningListView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventRedirectUrlView")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_EventProductListViewV2"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val eventView = reader.readFragment<EventView>(RESPONSE_FIELDS[0]) { reader ->
            EventView(reader)
          }!!
          val badgeEventView = reader.readFragment<BadgeEventView>(RESPONSE_FIELDS[1]) { reader ->
            BadgeEventView(reader)
          }
          val chatroomEventView = reader.readFragment<ChatroomEventView>(RESPONSE_FIELDS[2]) { reader ->
            ChatroomEventView(reader)
          }
          val bravanoEventView = reader.readFragment<BravanoEventView>(RESPONSE_FIELDS[3]) { reader ->
            BravanoEventView(reader)
          }
          val pellatroEventView = reader.readFragment<PellatroEventView>(RESPONSE_FIELDS[4]) { reader ->
            PellatroEventView(reader)
          }
          val myVisitEventView = reader.readFragment<MyVisitEventView>(RESPONSE_FIELDS[5]) { reader ->
            MyVisitEventView(reader)
          }
          val peopleListEventView = reader.readFragment<PeopleListEventView>(RESPONSE_FIELDS[6]) { reader ->
            PeopleListEventView(reader)
          }
          val programEventView = reader.readFragment<ProgramEventView>(RESPONSE_FIELDS[7]) { reader ->
            ProgramEventView(reader)
          }
          val redirectEventView = reader.readFragment<RedirectEventView>(RESPONSE_FIELDS[8]) { reader ->
            RedirectEventView(reader)
          }
          val productsEventView = reader.readFragment<ProductsEventView>(RESPONSE_FIELDS[9]) { reader ->
            ProductsEventView(reader)
          }
          return Fragments(
            eventView = eventView,
            badgeEventView = badgeEventView,
            chatroomEventView = chatroomEventView,
            bravanoEventView = bravanoEventView,
            pellatroEventView = pellatroEventView,
            myVisitEventView = myVisitEventView,
            peopleListEventView = peopleListEventView,
            programEventView = programEventView,
            redirectEventView = redirectEventView,
            productsEventView = productsEventView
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

      operator fun invoke(reader: ResponseReader): View {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return View(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<View> = ResponseFieldMapper { reader ->
        View(reader)
      }
    }
  }

  data class Contents(
    val __typename: String = "Core_EventContents",
    val viewsLayout: Core_EventViewsLayout?,
    val views: List<View>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Contents.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Contents.viewsLayout?.rawValue)
      writer.writeList(RESPONSE_FIELDS[2], this@Contents.views) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forEnum("viewsLayout", "viewsLayout", null, true, null),
          ResponseField.forList("views", "views", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Contents {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val viewsLayout = reader.readString(RESPONSE_FIELDS[1])?.let { Core_EventViewsLayout.safeValueOf(it) }
        val views = reader.readList<View>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<View> { reader ->
            View(reader)
          }
        }?.map { it!! }!!
        return Contents(
          __typename = __typename,
          viewsLayout = viewsLayout,
          views = views
        )
      }

      fun Mapper(): ResponseFieldMapper<Contents> = ResponseFieldMapper { reader ->
        Contents(reader)
      }
    }
  }

  data class Sponsor(
    val __typename: String = "Core_SponsorInterface",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Sponsor.__typename)
      this@Sponsor.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val exhibitorSponsor: ExhibitorSponsor?,
      val urlSponsor: UrlSponsor?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.exhibitorSponsor?.marshaller())
        writer.writeFragment(this@Fragments.urlSponsor?.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ExhibitorSponsor")))),
            ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_UrlSponsor"))))
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val exhibitorSponsor = reader.readFragment<ExhibitorSponsor>(RESPONSE_FIELDS[0]) { reader ->
            ExhibitorSponsor(reader)
          }
          val urlSponsor = reader.readFragment<UrlSponsor>(RESPONSE_FIELDS[1]) { reader ->
            UrlSponsor(reader)
          }
          return Fragments(
            exhibitorSponsor = exhibitorSponsor,
            urlSponsor = urlSponsor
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

      operator fun invoke(reader: ResponseReader): Sponsor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Sponsor(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Sponsor> = ResponseFieldMapper { reader ->
        Sponsor(reader)
      }
    }
  }

  data class SponsorsByCategory(
    val __typename: String = "Core_SponsorCategory",
    val name: String?,
    val sponsors: List<Sponsor>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SponsorsByCategory.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@SponsorsByCategory.name)
      writer.writeList(RESPONSE_FIELDS[2], this@SponsorsByCategory.sponsors) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forList("sponsors", "sponsors", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): SponsorsByCategory {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val name = reader.readString(RESPONSE_FIELDS[1])
        val sponsors = reader.readList<Sponsor>(RESPONSE_FIELDS[2]) { reader ->
          reader.readObject<Sponsor> { reader ->
            Sponsor(reader)
          }
        }?.map { it!! }
        return SponsorsByCategory(
          __typename = __typename,
          name = name,
          sponsors = sponsors
        )
      }

      fun Mapper(): ResponseFieldMapper<SponsorsByCategory> = ResponseFieldMapper { reader ->
        SponsorsByCategory(reader)
      }
    }
  }

  data class AsCore_YoutubeEmbeddedVideo(
    val __typename: String = "Core_YoutubeEmbeddedVideo",
    val videoId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_YoutubeEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_YoutubeEmbeddedVideo.videoId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("videoId", "videoId", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_YoutubeEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val videoId = reader.readString(RESPONSE_FIELDS[1])!!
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

  data class AsCore_IframeEmbeddedVideo(
    val __typename: String = "Core_IframeEmbeddedVideo",
    val iframeSource: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_IframeEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_IframeEmbeddedVideo.iframeSource)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("iframeSource", "iframeSource", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_IframeEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val iframeSource = reader.readString(RESPONSE_FIELDS[1])!!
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

  data class AsCore_VimeoEmbeddedVideo(
    val __typename: String = "Core_VimeoEmbeddedVideo",
    val videoId: String
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_VimeoEmbeddedVideo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AsCore_VimeoEmbeddedVideo.videoId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("videoId", "videoId", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_VimeoEmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val videoId = reader.readString(RESPONSE_FIELDS[1])!!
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

  data class EmbeddedVideo(
    val __typename: String = "Core_EmbeddedVideoUnion",
    val asCore_YoutubeEmbeddedVideo: AsCore_YoutubeEmbeddedVideo?,
    val asCore_IframeEmbeddedVideo: AsCore_IframeEmbeddedVideo?,
    val asCore_VimeoEmbeddedVideo: AsCore_VimeoEmbeddedVideo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@EmbeddedVideo.__typename)
      writer.writeFragment(this@EmbeddedVideo.asCore_YoutubeEmbeddedVideo?.marshaller())
      writer.writeFragment(this@EmbeddedVideo.asCore_IframeEmbeddedVideo?.marshaller())
      writer.writeFragment(this@EmbeddedVideo.asCore_VimeoEmbeddedVideo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_YoutubeEmbeddedVideo")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_IframeEmbeddedVideo")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_VimeoEmbeddedVideo"))))
      )

      operator fun invoke(reader: ResponseReader): EmbeddedVideo {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_YoutubeEmbeddedVideo = reader.readFragment<AsCore_YoutubeEmbeddedVideo>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_YoutubeEmbeddedVideo(reader)
        }
        val asCore_IframeEmbeddedVideo = reader.readFragment<AsCore_IframeEmbeddedVideo>(RESPONSE_FIELDS[2]) { reader ->
          AsCore_IframeEmbeddedVideo(reader)
        }
        val asCore_VimeoEmbeddedVideo = reader.readFragment<AsCore_VimeoEmbeddedVideo>(RESPONSE_FIELDS[3]) { reader ->
          AsCore_VimeoEmbeddedVideo(reader)
        }
        return EmbeddedVideo(
          __typename = __typename,
          asCore_YoutubeEmbeddedVideo = asCore_YoutubeEmbeddedVideo,
          asCore_IframeEmbeddedVideo = asCore_IframeEmbeddedVideo,
          asCore_VimeoEmbeddedVideo = asCore_VimeoEmbeddedVideo
        )
      }

      fun Mapper(): ResponseFieldMapper<EmbeddedVideo> = ResponseFieldMapper { reader ->
        EmbeddedVideo(reader)
      }
    }
  }

  data class Banner(
    val __typename: String = "Core_Banner",
    val embeddedVideo: EmbeddedVideo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Banner.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Banner.embeddedVideo?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("embeddedVideo", "embeddedVideo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Banner {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val embeddedVideo = reader.readObject<EmbeddedVideo>(RESPONSE_FIELDS[1]) { reader ->
          EmbeddedVideo(reader)
        }
        return Banner(
          __typename = __typename,
          embeddedVideo = embeddedVideo
        )
      }

      fun Mapper(): ResponseFieldMapper<Banner> = ResponseFieldMapper { reader ->
        Banner(reader)
      }
    }
  }

  data class AsCore_RedirectUrlAdvertisement(
    val __typename: String = "Core_RedirectUrlAdvertisement",
    val id: String,
    val imageUrl: String?,
    val redirectUrl: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_RedirectUrlAdvertisement.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_RedirectUrlAdvertisement.id)
      writer.writeString(RESPONSE_FIELDS[2], this@AsCore_RedirectUrlAdvertisement.imageUrl)
      writer.writeString(RESPONSE_FIELDS[3], this@AsCore_RedirectUrlAdvertisement.redirectUrl)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("imageUrl", "imageUrl", null, true, null),
          ResponseField.forString("redirectUrl", "redirectUrl", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_RedirectUrlAdvertisement {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val imageUrl = reader.readString(RESPONSE_FIELDS[2])
        val redirectUrl = reader.readString(RESPONSE_FIELDS[3])
        return AsCore_RedirectUrlAdvertisement(
          __typename = __typename,
          id = id,
          imageUrl = imageUrl,
          redirectUrl = redirectUrl
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_RedirectUrlAdvertisement> = ResponseFieldMapper { reader ->
        AsCore_RedirectUrlAdvertisement(reader)
      }
    }
  }

  data class Exhibitor(
    val __typename: String = "Core_Exhibitor",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Exhibitor.__typename)
      this@Exhibitor.fragments.marshaller().marshal(writer)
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

      operator fun invoke(reader: ResponseReader): Exhibitor {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Exhibitor(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Exhibitor> = ResponseFieldMapper { reader ->
        Exhibitor(reader)
      }
    }
  }

  data class AsCore_ExhibitorAdvertisement(
    val __typename: String = "Core_ExhibitorAdvertisement",
    val id: String,
    val imageUrl: String?,
    val exhibitor: Exhibitor
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AsCore_ExhibitorAdvertisement.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@AsCore_ExhibitorAdvertisement.id)
      writer.writeString(RESPONSE_FIELDS[2], this@AsCore_ExhibitorAdvertisement.imageUrl)
      writer.writeObject(RESPONSE_FIELDS[3], this@AsCore_ExhibitorAdvertisement.exhibitor.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
          ResponseField.forString("imageUrl", "imageUrl", null, true, null),
          ResponseField.forObject("exhibitor", "exhibitor", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): AsCore_ExhibitorAdvertisement {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val imageUrl = reader.readString(RESPONSE_FIELDS[2])
        val exhibitor = reader.readObject<Exhibitor>(RESPONSE_FIELDS[3]) { reader ->
          Exhibitor(reader)
        }!!
        return AsCore_ExhibitorAdvertisement(
          __typename = __typename,
          id = id,
          imageUrl = imageUrl,
          exhibitor = exhibitor
        )
      }

      fun Mapper(): ResponseFieldMapper<AsCore_ExhibitorAdvertisement> = ResponseFieldMapper { reader ->
        AsCore_ExhibitorAdvertisement(reader)
      }
    }
  }

  data class Advertisement(
    val __typename: String = "Core_AdvertisementUnion",
    val asCore_RedirectUrlAdvertisement: AsCore_RedirectUrlAdvertisement?,
    val asCore_ExhibitorAdvertisement: AsCore_ExhibitorAdvertisement?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Advertisement.__typename)
      writer.writeFragment(this@Advertisement.asCore_RedirectUrlAdvertisement?.marshaller())
      writer.writeFragment(this@Advertisement.asCore_ExhibitorAdvertisement?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_RedirectUrlAdvertisement")))),
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_ExhibitorAdvertisement"))))
      )

      operator fun invoke(reader: ResponseReader): Advertisement {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_RedirectUrlAdvertisement = reader.readFragment<AsCore_RedirectUrlAdvertisement>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_RedirectUrlAdvertisement(reader)
        }
        val asCore_ExhibitorAdvertisement = reader.readFragment<AsCore_ExhibitorAdvertisement>(RESPONSE_FIELDS[2]) { reader ->
          AsCore_ExhibitorAdvertisement(reader)
        }
        return Advertisement(
          __typename = __typename,
          asCore_RedirectUrlAdvertisement = asCore_RedirectUrlAdvertisement,
          asCore_ExhibitorAdvertisement = asCore_ExhibitorAdvertisement
        )
      }

      fun Mapper(): ResponseFieldMapper<Advertisement> = ResponseFieldMapper { reader ->
        Advertisement(reader)
      }
    }
  }

  data class EventPerson(
    val __typename: String = "Core_EventPerson",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@EventPerson.__typename)
      this@EventPerson.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val eventPerson: com.dravono.apps.android.coreapi.fragment.EventPerson
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.eventPerson.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val eventPerson = reader.readFragment<com.dravono.apps.android.coreapi.fragment.EventPerson>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.EventPerson(reader)
          }!!
          return Fragments(
            eventPerson = eventPerson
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

      operator fun invoke(reader: ResponseReader): EventPerson {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return EventPerson(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<EventPerson> = ResponseFieldMapper { reader ->
        EventPerson(reader)
      }
    }
  }

  data class Core_event(
    val __typename: String = "Core_Event",
    val id: String,
    val slug: String?,
    val title: String,
    val beginsAt: String?,
    val endsAt: String?,
    val bannerUrl: String?,
    val htmlDescription: String?,
    val twitterHashtag: String?,
    val latitude: Double?,
    val longitude: Double?,
    val address: Address?,
    val userStatus: UserStatus?,
    val configuration: Configuration,
    val contents: Contents,
    val sponsorsByCategory: List<SponsorsByCategory>,
    val banner: Banner?,
    val advertisements: List<Advertisement>?,
    val eventPerson: EventPerson?,
    val type: Core_EventTypeEnum?,
    val timezone: String?,
    val translationLanguages: List<Core_LanguageEnum>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Core_event.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Core_event.id)
      writer.writeString(RESPONSE_FIELDS[2], this@Core_event.slug)
      writer.writeString(RESPONSE_FIELDS[3], this@Core_event.title)
      writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@Core_event.beginsAt)
      writer.writeCustom(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField, this@Core_event.endsAt)
      writer.writeString(RESPONSE_FIELDS[6], this@Core_event.bannerUrl)
      writer.writeString(RESPONSE_FIELDS[7], this@Core_event.htmlDescription)
      writer.writeString(RESPONSE_FIELDS[8], this@Core_event.twitterHashtag)
      writer.writeDouble(RESPONSE_FIELDS[9], this@Core_event.latitude)
      writer.writeDouble(RESPONSE_FIELDS[10], this@Core_event.longitude)
      writer.writeObject(RESPONSE_FIELDS[11], this@Core_event.address?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[12], this@Core_event.userStatus?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[13], this@Core_event.configuration.marshaller())
      writer.writeObject(RESPONSE_FIELDS[14], this@Core_event.contents.marshaller())
      writer.writeList(RESPONSE_FIELDS[15], this@Core_event.sponsorsByCategory) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[16], this@Core_event.banner?.marshaller())
      writer.writeList(RESPONSE_FIELDS[17], this@Core_event.advertisements) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value.marshaller())}
      }
      writer.writeObject(RESPONSE_FIELDS[18], this@Core_event.eventPerson?.marshaller())
      writer.writeString(RESPONSE_FIELDS[19], this@Core_event.type?.rawValue)
      writer.writeString(RESPONSE_FIELDS[20], this@Core_event.timezone)
      writer.writeList(RESPONSE_FIELDS[21], this@Core_event.translationLanguages) { value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeString(value.rawValue)}
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forString("slug", "slug", null, true, null),
          ResponseField.forString("title", "title", null, false, null),
          ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
          "format" to "ISO8601"), true, CustomType.CORE_DATETIME, null),
          ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
          ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
          ResponseField.forString("twitterHashtag", "twitterHashtag", null, true, null),
          ResponseField.forDouble("latitude", "latitude", null, true, null),
          ResponseField.forDouble("longitude", "longitude", null, true, null),
          ResponseField.forObject("address", "address", null, true, null),
          ResponseField.forObject("userStatus", "userStatus", null, true, null),
          ResponseField.forObject("configuration", "configuration", null, false, null),
          ResponseField.forObject("contents", "contents", null, false, null),
          ResponseField.forList("sponsorsByCategory", "sponsorsByCategory", null, false, null),
          ResponseField.forObject("banner", "banner", null, true, null),
          ResponseField.forList("advertisements", "advertisements", null, true, null),
          ResponseField.forObject("eventPerson", "eventPerson", null, true, null),
          ResponseField.forEnum("type", "type", null, true, null),
          ResponseField.forString("timezone", "timezone", null, true, null),
          ResponseField.forList("translationLanguages", "translationLanguages", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Core_event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val slug = reader.readString(RESPONSE_FIELDS[2])
        val title = reader.readString(RESPONSE_FIELDS[3])!!
        val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)
        val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[5] as ResponseField.CustomTypeField)
        val bannerUrl = reader.readString(RESPONSE_FIELDS[6])
        val htmlDescription = reader.readString(RESPONSE_FIELDS[7])
        val twitterHashtag = reader.readString(RESPONSE_FIELDS[8])
        val latitude = reader.readDouble(RESPONSE_FIELDS[9])
        val longitude = reader.readDouble(RESPONSE_FIELDS[10])
        val address = reader.readObject<Address>(RESPONSE_FIELDS[11]) { reader ->
          Address(reader)
        }
        val userStatus = reader.readObject<UserStatus>(RESPONSE_FIELDS[12]) { reader ->
          UserStatus(reader)
        }
        val configuration = reader.readObject<Configuration>(RESPONSE_FIELDS[13]) { reader ->
          Configuration(reader)
        }!!
        val contents = reader.readObject<Contents>(RESPONSE_FIELDS[14]) { reader ->
          Contents(reader)
        }!!
        val sponsorsByCategory = reader.readList<SponsorsByCategory>(RESPONSE_FIELDS[15]) { reader ->
          reader.readObject<SponsorsByCategory> { reader ->
            SponsorsByCategory(reader)
          }
        }?.map { it!! }!!
        val banner = reader.readObject<Banner>(RESPONSE_FIELDS[16]) { reader ->
          Banner(reader)
        }
        val advertisements = reader.readList<Advertisement>(RESPONSE_FIELDS[17]) { reader ->
          reader.readObject<Advertisement> { reader ->
            Advertisement(reader)
          }
        }?.map { it!! }
        val eventPerson = reader.readObject<EventPerson>(RESPONSE_FIELDS[18]) { reader ->
          EventPerson(reader)
        }
        val type = reader.readString(RESPONSE_FIELDS[19])?.let { Core_EventTypeEnum.safeValueOf(it) }
        val timezone = reader.readString(RESPONSE_FIELDS[20])
        val translationLanguages = reader.readList<Core_LanguageEnum>(RESPONSE_FIELDS[21]) { reader ->
          Core_LanguageEnum.safeValueOf(reader.readString())
        }?.map { it!! }
        return Core_event(
          __typename = __typename,
          id = id,
          slug = slug,
          title = title,
          beginsAt = beginsAt,
          endsAt = endsAt,
          bannerUrl = bannerUrl,
          htmlDescription = htmlDescription,
          twitterHashtag = twitterHashtag,
          latitude = latitude,
          longitude = longitude,
          address = address,
          userStatus = userStatus,
          configuration = configuration,
          contents = contents,
          sponsorsByCategory = sponsorsByCategory,
          banner = banner,
          advertisements = advertisements,
          eventPerson = eventPerson,
          type = type,
          timezone = timezone,
          translationLanguages = translationLanguages
        )
      }

      fun Mapper(): ResponseFieldMapper<Core_event> = ResponseFieldMapper { reader ->
        Core_event(reader)
      }
    }
  }

  companion object {
    const val OPERATION_ID: String =
        "62a9bac7d6e40add37fa959e64b6638c67ff88e6a2a625a69857aaa1b7cbbf0e"

    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
          """
    |query EventQuery(${'$'}id: ID, ${'$'}slug: String) {
    |  __typename
    |  Core_event(_id: ${'$'}id, slug: ${'$'}slug) {
    |    __typename
    |    id: _id
    |    slug
    |    title
    |    beginsAt(format: ISO8601)
    |    endsAt(format: ISO8601)
    |    bannerUrl
    |    htmlDescription
    |    twitterHashtag
    |    latitude
    |    longitude
    |    address {
    |      __typename
    |      ...Address
    |    }
    |    userStatus {
    |      __typename
    |      isAttending
    |    }
    |    configuration {
    |      __typename
    |      primaryColor
    |      buttonsColor
    |      textColor
    |    }
    |    contents {
    |      __typename
    |      viewsLayout
    |      views {
    |        __typename
    |        ...EventView
    |        ...BadgeEventView
    |        ...ChatroomEventView
    |        ...BravanoEventView
    |        ...PellatroEventView
    |        ...MyVisitEventView
    |        ...PeopleListEventView
    |        ...ProgramEventView
    |        ...RedirectEventView
    |        ...ProductsEventView
    |      }
    |    }
    |    sponsorsByCategory {
    |      __typename
    |      name
    |      sponsors {
    |        __typename
    |        ...ExhibitorSponsor
    |        ...UrlSponsor
    |      }
    |    }
    |    banner {
    |      __typename
    |      embeddedVideo {
    |        __typename
    |        ... on Core_YoutubeEmbeddedVideo {
    |          videoId
    |        }
    |        ... on Core_IframeEmbeddedVideo {
    |          iframeSource
    |        }
    |        ... on Core_VimeoEmbeddedVideo {
    |          videoId
    |        }
    |      }
    |    }
    |    advertisements {
    |      __typename
    |      ... on Core_RedirectUrlAdvertisement {
    |        id
    |        imageUrl
    |        redirectUrl
    |      }
    |      ... on Core_ExhibitorAdvertisement {
    |        id
    |        imageUrl
    |        exhibitor {
    |          __typename
    |          ...BasicExhibitorInfo
    |        }
    |      }
    |    }
    |    eventPerson {
    |      __typename
    |      ...EventPerson
    |    }
    |    type
    |    timezone
    |    translationLanguages
    |  }
    |}
    |fragment Address on Core_Address {
    |  __typename
    |  street
    |  city
    |  type
    |  zipCode
    |  state
    |  country
    |  place
    |}
    |fragment EventView on Core_EventViewInterface {
    |  __typename
    |  id
    |  name
    |  color
    |  iconUrl
    |  backgroundImageUrl
    |}
    |fragment BadgeEventView on Core_EventBadgeView {
    |  __typename
    |  badgeType
    |  badgeUrl
    |}
    |fragment ChatroomEventView on Core_EventChatroomView {
    |  __typename
    |  channels
    |}
    |fragment BravanoEventView on Core_EventExhibitorListView {
    |  __typename
    |  id
    |}
    |fragment PellatroEventView on Core_EventPellatroView {
    |  __typename
    |  venueId
    |}
    |fragment MyVisitEventView on Core_EventMyVisitView {
    |  __typename
    |  tabs
    |}
    |fragment PeopleListEventView on Core_EventPeopleListView {
    |  __typename
    |  id
    |}
    |fragment ProgramEventView on Core_EventPlanningListView {
    |  __typename
    |  displayMode
    |}
    |fragment RedirectEventView on Core_EventRedirectUrlView {
    |  __typename
    |  redirectUrl
    |  redirectUrlOpenAs
    |  ...EventView
    |}
    |fragment ProductsEventView on Core_EventProductListViewV2 {
    |  __typename
    |  category {
    |    __typename
    |    ... on Core_ProductCategory {
    |      ...ProductCategory
    |    }
    |  }
    |}
    |fragment ExhibitorSponsor on Core_ExhibitorSponsor {
    |  __typename
    |  ...Sponsor
    |  redirect {
    |    __typename
    |    resourceId
    |  }
    |}
    |fragment UrlSponsor on Core_UrlSponsor {
    |  __typename
    |  ...Sponsor
    |  externalUrl
    |}
    |fragment BasicExhibitorInfo on Core_Exhibitor {
    |  __typename
    |  id: _id
    |  name
    |  description
    |  logoUrl
    |  booth
    |  type
    |  event {
    |    __typename
    |    ...EventBasicInfo
    |  }
    |  isBookmarked
    |  groupBy {
    |    __typename
    |    name
    |  }
    |}
    |fragment EventPerson on Core_EventPerson {
    |  __typename
    |  hasPendingChanges
    |  photoUrl
    |  firstName
    |  lastName
    |  jobTitle
    |  organization
    |  biography
    |  landlinePhone {
    |    __typename
    |    formattedNumber
    |  }
    |  mobilePhone {
    |    __typename
    |    formattedNumber
    |  }
    |  address {
    |    __typename
    |    ...Address
    |  }
    |  websiteUrl
    |  email
    |}
    |fragment ProductCategory on Core_ProductCategory {
    |  __typename
    |  id
    |  name
    |  color
    |  imageUrl
    |}
    |fragment Sponsor on Core_SponsorInterface {
    |  __typename
    |  id
    |  name
    |  logoUrl
    |  mode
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
    """.trimMargin()
        )

    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "EventQuery"
    }
  }
}
