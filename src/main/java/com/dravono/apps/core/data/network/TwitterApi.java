package com.dravono.apps.core.data.network;

import androidx.annotation.Keep;

import com.dravono.apps.core.data.model.twitter.Tweets;
import com.dravono.apps.core.data.model.twitter.TwitterTokenResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import io.reactivex.rxjava3.core.Single;

@Keep
public interface TwitterApi {

  /**
   * Form-encoded, so grantType is sent as the grant_type form field.
   */
  @FormUrlEncoded @POST("/oauth2/token")
  Single<TwitterTokenResponse> getAccessToken(@Field("grant_type") String grantType);

  /**
   * The name, already URL-encoded, is sent as query parameter q, and i is sent as count.
   */
  @GET("/1.1/search/tweets.json")
  Single<Tweets> getTweets(@Query(value = "q", encoded = true) String name, @Query(value = "count") int i);
}
