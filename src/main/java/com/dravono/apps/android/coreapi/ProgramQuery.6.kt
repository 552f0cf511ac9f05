package com.dravono.apps.android.coreapi

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.dravono.apps.android.coreapi.fragment.LiveStreamComponent
import com.dravono.apps.android.coreapi.fragment.OnDemandComponent
import com.dravono.apps.android.coreapi.fragment.PreRecordedComponent

class ProgramQuery : Query<ProgramQuery.Data, ProgramQuery.Data, Operation.Variables> {

  /**
   * The default __typename applies only when built directly in code; invoke always passes the
   * value read from the response.
   */
  data class LiveStream(
    val __typename: String = "Core_LiveStreamComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val liveStreamComponent: LiveStreamComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(liveStreamComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // The fragment is matched through the __typename field; a null result means the type
          // condition did not hold, and the !! then throws instead of building an empty wrapper.
          val liveStreamComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> LiveStreamComponent(reader) }!!
          return Fragments(liveStreamComponent = liveStreamComponent)
        }
      }
    }

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@LiveStream.__typename)
          // The fragment's fields go into this same writer after __typename, matching the flat
          // layout that invoke reads.
          this@LiveStream.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<LiveStream> = ResponseFieldMapper { invoke(it) }

      operator fun invoke(reader: ResponseReader): LiveStream {
        // __typename is declared non-optional, so a missing value throws here; the value from the
        // response replaces the constructor default.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from this same reader because fragment fields arrive flat beside
        // __typename, not under a nested key.
        val fragments = Fragments.invoke(reader)
        return LiveStream(__typename = __typename, fragments = fragments)
      }
    }
  }

  data class OnDemand(
    val __typename: String = "Core_OnDemandComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val onDemandComponent: OnDemandComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(onDemandComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // As in LiveStream, a null fragment result makes the !! throw.
          val onDemandComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> OnDemandComponent(reader) }!!
          return Fragments(onDemandComponent = onDemandComponent)
        }
      }
    }

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@OnDemand.__typename)
          this@OnDemand.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<OnDemand> = ResponseFieldMapper { invoke(it) }

      operator fun invoke(reader: ResponseReader): OnDemand {
        // A missing __typename throws, and the response value overrides the default.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return OnDemand(__typename = __typename, fragments = fragments)
      }
    }
  }

  data class PreRecorded(
    val __typename: String = "Core_PreRecordedComponent",
    val fragments: Fragments
  ) {
    data class Fragments(
      val preRecordedComponent: PreRecordedComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(preRecordedComponent.marshaller())
          }
        }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { invoke(it) }

        operator fun invoke(reader: ResponseReader): Fragments {
          // As in LiveStream, a null fragment result makes the !! throw.
          val preRecordedComponent =
              reader.readFragment(RESPONSE_FIELDS[0]) { reader -> PreRecordedComponent(reader) }!!
          return Fragments(preRecordedComponent = preRecordedComponent)
        }
      }
    }

    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(RESPONSE_FIELDS[0], this@PreRecorded.__typename)
          this@PreRecorded.fragments.marshaller().marshal(writer)
        }
      }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null,
          false, null))

      fun Mapper(): ResponseFieldMapper<PreRecorded> = ResponseFieldMapper { invoke(it) }

      operator fun invoke(reader: ResponseReader): PreRecorded {
        // A missing __typename throws, and the response value overrides the default.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments.invoke(reader)
        return PreRecorded(__typename = __typename, fragments = fragments)
      }
    }
  }

  /**
   * beginsAt and endsAt stay as unparsed strings; only bannerUrl and placeName may be null.
   */
  data class Program(
    val __typename: String,
    val id: String,
    val title: String,
    val bannerUrl: String?,
    val isBookmarked: Boolean,
    val configuration: Configuration,
    val totalAttendees: Int,
    val beginsAt: String,
    val endsAt: String,
    val placeName: String?
  )
}
