package com.dravono.apps.core.data.network;

import androidx.annotation.Keep;

import com.dravono.apps.core.data.model.twitter.Tweets;
import com.dravono.apps.core.data.model.twitter.TwitterTokenResponse;

import df.Field;
import df.FormUrlEncoded;
import df.GET;
import df.POST;
import df.Query;

import mc.u_2;

@Keep
public interface TwitterApi {

  /**
   * Form-encoded, so grantType is sent as the grant_type form field.
   */
  @FormUrlEncoded @POST("/oauth2/token")
  u_2<TwitterTokenResponse> getAccessToken(@Field("grant_type") String grantType);

  /**
   * The name is sent as query parameter q, and i is sent as count.
   */
  @GET("/1.1/search/tweets.json")
  u_2<Tweets> getTweets(@Query(value = "q") String name, @Query(value = "count") int i);
}
