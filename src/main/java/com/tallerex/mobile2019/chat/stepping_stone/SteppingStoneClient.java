/*
 * Exchanges an existing token for a chat service token over HTTP. fetchToken builds a fresh
 * Retrofit client on every call, posts to the token endpoint with a Bearer header, and reports
 * either the mapped SteppingStoneToken or an error through TokenCallback. The request runs with
 * execute(), so it blocks the calling thread; Android forbids this kind of network call on the
 * main thread.
 */
package com.tallerex.mobile2019.chat.stepping_stone;

import com.tallerex.mobile2019.chat.ChatServerSettings;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class SteppingStoneClient {

    private RestAPI createApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Failed connections are not retried automatically. The 30-second connect timeout and
        // 10-second read timeout bound how long fetchToken can block.
        builder.retryOnConnectionFailure(false);
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = builder.build();

        Retrofit.Builder mRetrofitBuilder = new Retrofit.Builder()
                .baseUrl(ChatServerSettings.getString(ChatServerSettings.KEY_TOKEN_SERVICE_URL, "https://token-service.example/"))
                .client(okHttpClient)
                .addConverterFactory(JacksonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());

        Retrofit retrofit = mRetrofitBuilder.build();
        return retrofit.create(RestAPI.class);
    }

    public void fetchToken(String msoToken,final TokenCallback callback){
        RestAPI apiClient = createApi();
        try {
            Response<ColigoTokenResponse> tokenResponse = apiClient.getColigoToken("Bearer " + msoToken).execute();
            // Retrofit also gives a null body for a non-success HTTP status, so server errors
            // arrive here rather than as exceptions.
            if (tokenResponse.body() == null) {
                callback.onError(new IllegalStateException("getSteppingStoneToken: response.body() null "));
            } else {
                callback.onSuccess(TokenMapper.toToken(tokenResponse.body()));
            }
        } catch (IOException e) {
            callback.onError(e);
        }

    }

    public interface TokenCallback{
        void onSuccess(SteppingStoneToken token);
        void onError(Throwable throwable);
    }


}
