/*
 * Holds the Core_UrlSponsor fragment: a nullable externalUrl plus a required Sponsor fragment read
 * from the same JSON object. invoke(reader) reads __typename, then externalUrl, then the Sponsor
 * fields through Fragments(reader) on the same reader. marshaller() writes them back in that
 * order, with the fragment's fields flattened into the same writer.
 */
package com.dravono.apps.android.coreapi.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter", "PropertyName",
    "RemoveRedundantQualifierName")
data class UrlSponsor(
  val __typename: String = "Core_UrlSponsor",
  val externalUrl: String?,
  val fragments: Fragments
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@UrlSponsor.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@UrlSponsor.externalUrl)
    // Writes the Sponsor fragment into this writer rather than as a nested object, matching how
    // invoke reads it from the same reader.
    this@UrlSponsor.fragments.marshaller().marshal(writer)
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
        // A null fragment result makes !! throw NullPointerException, so Sponsor is required for
        // every UrlSponsor.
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
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("externalUrl", "externalUrl", null, true, null)
    )

    /**
     * Selects externalUrl, which RESPONSE_FIELDS declares nullable, and spreads the Sponsor
     * fragment that Fragments reads.
     */
    val FRAGMENT_DEFINITION: String = "fragment UrlSponsor on Core_UrlSponsor {\n" +
        "  __typename\n" +
        "  ...Sponsor\n" +
        "  externalUrl\n" +
        "}"

    operator fun invoke(reader: ResponseReader): UrlSponsor {
      // __typename is required: a null read makes !! throw, while a null externalUrl is kept as
      // null.
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val externalUrl = reader.readString(RESPONSE_FIELDS[1])
      val fragments = Fragments(reader)
      return UrlSponsor(
        __typename = __typename,
        externalUrl = externalUrl,
        fragments = fragments
      )
    }

    fun Mapper(): ResponseFieldMapper<UrlSponsor> = ResponseFieldMapper { reader ->
      UrlSponsor(reader)
    }
  }
}
