/*
 * Reads and writes one planning entry with many scalar fields, three lists and several nested
 * objects. Each nested data class keeps its own RESPONSE_FIELDS, invoke, Mapper and marshaller.
 * The outer invoke reaches nested classes through readObject, readList and, for the Aggregation,
 * Roundtable and attendee PageInfo wrappers, through Fragments classes read with the same reader.
 * marshaller walks the same 25 table entries in index order with writeObject, writeList and
 * writeFragment. Every !! in a reader marks a required field, and a missing value aborts the whole
 * parse with a NullPointerException.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum
import com.dravono.apps.android.coreapi.type.CustomType

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ProgramBasicInfo(
  val __typename: String = "Core_Planning",
  val id: String,
  val title: String,
  val beginsAt: String,
  val endsAt: String,
  val isBookmarked: Boolean,
  val htmlDescription: String?,
  val categories: List<Category>,
  val configuration: Configuration,
  val attendees: Attendees?,
  val placeName: String?,
  val type: String?,
  val speakerList: List<SpeakerList>?,
  val evaluation: Evaluation?,
  val exhibitorList: List<ExhibitorList>,
  val event: Event?,
  val groupBy: GroupBy?,
  val canBookmark: Boolean,
  val bannerUrl: String?,
  val aggregation: Aggregation?,
  val roundtable: Roundtable?,
  val liveStream: LiveStream?,
  val onDemand: OnDemand?,
  val preRecorded: PreRecorded?,
  val format: Core_PlanningFormatEnum
) {
  /**
   * Writes entries 0 to 24 in table order. Each call must use the same index that invoke reads
   * that property from, or values would be written under the wrong keys.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ProgramBasicInfo.__typename)
    // id, beginsAt and endsAt all go through writeCustom. The casts hold only while entries 1, 3
    // and 4 stay forCustomType fields.
    writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ProgramBasicInfo.id)
    writer.writeString(RESPONSE_FIELDS[2], this@ProgramBasicInfo.title)
    writer.writeCustom(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField, this@ProgramBasicInfo.beginsAt)
    writer.writeCustom(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField, this@ProgramBasicInfo.endsAt)
    writer.writeBoolean(RESPONSE_FIELDS[5], this@ProgramBasicInfo.isBookmarked)
    writer.writeString(RESPONSE_FIELDS[6], this@ProgramBasicInfo.htmlDescription)
    // writeList hands each element to listItemWriter.writeObject through Category.marshaller. The
    // value?. means a null list writes no items, though categories is non-null here.
    writer.writeList(RESPONSE_FIELDS[7], this@ProgramBasicInfo.categories) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[8], this@ProgramBasicInfo.configuration.marshaller())
    // attendees is optional; ?. passes a null marshaller so the field is written as null when
    // there are no attendees.
    writer.writeObject(RESPONSE_FIELDS[9], this@ProgramBasicInfo.attendees?.marshaller())
    writer.writeString(RESPONSE_FIELDS[10], this@ProgramBasicInfo.placeName)
    writer.writeString(RESPONSE_FIELDS[11], this@ProgramBasicInfo.type)
    // speakerList may itself be null; elements are each written as objects through
    // SpeakerList.marshaller.
    writer.writeList(RESPONSE_FIELDS[12], this@ProgramBasicInfo.speakerList) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[13], this@ProgramBasicInfo.evaluation?.marshaller())
    // exhibitorList is non-null, and every element is written as a nested object including its own
    // optional event.
    writer.writeList(RESPONSE_FIELDS[14], this@ProgramBasicInfo.exhibitorList) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())}
    }
    writer.writeObject(RESPONSE_FIELDS[15], this@ProgramBasicInfo.event?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[16], this@ProgramBasicInfo.groupBy?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[17], this@ProgramBasicInfo.canBookmark)
    writer.writeString(RESPONSE_FIELDS[18], this@ProgramBasicInfo.bannerUrl)
    writer.writeObject(RESPONSE_FIELDS[19], this@ProgramBasicInfo.aggregation?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[20], this@ProgramBasicInfo.roundtable?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[21], this@ProgramBasicInfo.liveStream?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[22], this@ProgramBasicInfo.onDemand?.marshaller())
    writer.writeObject(RESPONSE_FIELDS[23], this@ProgramBasicInfo.preRecorded?.marshaller())
    // format is an enum property but is written as its rawValue string, matching invoke, which
    // reads entry 24 with readString before converting it.
    writer.writeString(RESPONSE_FIELDS[24], this@ProgramBasicInfo.format.rawValue)
  }

  /**
   * One category of the planning entry, with optional value and color strings. Its default
   * __typename differs from ProductCategory's, as this is a different response type.
   */
  data class Category(
    val __typename: String = "Core_EventProductCategory",
    val value: String?,
    val color: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Category.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Category.value)
      writer.writeString(RESPONSE_FIELDS[2], this@Category.color)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("value", "value", null, true, null),
          ResponseField.forString("color", "color", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Category {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val value = reader.readString(RESPONSE_FIELDS[1])
        val color = reader.readString(RESPONSE_FIELDS[2])
        return Category(
          __typename = __typename,
          value = value,
          color = color
        )
      }

      fun Mapper(): ResponseFieldMapper<Category> = ResponseFieldMapper { reader ->
        Category(reader)
      }
    }
  }

  /**
   * Planning configuration with an optional Int maxSeats, read with readInt and written with
   * writeInt. A missing value stays null rather than becoming 0.
   */
  data class Configuration(
    val __typename: String = "Core_PlanningConfiguration",
    val maxSeats: Int?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Configuration.__typename)
      writer.writeInt(RESPONSE_FIELDS[1], this@Configuration.maxSeats)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("maxSeats", "maxSeats", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Configuration {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val maxSeats = reader.readInt(RESPONSE_FIELDS[1])
        return Configuration(
          __typename = __typename,
          maxSeats = maxSeats
        )
      }

      fun Mapper(): ResponseFieldMapper<Configuration> = ResponseFieldMapper { reader ->
        Configuration(reader)
      }
    }
  }

  /**
   * Attendee block whose only selection is an optional pageInfo. That pageInfo carries the shared
   * PageInfo fragment rather than its own fields.
   */
  data class Attendees(
    val __typename: String = "Core_Attendees",
    val pageInfo: PageInfo?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Attendees.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Attendees.pageInfo?.marshaller())
    }

    data class PageInfo(
      val __typename: String = "Core_PageInfo",
      val fragments: Fragments
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
        // Writes the PageInfo fragment fields into this same writer, so they sit beside __typename
        // inside the pageInfo object.
        this@PageInfo.fragments.marshaller().marshal(writer)
      }

      /**
       * The shared fragment class is written with its full package name because, inside Attendees,
       * the simple name PageInfo resolves to this nested data class.
       */
      data class Fragments(
        val pageInfo: com.dravono.apps.android.coreapi.fragment.PageInfo?
      ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
          writer.writeFragment(this@Fragments.pageInfo?.marshaller())
        }

        companion object {
          private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
              ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Core_PageInfo"))))
          )

          operator fun invoke(reader: ResponseReader): Fragments {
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
          // Reads Fragments with the same reader because the PageInfo fragment fields live at this
          // object's level, not under a nested key.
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
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Attendees {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // pageInfo is optional, so a null or absent value leaves Attendees.pageInfo null.
        val pageInfo = reader.readObject<PageInfo>(RESPONSE_FIELDS[1]) { reader ->
          PageInfo(reader)
        }
        return Attendees(
          __typename = __typename,
          pageInfo = pageInfo
        )
      }

      fun Mapper(): ResponseFieldMapper<Attendees> = ResponseFieldMapper { reader ->
        Attendees(reader)
      }
    }
  }

  /**
   * One speaker entry: __typename plus person fields that are only held through the nullable
   * AsCore_PublicPersonInterface view.
   */
  data class SpeakerList(
    val __typename: String = "Core_SpeakerList",
    val asCore_PublicPersonInterface: AsCore_PublicPersonInterface?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@SpeakerList.__typename)
      writer.writeFragment(this@SpeakerList.asCore_PublicPersonInterface?.marshaller())
    }

    /**
     * Typed view of a speaker as a Core_PublicPersonInterface. All three name and organization
     * fields are optional strings.
     */
    data class AsCore_PublicPersonInterface(
      val __typename: String = "Core_PublicPersonInterface",
      val firstName: String?,
      val lastName: String?,
      val organization: String?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@AsCore_PublicPersonInterface.__typename)
        writer.writeString(RESPONSE_FIELDS[1], this@AsCore_PublicPersonInterface.firstName)
        writer.writeString(RESPONSE_FIELDS[2], this@AsCore_PublicPersonInterface.lastName)
        writer.writeString(RESPONSE_FIELDS[3], this@AsCore_PublicPersonInterface.organization)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("firstName", "firstName", null, true, null),
            ResponseField.forString("lastName", "lastName", null, true, null),
            ResponseField.forString("organization", "organization", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): AsCore_PublicPersonInterface {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val firstName = reader.readString(RESPONSE_FIELDS[1])
          val lastName = reader.readString(RESPONSE_FIELDS[2])
          val organization = reader.readString(RESPONSE_FIELDS[3])
          return AsCore_PublicPersonInterface(
            __typename = __typename,
            firstName = firstName,
            lastName = lastName,
            organization = organization
          )
        }

        fun Mapper(): ResponseFieldMapper<AsCore_PublicPersonInterface> = ResponseFieldMapper { reader ->
          AsCore_PublicPersonInterface(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): SpeakerList {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val asCore_PublicPersonInterface = reader.readFragment<AsCore_PublicPersonInterface>(RESPONSE_FIELDS[1]) { reader ->
          AsCore_PublicPersonInterface(reader)
        }
        return SpeakerList(
          __typename = __typename,
          asCore_PublicPersonInterface = asCore_PublicPersonInterface
        )
      }

      fun Mapper(): ResponseFieldMapper<SpeakerList> = ResponseFieldMapper { reader ->
        SpeakerList(reader)
      }
    }
  }

  /**
   * Evaluation with a required Double grade and an optional comment.
   */
  data class Evaluation(
    val __typename: String = "Core_PlanningEvaluation",
    val grade: Double,
    val comment: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Evaluation.__typename)
      writer.writeDouble(RESPONSE_FIELDS[1], this@Evaluation.grade)
      writer.writeString(RESPONSE_FIELDS[2], this@Evaluation.comment)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forDouble("grade", "grade", null, false, null),
          ResponseField.forString("comment", "comment", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Evaluation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The !! throws when an evaluation is present but has no grade, so a built Evaluation
        // always has a numeric grade.
        val grade = reader.readDouble(RESPONSE_FIELDS[1])!!
        val comment = reader.readString(RESPONSE_FIELDS[2])
        return Evaluation(
          __typename = __typename,
          grade = grade,
          comment = comment
        )
      }

      fun Mapper(): ResponseFieldMapper<Evaluation> = ResponseFieldMapper { reader ->
        Evaluation(reader)
      }
    }
  }

  /**
   * One exhibitor. Its own _id keeps the name _id, while its nested Event1 exposes the event's _id
   * under the key id.
   */
  data class ExhibitorList(
    val __typename: String = "Core_ExhibitorList",
    val _id: String,
    val name: String?,
    val logoUrl: String?,
    val event: Event1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorList.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@ExhibitorList._id)
      writer.writeString(RESPONSE_FIELDS[2], this@ExhibitorList.name)
      writer.writeString(RESPONSE_FIELDS[3], this@ExhibitorList.logoUrl)
      writer.writeObject(RESPONSE_FIELDS[4], this@ExhibitorList.event?.marshaller())
    }

    data class Event1(
      val __typename: String = "Core_Event",
      val id: String
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Event1.__typename)
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Event1.id)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null)
        )

        operator fun invoke(reader: ResponseReader): Event1 {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
          return Event1(
            __typename = __typename,
            id = id
          )
        }

        fun Mapper(): ResponseFieldMapper<Event1> = ResponseFieldMapper { reader ->
          Event1(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("_id", "_id", null, false, CustomType.ID, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("logoUrl", "logoUrl", null, true, null),
          ResponseField.forObject("event", "event", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): ExhibitorList {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val _id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val name = reader.readString(RESPONSE_FIELDS[2])
        val logoUrl = reader.readString(RESPONSE_FIELDS[3])
        // event is optional, so an exhibitor without one keeps event null.
        val event = reader.readObject<Event1>(RESPONSE_FIELDS[4]) { reader ->
          Event1(reader)
        }
        return ExhibitorList(
          __typename = __typename,
          _id = _id,
          name = name,
          logoUrl = logoUrl,
          event = event
        )
      }

      fun Mapper(): ResponseFieldMapper<ExhibitorList> = ResponseFieldMapper { reader ->
        ExhibitorList(reader)
      }
    }
  }

  /**
   * The planning's event: id aliased from _id, plus an optional Configuration1. Configuration1 is
   * a separate class from the top-level Configuration and selects allowPlanningChange instead of
   * maxSeats, though both default to the Core_PlanningConfiguration typename.
   */
  data class Event(
    val __typename: String = "Core_Event",
    val id: String,
    val configuration: Configuration1?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Event.__typename)
      writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, this@Event.id)
      writer.writeObject(RESPONSE_FIELDS[2], this@Event.configuration?.marshaller())
    }

    data class Configuration1(
      val __typename: String = "Core_PlanningConfiguration",
      val allowPlanningChange: Boolean?
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@Configuration1.__typename)
        writer.writeBoolean(RESPONSE_FIELDS[1], this@Configuration1.allowPlanningChange)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forBoolean("allowPlanningChange", "allowPlanningChange", null, true, null)
        )

        operator fun invoke(reader: ResponseReader): Configuration1 {
          val __typename = reader.readString(RESPONSE_FIELDS[0])!!
          val allowPlanningChange = reader.readBoolean(RESPONSE_FIELDS[1])
          return Configuration1(
            __typename = __typename,
            allowPlanningChange = allowPlanningChange
          )
        }

        fun Mapper(): ResponseFieldMapper<Configuration1> = ResponseFieldMapper { reader ->
          Configuration1(reader)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
          ResponseField.forObject("configuration", "configuration", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Event {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
        val configuration = reader.readObject<Configuration1>(RESPONSE_FIELDS[2]) { reader ->
          Configuration1(reader)
        }
        return Event(
          __typename = __typename,
          id = id,
          configuration = configuration
        )
      }

      fun Mapper(): ResponseFieldMapper<Event> = ResponseFieldMapper { reader ->
        Event(reader)
      }
    }
  }

  /**
   * Grouping label with an optional name.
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
   * Wrapper that carries the shared Aggregation fragment through Fragments. Reading and writing
   * pass the same reader or writer down, so the fragment fields sit beside __typename.
   */
  data class Aggregation(
    val __typename: String = "Core_Aggregation",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Aggregation.__typename)
      this@Aggregation.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val aggregation: com.dravono.apps.android.coreapi.fragment.Aggregation
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.aggregation.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // There is no type condition, and the !! throws if no Aggregation fragment can be read
          // at this level.
          val aggregation = reader.readFragment<com.dravono.apps.android.coreapi.fragment.Aggregation>(RESPONSE_FIELDS[0]) { reader ->
            com.dravono.apps.android.coreapi.fragment.Aggregation(reader)
          }!!
          return Fragments(
            aggregation = aggregation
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

      operator fun invoke(reader: ResponseReader): Aggregation {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Same reader, not readObject, since the fragment's fields are at this object's own level.
        val fragments = Fragments(reader)
        return Aggregation(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Aggregation> = ResponseFieldMapper { reader ->
        Aggregation(reader)
      }
    }
  }

  /**
   * Wrapper carrying the shared RoundtableComponent fragment, read and written at the same level
   * as __typename, as with Aggregation.
   */
  data class Roundtable(
    val __typename: String = "Core_RoundtableComponent",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Roundtable.__typename)
      this@Roundtable.fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val roundtableComponent: RoundtableComponent
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.roundtableComponent.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          // The !! throws when the RoundtableComponent fragment reads as null, so a present
          // roundtable always holds it.
          val roundtableComponent = reader.readFragment<RoundtableComponent>(RESPONSE_FIELDS[0]) { reader ->
            RoundtableComponent(reader)
          }!!
          return Fragments(
            roundtableComponent = roundtableComponent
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

      operator fun invoke(reader: ResponseReader): Roundtable {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Roundtable(
          __typename = __typename,
          fragments = fragments
        )
      }

      fun Mapper(): ResponseFieldMapper<Roundtable> = ResponseFieldMapper { reader ->
        Roundtable(reader)
      }
    }
  }

  /**
   * Live-stream block with an optional isPublic flag; null means the response gave no value, not
   * false.
   */
  data class LiveStream(
    val __typename: String = "Core_LiveStream",
    val isPublic: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LiveStream.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@LiveStream.isPublic)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isPublic", "isPublic", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): LiveStream {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isPublic = reader.readBoolean(RESPONSE_FIELDS[1])
        return LiveStream(
          __typename = __typename,
          isPublic = isPublic
        )
      }

      fun Mapper(): ResponseFieldMapper<LiveStream> = ResponseFieldMapper { reader ->
        LiveStream(reader)
      }
    }
  }

  /**
   * Same shape as LiveStream under the Core_OnDemand typename: an optional isPublic flag.
   */
  data class OnDemand(
    val __typename: String = "Core_OnDemand",
    val isPublic: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@OnDemand.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@OnDemand.isPublic)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isPublic", "isPublic", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): OnDemand {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isPublic = reader.readBoolean(RESPONSE_FIELDS[1])
        return OnDemand(
          __typename = __typename,
          isPublic = isPublic
        )
      }

      fun Mapper(): ResponseFieldMapper<OnDemand> = ResponseFieldMapper { reader ->
        OnDemand(reader)
      }
    }
  }

  /**
   * Same shape again for Core_PreRecorded, with its own field table and reader.
   */
  data class PreRecorded(
    val __typename: String = "Core_PreRecorded",
    val isPublic: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PreRecorded.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@PreRecorded.isPublic)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("isPublic", "isPublic", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PreRecorded {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val isPublic = reader.readBoolean(RESPONSE_FIELDS[1])
        return PreRecorded(
          __typename = __typename,
          isPublic = isPublic
        )
      }

      fun Mapper(): ResponseFieldMapper<PreRecorded> = ResponseFieldMapper { reader ->
        PreRecorded(reader)
      }
    }
  }

  companion object {
    /**
     * Twenty-five entries, indices 0 to 24, used in this order by invoke and marshaller. The first
     * argument is the response key and the second the schema field. For example, ("placeName",
     * "place") stores the server's place field as placeName, and ("id", "_id") does the same for
     * the id. The fourth argument marks optional entries, which match the nullable properties.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forCustomType("id", "_id", null, false, CustomType.ID, null),
        ResponseField.forString("title", "title", null, false, null),
        ResponseField.forCustomType("beginsAt", "beginsAt", mapOf<String, Any>(
        "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
        ResponseField.forCustomType("endsAt", "endsAt", mapOf<String, Any>(
        "format" to "ISO8601"), false, CustomType.CORE_DATETIME, null),
        ResponseField.forBoolean("isBookmarked", "isBookmarked", null, false, null),
        ResponseField.forString("htmlDescription", "htmlDescription", null, true, null),
        ResponseField.forList("categories", "categories", null, false, null),
        ResponseField.forObject("configuration", "configuration", null, false, null),
        ResponseField.forObject("attendees", "attendees", null, true, null),
        ResponseField.forString("placeName", "place", null, true, null),
        ResponseField.forString("type", "type", null, true, null),
        ResponseField.forList("speakerList", "speakerList", null, true, null),
        ResponseField.forObject("evaluation", "evaluation", null, true, null),
        ResponseField.forList("exhibitorList", "exhibitorList", null, false, null),
        ResponseField.forObject("event", "event", null, true, null),
        ResponseField.forObject("groupBy", "groupBy", null, true, null),
        ResponseField.forBoolean("canBookmark", "canBookmark", null, false, null),
        ResponseField.forString("bannerUrl", "bannerUrl", null, true, null),
        ResponseField.forObject("aggregation", "aggregation", null, true, null),
        ResponseField.forObject("roundtable", "roundtable", null, true, null),
        ResponseField.forObject("liveStream", "liveStream", null, true, null),
        ResponseField.forObject("onDemand", "onDemand", null, true, null),
        ResponseField.forObject("preRecorded", "preRecorded", null, true, null),
        ResponseField.forEnum("format", "format", null, false, null)
    )

    /**
     * Text of the fragment, with aliases such as "placeName: place" that match the table's key and
     * field pairs. It spreads PageInfo, Aggregation and RoundtableComponent by name, so their own
     * selections are not written out here.
     */
    val FRAGMENT_DEFINITION: String = "fragment ProgramBasicInfo on Core_Planning {\n" +
        "  __typename\n" +
        "  id: _id\n" +
        "  title\n" +
        "  beginsAt(format: ISO8601)\n" +
        "  endsAt(format: ISO8601)\n" +
        "  isBookmarked\n" +
        "  htmlDescription\n" +
        "  categories {\n" +
        "    __typename\n" +
        "    value\n" +
        "    color\n" +
        "  }\n" +
        "  configuration {\n" +
        "    __typename\n" +
        "    maxSeats\n" +
        "  }\n" +
        "  attendees {\n" +
        "    __typename\n" +
        "    pageInfo {\n" +
        "      __typename\n" +
        "      ...PageInfo\n" +
        "    }\n" +
        "  }\n" +
        "  placeName: place\n" +
        "  type\n" +
        "  speakerList {\n" +
        "    __typename\n" +
        "    ... on Core_PublicPersonInterface {\n" +
        "      firstName\n" +
        "      lastName\n" +
        "      organization\n" +
        "    }\n" +
        "  }\n" +
        "  evaluation {\n" +
        "    __typename\n" +
        "    grade\n" +
        "    comment\n" +
        "  }\n" +
        "  exhibitorList {\n" +
        "    __typename\n" +
        "    _id\n" +
        "    name\n" +
        "    logoUrl\n" +
        "    event {\n" +
        "      __typename\n" +
        "      id: _id\n" +
        "    }\n" +
        "  }\n" +
        "  event {\n" +
        "    __typename\n" +
        "    id: _id\n" +
        "    configuration {\n" +
        "      __typename\n" +
        "      allowPlanningChange\n" +
        "    }\n" +
        "  }\n" +
        "  groupBy {\n" +
        "    __typename\n" +
        "    name\n" +
        "  }\n" +
        "  canBookmark\n" +
        "  bannerUrl\n" +
        "  aggregation {\n" +
        "    __typename\n" +
        "    ...Aggregation\n" +
        "  }\n" +
        "  roundtable {\n" +
        "    __typename\n" +
        "    ...RoundtableComponent\n" +
        "  }\n" +
        "  liveStream {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  onDemand {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  preRecorded {\n" +
        "    __typename\n" +
        "    isPublic\n" +
        "  }\n" +
        "  format\n" +
        "}"

    /**
     * Reads every table entry in index order and builds the instance. A required field that comes
     * back null fails at its !! before any later field is read.
     */
    operator fun invoke(reader: ResponseReader): ProgramBasicInfo {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      val title = reader.readString(RESPONSE_FIELDS[2])!!
      // beginsAt and endsAt are read through the custom-type path with the ISO8601 argument from
      // the table, and the !! makes both required.
      val beginsAt = reader.readCustomType<String>(RESPONSE_FIELDS[3] as ResponseField.CustomTypeField)!!
      val endsAt = reader.readCustomType<String>(RESPONSE_FIELDS[4] as ResponseField.CustomTypeField)!!
      val isBookmarked = reader.readBoolean(RESPONSE_FIELDS[5])!!
      val htmlDescription = reader.readString(RESPONSE_FIELDS[6])
      // readList calls the inner lambda once per element; each element is read as an object with
      // Category(reader). map { it!! } throws on any null element, and the final !! throws if the
      // list is missing. For example, [cat, null] fails on the second item, while an empty list
      // yields an empty categories.
      val categories = reader.readList<Category>(RESPONSE_FIELDS[7]) { reader ->
        reader.readObject<Category> { reader ->
          Category(reader)
        }
      }?.map { it!! }!!
      val configuration = reader.readObject<Configuration>(RESPONSE_FIELDS[8]) { reader ->
        Configuration(reader)
      }!!
      val attendees = reader.readObject<Attendees>(RESPONSE_FIELDS[9]) { reader ->
        Attendees(reader)
      }
      val placeName = reader.readString(RESPONSE_FIELDS[10])
      val type = reader.readString(RESPONSE_FIELDS[11])
      // No trailing !!: a missing speakerList stays null. A null element inside a present list
      // still throws through map { it!! }.
      val speakerList = reader.readList<SpeakerList>(RESPONSE_FIELDS[12]) { reader ->
        reader.readObject<SpeakerList> { reader ->
          SpeakerList(reader)
        }
      }?.map { it!! }
      val evaluation = reader.readObject<Evaluation>(RESPONSE_FIELDS[13]) { reader ->
        Evaluation(reader)
      }
      // Treated like categories: the list must be present and every element non-null, or a
      // NullPointerException is thrown.
      val exhibitorList = reader.readList<ExhibitorList>(RESPONSE_FIELDS[14]) { reader ->
        reader.readObject<ExhibitorList> { reader ->
          ExhibitorList(reader)
        }
      }?.map { it!! }!!
      val event = reader.readObject<Event>(RESPONSE_FIELDS[15]) { reader ->
        Event(reader)
      }
      val groupBy = reader.readObject<GroupBy>(RESPONSE_FIELDS[16]) { reader ->
        GroupBy(reader)
      }
      // canBookmark is required; a missing value throws instead of defaulting to false.
      val canBookmark = reader.readBoolean(RESPONSE_FIELDS[17])!!
      val bannerUrl = reader.readString(RESPONSE_FIELDS[18])
      val aggregation = reader.readObject<Aggregation>(RESPONSE_FIELDS[19]) { reader ->
        Aggregation(reader)
      }
      val roundtable = reader.readObject<Roundtable>(RESPONSE_FIELDS[20]) { reader ->
        Roundtable(reader)
      }
      val liveStream = reader.readObject<LiveStream>(RESPONSE_FIELDS[21]) { reader ->
        LiveStream(reader)
      }
      val onDemand = reader.readObject<OnDemand>(RESPONSE_FIELDS[22]) { reader ->
        OnDemand(reader)
      }
      val preRecorded = reader.readObject<PreRecorded>(RESPONSE_FIELDS[23]) { reader ->
        PreRecorded(reader)
      }
      // Reads entry 24 as a raw string, throws if it is missing, then turns the string into
      // Core_PlanningFormatEnum through safeValueOf.
      val format = Core_PlanningFormatEnum.safeValueOf(reader.readString(RESPONSE_FIELDS[24])!!)
      return ProgramBasicInfo(
        __typename = __typename,
        id = id,
        title = title,
        beginsAt = beginsAt,
        endsAt = endsAt,
        isBookmarked = isBookmarked,
        htmlDescription = htmlDescription,
        categories = categories,
        configuration = configuration,
        attendees = attendees,
        placeName = placeName,
        type = type,
        speakerList = speakerList,
        evaluation = evaluation,
        exhibitorList = exhibitorList,
        event = event,
        groupBy = groupBy,
        canBookmark = canBookmark,
        bannerUrl = bannerUrl,
        aggregation = aggregation,
        roundtable = roundtable,
        liveStream = liveStream,
        onDemand = onDemand,
        preRecorded = preRecorded,
        format = format
      )
    }

    /**
     * Wraps invoke so the whole planning parse can be handed over as a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<ProgramBasicInfo> = ResponseFieldMapper { reader ->
      ProgramBasicInfo(reader)
    }
  }
}
