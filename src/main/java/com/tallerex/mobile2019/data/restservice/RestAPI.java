/*
 * Declares the client's HTTP endpoints as a Retrofit service interface, so a Retrofit instance
 * generates the implementation and each method only builds a request. Login endpoints take no
 * Authorization parameter, while user, file, employee and phonebook endpoints take the
 * Authorization header value from the caller on each call. Methods returning Call send nothing
 * until executed or enqueued, and Observable methods send on subscription, which needs an RxJava
 * call adapter on that Retrofit instance.
 */
package com.tallerex.mobile2019.data.restservice;

import com.tallerex.mobile2019.data.entity.dto.AccessTokenDto;
import com.tallerex.mobile2019.data.entity.dto.ChatConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.data.entity.dto.FavoriteDto;
import com.tallerex.mobile2019.data.entity.dto.FederationConfigDto;
import com.tallerex.mobile2019.data.entity.dto.FileInformationDto;
import com.tallerex.mobile2019.data.entity.dto.ForwardingConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.GroupsDto;
import com.tallerex.mobile2019.data.entity.dto.LocationDto;
import com.tallerex.mobile2019.data.entity.dto.NumbersDto;
import com.tallerex.mobile2019.data.entity.dto.PresenceConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.RecentCallDto;
import com.tallerex.mobile2019.data.entity.dto.ServiceVersionDto;
import com.tallerex.mobile2019.data.entity.dto.SipRegisterTokenDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxContactDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookListDto;
import com.tallerex.mobile2019.data.entity.dto.TenantInfoDto;
import com.tallerex.mobile2019.data.entity.dto.UserInfoDto;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface RestAPI {

    /**
     * Returns the raw body instead of a parsed DTO, so the caller parses the token response and
     * must close the ResponseBody. The three timeout ints travel as request headers named
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT; this interface sets no client timeouts
     * itself.
     */
    @POST("login/acquiretoken")
    @Headers({"Accept: application/json", "Content-Type:application/json"})

    Call<ResponseBody> getAccessToken(@Body HashMap<String, String> body,
                                      @Header("CONNECT_TIMEOUT") int connectTimeout,
                                      @Header("READ_TIMEOUT") int readTimeout,
                                      @Header("WRITE_TIMEOUT") int writeTimeout);

    /**
     * Sends the map as the JSON body without an Authorization parameter and hands back the raw
     * body for the caller to read and close.
     */
    @POST("login/credentials")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<ResponseBody> changePassword(@Body HashMap<String, String> body);


    /**
     * Unlike getAccessToken, the reply is converted straight into AccessTokenDto; the one-time
     * token goes into the query string as token=..., while the existing authorization value goes
     * into the header.
     */
    @POST("login/refreshtoken")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<AccessTokenDto> refreshToken(@Query("token") String oneTimeToken,
                                                 @Header("Authorization") String authorizationToken);

    /**
     * Takes no Authorization parameter and is keyed only by the organizational account; a null
     * account drops the parameter, since Retrofit omits null query values.
     */
    @GET("login/tenantinfo")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<TenantInfoDto> getTenantInfo(@Query("organizationalAccount") String organizationalAccount);

    @GET("login/serviceversion")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<ServiceVersionDto> getServiceVersion();

    /**
     * The int userId is written into the path as decimal text, so 42 gives
     * user/42/federationconfig; the same substitution applies to every user/{userId} method below.
     */
    @GET("user/{userId}/federationconfig")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<FederationConfigDto> getFederationConfig(@Path("userId") int userId,
                                                  @Header("Authorization") String authorization);

    @GET("user/{userId}")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<UserInfoDto> getUserInfo(@Path("userId") int userId,
                                  @Header("Authorization") String authorization);

    @GET("user/{userId}/numbers")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<List<NumbersDto>> getNumbers(@Path("userId") int userId,
                                      @Header("Authorization") String authorization);

    /**
     * Asks for bytes and returns the raw ResponseBody, which the caller must read and close;
     * pfxPassword is sent in the query string, so it becomes part of the request URL.
     */
    @GET("connector/{userId}/clientcertificate")
    @Headers({"Accept: application/byte", "Content-Type:application/json"})
    Call<ResponseBody> getClientCertificate(@Path("userId") int userId,
                                            @Query("pfxPassword") String pfxPassword,
                                            @Header("Authorization") String authorization);

    /**
     * A POST with no body and no fixed Accept or Content-Type headers, unlike most methods here;
     * the reply is parsed into SipRegisterTokenDto.
     */
    @POST("user/{userId}/sipregistertoken")
    Call<SipRegisterTokenDto> getSipRegisterToken(@Path("userId") int userId,
                                                  @Header("Authorization") String authorization);

    @GET("user/{userId}/forwardingconfiguration")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<ForwardingConfigurationDto> getForwardingConfiguration(@Path("userId") int userId,
                                                                @Header("Authorization") String authorization);

    /**
     * Has no fixed headers, so the body's Content-Type comes from the registered converter; the
     * reply body is converted to a String.
     */
    @PUT("user/{userId}/chatconfiguration")
    Call<String> putChatConfiguration(@Path("userId") int userId,
                                      @Body ChatConfigurationDto chatConfigurationDto,
                                      @Header("Authorization") String authorization);

    @Headers({"Accept: application/json", "Content-Type:application/json"})
    @PUT("user/{userId}/presenceconfiguration")
    Call<String> putPresenceConfiguration(@Path("userId") int userId,
                                          @Body PresenceConfigurationDto presenceConfiguration,
                                          @Header("Authorization") String authorization);

    @GET("user/{userId}/presenceconfiguration")
    Call<PresenceConfigurationDto> getPresenceConfiguration(@Path("userId") int userId,
                                                            @Header("Authorization") String authorization);

    @PUT("user/{userId}/forwardingconfiguration")
    Call<String> putForwardingConfiguration(@Path("userId") int userId,
                                            @Body ForwardingConfigurationDto forwardingConfiguration,
                                            @Header("Authorization") String authorization);

    /**
     * The image is passed as a prebuilt OkHttp RequestBody and is sent as given, without going
     * through a converter.
     */
    @Headers({"Accept: application/json", "Content-Type:application/byte"})
    @PUT("user/{userId}/image")
    Call<String> putImage(@Path("userId") int userId,
                          @Body RequestBody image,
                          @Header("Authorization") String authorization);

    @GET("user/{userId}/groups")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<List<GroupsDto>> getGroups(@Path("userId") int userId,
                                    @Header("Authorization") String authorization);

    @GET("user/{userId}/favorites")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<List<FavoriteDto>> getFavorites(@Path("userId") int userId,
                                         @Header("Authorization") String authorization);

    /**
     * Updates one favorite addressed by both path ids, so userId 7 and favoriteId 3 give
     * user/7/favorites/3; putFavorites below sends the whole list to the collection path instead.
     */
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    @PUT("user/{userId}/favorites/{favoriteId}")
    Call<String> putFavorite(@Path("userId") int userId, @Path("favoriteId") int favoriteId,
                             @Body FavoriteDto favorite,
                             @Header("Authorization") String authorization);

    @Headers({"Accept: application/json", "Content-Type:application/json"})
    @PUT("user/{userId}/favorites")
    Call<String> putFavorites(@Path("userId") int userId, @Body List<FavoriteDto> favorites,
                              @Header("Authorization") String authorization);

    /**
     * Uses the same two path ids as putFavorite; the reply is read as a String.
     */
    @DELETE("user/{userId}/favorites/{favoriteId}")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<String> deleteFavorite(@Path("userId") int userId, @Path("favoriteId") int favoriteId,
                                @Header("Authorization") String authorization);

    @GET("user/{userId}/calls")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<List<RecentCallDto>> getRecentCalls(@Path("userId") int userId,
                                             @Header("Authorization") String authorization);

    /**
     * The view state is a plain String body, so its wire form depends on the converter that
     * serializes String.
     */
    @PUT("user/{userId}/calls/{callId}/viewed")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<String> putRecentViewState(@Path("userId") int userId, @Path("callId") int callId,
                                    @Body String viewState,
                                    @Header("Authorization") String authorization);


    /**
     * Call<Void> discards the response body, so the caller can judge success only from the status
     * code.
     */
    @DELETE("user/{userId}/calls/{callId}")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<Void> deleteRecentCall(@Path("userId") int userId, @Path("callId") int callId,
                                @Header("Authorization") String authorization);

    /**
     * Same path as getRecentCalls but with DELETE, targeting the collection path rather than a
     * single call id.
     */
    @DELETE("user/{userId}/calls")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<Void> deleteAllRecentCalls(@Path("userId") int userId,
                                    @Header("Authorization") String authorization);

    @GET("user/{userId}/location")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<LocationDto> getLocation(@Path("userId") int userId,
                                  @Header("Authorization") String authorization);

    /**
     * Despite its name, filePath is the file content itself: the byte array is the request body,
     * while the location argument fills the {category} segment. As an Observable, the upload
     * starts on subscribe and repeats for each new subscriber.
     */
    @POST("files/fileupload/category/{category}")
    @Headers({"Accept: application/json", "Content-Type:application/byte"})
    Observable<String> fileUploadIntoCategory(@Body byte[] filePath,
                                              @Path("category") String location,
                                              @Header("Authorization") String token);

    /**
     * The fileUploadId string is URL-encoded into the path and the FileInformationDto is converted
     * into the body; the reply arrives as a String on subscribe.
     */
    @POST("files/fileupload/{fileUploadId}")
    @Headers({"Accept: application/json", "Content-Type:application/byte"})
    Observable<String> fileCreate(@Path("fileUploadId") String fileUploadId,
                                  @Body FileInformationDto model,
                                  @Header("Authorization") String token);

    /**
     * Both ids are substituted old first, then new, so old a1 and new b2 give
     * files/a1/fileupload/b2; the reply is emitted as a Boolean.
     */
    @POST("files/{oldFileUploadId}/fileupload/{newFileUploadId}")
    @Headers({"Accept: application/json", "Content-Type:application/byte"})
    Observable<Boolean> fileReplace(@Path("oldFileUploadId") String oldFileUploadId, @Path("newFileUploadId") String newFileUploadId,
                                    @Body FileInformationDto file, @Header("Authorization") String token);

    /**
     * The ResponseBody lets the caller stream the file bytes; it must be closed after reading.
     */
    @GET("files/{fileId}")
    @Headers({"Accept: application/byte", "Content-Type:application/json"})
    Call<ResponseBody> getFile(@Path("fileId") String fileId,
                               @Header("Authorization") String token);

    /**
     * Both filters are optional query values that Retrofit drops when null, so listFiles(token,
     * null, "docs") requests files/?category=docs, and with both null only files/ is requested.
     */
    @GET("files/")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Observable<List<FileInformationDto>> listFiles(@Header("Authorization") String token,
                                                   @Query("name") String name,
                                                   @Query("category") String category);

    /**
     * Paging comes from the caller as index and count, so 0 and 50 give
     * paginationIndex=0&paginationCount=50; a null search is left out of the query.
     */
    @GET("employees/")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<List<SwyxContactDto>> getContacts(@Query("paginationIndex") long paginationIndex,
                                           @Query("paginationCount") long paginationCount,
                                           @Query("search") String search,
                                           @Header("Authorization") String token);

    @GET("employees/{employeeId}")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<SwyxContactDto> getContactAdvance(@Path("employeeId") String employeeId,
                                           @Header("Authorization") String token);

    /**
     * Each String id is URL-encoded as one path segment, so a slash inside an id becomes %2F
     * rather than a new path level.
     */
    @GET("employees/{siteId}/{employeeId}")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<SwyxContactDto> getContactCpe(@Path("siteId") String siteId,
                                       @Path("employeeId") String employeeId,
                                       @Header("Authorization") String token);

    /**
     * The caller's clientTimestamp is sent as a long query value; the reply is parsed into one
     * list DTO, not a List.
     */
    @GET("phonebook/")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<SwyxPhonebookListDto> getPhonebook(@Query("clientTimestamp") long clientTimestamp,
                                            @Header("Authorization") String token);

    @GET("employees/presence")
    @Headers({"Accept: application/json", "Content-Type:application/json"})
    Call<ContactPresenceListDto> getContactPresence(@Query("clientTimestamp") long clientTimestamp,
                                                    @Header("Authorization") String token);
}
