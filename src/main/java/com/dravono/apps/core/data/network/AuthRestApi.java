/*
 * Declares a Retrofit call that posts a LogoutBody to the logout path and returns a Completable
 * that carries no response data.
 */
package com.dravono.apps.core.data.network;

import androidx.annotation.Keep;

import com.dravono.apps.core.data.model.general.LogoutBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import io.reactivex.rxjava3.core.Completable;

@Keep
public interface AuthRestApi {

  @POST("/auth/api/logout")
  Completable logOut(@Body LogoutBody logoutBody);
}
