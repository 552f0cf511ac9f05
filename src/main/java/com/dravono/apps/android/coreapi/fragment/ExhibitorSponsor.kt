/*
 * Parses and writes a Core_ExhibitorSponsor GraphQL object. invoke(reader) reads the __typename
 * and the optional redirect object, then passes the same reader to Fragments to parse the Sponsor
 * fragment. marshaller() writes the same fields back in the same order, and the Sponsor fields are
 * merged into the top level. Field positions in each RESPONSE_FIELDS array must match between the
 * reading and writing code.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Sponsor model. The redirect child may be null; the Sponsor fragment data is required.
 */
@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class ExhibitorSponsor(
  val __typename: String = "Core_ExhibitorSponsor",
  val redirect: Redirect?,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@ExhibitorSponsor.__typename)
    writer.writeObject(RESPONSE_FIELDS[1], this@ExhibitorSponsor.redirect?.marshaller())
    // The Sponsor fragment is written straight into this writer, beside __typename and redirect.
    this@ExhibitorSponsor.fragments.marshaller().marshal(writer)
  }

  /**
   * Redirect target. It keeps only __typename and a nullable resourceId.
   */
  data class Redirect(
    val __typename: String = "Core_Redirect",
    val resourceId: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Redirect.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Redirect.resourceId)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("resourceId", "resourceId", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Redirect {
        // A missing __typename fails via !!, while resourceId may be null.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val resourceId = reader.readString(RESPONSE_FIELDS[1])
        return Redirect(
          __typename = __typename,
          resourceId = resourceId
        )
      }

      fun Mapper(): ResponseFieldMapper<Redirect> = ResponseFieldMapper { reader ->
        Redirect(reader)
      }
    }
  }

  data class Fragments(
    val sponsor: Sponsor
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeFragment(this@Fragments.sponsor.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      operator fun invoke(reader: ResponseReader): Fragments {
        // !! throws if the Sponsor fragment cannot be read, so an ExhibitorSponsor is never built
        // without it.
        val sponsor = reader.readFragment<Sponsor>(RESPONSE_FIELDS[0]) { reader ->
          Sponsor(reader)
        }!!
        return Fragments(
          sponsor = sponsor
        )
      }

      fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper { reader ->
        Fragments(reader)
      }
    }
  }

  companion object {
    /**
     * Index 0 is a required string and index 1 is an optional object. Both invoke and marshaller
     * depend on this order.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("redirect", "redirect", null, true, null)
    )

    /**
     * Selection text for this fragment. The ...Sponsor spread requires the Sponsor fragment
     * definition to be present in the same operation document.
     */
    val FRAGMENT_DEFINITION: String = "fragment ExhibitorSponsor on Core_ExhibitorSponsor {\n" +
        "  __typename\n" +
        "  ...Sponsor\n" +
        "  redirect {\n" +
        "    __typename\n" +
        "    resourceId\n" +
        "  }\n" +
        "}"

    /**
     * Reads __typename, then redirect (null when absent), then the Sponsor fragment from the same
     * object.
     */
    operator fun invoke(reader: ResponseReader): ExhibitorSponsor {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val redirect = reader.readObject<Redirect>(RESPONSE_FIELDS[1]) { reader ->
        Redirect(reader)
      }
      val fragments = Fragments(reader)
      return ExhibitorSponsor(
        __typename = __typename,
        redirect = redirect,
        fragments = fragments
      )
    }

    fun Mapper(): ResponseFieldMapper<ExhibitorSponsor> = ResponseFieldMapper { reader ->
      ExhibitorSponsor(reader)
    }
  }
}
