/*
 * Maps a Core_EventRedirectUrlView object to and from RedirectEventView. invoke reads __typename,
 * the redirect URL, the open-as enum and then the EventView fragment, all from the same reader.
 * marshaller writes the same values back using the same RESPONSE_FIELDS indices.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.dravono.apps.android.coreapi.type.Core_RedirectUrlOpenAsEnum

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class RedirectEventView(
  val __typename: String = "Core_EventRedirectUrlView",
  val redirectUrl: String?,
  val redirectUrlOpenAs: Core_RedirectUrlOpenAsEnum?,
  val fragments: Fragments
) {
  /**
   * Writes the three own fields by index, then the EventView fragment fields into the same writer.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@RedirectEventView.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@RedirectEventView.redirectUrl)
    // The enum is written as its rawValue string, or null when absent, mirroring how invoke reads
    // it back as a string.
    writer.writeString(RESPONSE_FIELDS[2], this@RedirectEventView.redirectUrlOpenAs?.rawValue)
    this@RedirectEventView.fragments.marshaller().marshal(writer)
  }

  data class Fragments(
    val eventView: EventView
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.eventView.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // !! makes EventView mandatory, so a null fragment throws instead of producing a view
        // without it.
        val eventView = reader.readFragment<EventView>(RESPONSE_FIELDS[0]) { reader ->
          EventView(reader)
        }!!
        return Fragments(
          eventView = eventView
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * The forEnum entry at index 2 is still read with readString and written with writeString, so
     * its position must stay in step with both invoke and marshaller.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("redirectUrl", "redirectUrl", null, true, null),
        ResponseField.forEnum("redirectUrlOpenAs", "redirectUrlOpenAs", null, true, null)
    )

    val FRAGMENT_DEFINITION: String = "fragment RedirectEventView on Core_EventRedirectUrlView {\n" +
        "  __typename\n" +
        "  redirectUrl\n" +
        "  redirectUrlOpenAs\n" +
        "  ...EventView\n" +
        "}"

    operator fun invoke(reader: ResponseReader): RedirectEventView {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val redirectUrl = reader.readString(RESPONSE_FIELDS[1])
      // The raw string is passed to safeValueOf only when present, so a missing value yields null
      // without calling it.
      val redirectUrlOpenAs = reader.readString(RESPONSE_FIELDS[2])?.let { Core_RedirectUrlOpenAsEnum.safeValueOf(it) }
      // The EventView fragment is read last, from this same reader.
      val fragments = Fragments(reader)
      return RedirectEventView(
        __typename = __typename,
        redirectUrl = redirectUrl,
        redirectUrlOpenAs = redirectUrlOpenAs,
        fragments = fragments
      )
    }

    /**
     * Delegates to invoke for callers that take a ResponseFieldMapper.
     */
    fun Mapper(): ResponseFieldMapper<RedirectEventView> = ResponseFieldMapper { reader ->
      RedirectEventView(reader)
    }
  }
}
