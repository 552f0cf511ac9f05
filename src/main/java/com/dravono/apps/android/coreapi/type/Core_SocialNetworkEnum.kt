/*
 * Lists the social networks by their wire strings, with UNKNOWN__ as the fallback.
 */
package com.dravono.apps.android.coreapi.type

import com.apollographql.apollo.api.EnumValue

enum class Core_SocialNetworkEnum(
  override val rawValue: String
) : EnumValue {
  /**
   * Each raw value equals its constant name, so rawValue and name give the same string.
   */
  DRIBBBLE("DRIBBBLE"),
  FACEBOOK("FACEBOOK"),
  FLICKR("FLICKR"),
  FOURSQUARE("FOURSQUARE"),
  GITHUB("GITHUB"),
  GOOGLEPLUS("GOOGLEPLUS"),
  INSTAGRAM("INSTAGRAM"),
  LINKEDIN("LINKEDIN"),
  PINTEREST("PINTEREST"),
  SKYPE("SKYPE"),
  TUMBLR("TUMBLR"),
  TWITTER("TWITTER"),
  VIADEO("VIADEO"),
  VIMEO("VIMEO"),
  VINE("VINE"),
  YOUTUBE("YOUTUBE"),
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The lookup is case-sensitive, so "twitter" or any network not listed returns UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): Core_SocialNetworkEnum = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
