/*
 * Retrofit definition of a single POST to coligo/token, relative to the base URL, that sends the
 * given Authorization header and expects JSON.
 */
package com.tallerex.mobile2019.chat.stepping_stone;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RestAPI {
    @Headers({
            "Accept: application/json",
            "Content-Type:application/json"
    })
    @POST("coligo/token")
    Call<ColigoTokenResponse> getColigoToken(@Header("Authorization") String auth);
}
