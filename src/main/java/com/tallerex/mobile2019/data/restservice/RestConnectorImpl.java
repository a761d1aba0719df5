/*
 * Adapts a Retrofit RestAPI to the LoginApi interface, and exposes most endpoints as RxJava 1
 * Observables. Each asynchronous method hands a CallSupplier to executeRequest or
 * executeRequestWithRetry. When the Observable is subscribed, the supplier builds a fresh Call and
 * reads the access token from the TokenCache at that moment. executeCall then runs the Call while
 * it is listed in activeCalls, so reset can cancel it. Results are delivered on the observe
 * executor, usually through a mapper from DTO to domain type. login writes the token that the
 * other requests read, while changePassword, getClientCertificate and getFile run synchronously on
 * the caller's thread and return plain values.
 */
package com.tallerex.mobile2019.data.restservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.core.network.CallSupplier;
import com.tallerex.mobile2019.core.network.ConnectivityOnSubscribe;
import com.tallerex.mobile2019.core.network.RetryWithDelay;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.connection.SessionInfo;
import com.tallerex.mobile2019.data.entity.dto.AccessTokenDto;
import com.tallerex.mobile2019.data.entity.dto.ChatConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.ContactPresenceListDto;
import com.tallerex.mobile2019.data.entity.dto.FavoriteDto;
import com.tallerex.mobile2019.data.entity.dto.FederationConfigDto;
import com.tallerex.mobile2019.data.entity.dto.ForwardingConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.GroupsDto;
import com.tallerex.mobile2019.data.entity.dto.NumbersDto;
import com.tallerex.mobile2019.data.entity.dto.PresenceConfigurationDto;
import com.tallerex.mobile2019.data.entity.dto.RecentCallDto;
import com.tallerex.mobile2019.data.entity.dto.ServiceVersionDto;
import com.tallerex.mobile2019.data.entity.dto.SipRegisterTokenDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxContactDto;
import com.tallerex.mobile2019.data.entity.dto.SwyxPhonebookListDto;
import com.tallerex.mobile2019.data.entity.dto.TenantInfoDto;
import com.tallerex.mobile2019.data.entity.dto.UserInfoDto;
import com.tallerex.mobile2019.data.entity.mapper.FavoriteListEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.FederationConfigDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.ForwardingConfigurationEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.GroupsEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.NumbersEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.PresenceConfigurationEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.RecentCallEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.ServiceVersionEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.SipRegisterTokenEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.StringToBooleanMapper;
import com.tallerex.mobile2019.data.entity.mapper.TenantInfoEntityDataMapper;
import com.tallerex.mobile2019.data.entity.mapper.UserInfoEntityDataMapper;
import com.tallerex.mobile2019.core.exception.UnsupportedHttpCodeException;
import com.tallerex.mobile2019.data.restservice.network.ErrorHandler;
import com.tallerex.mobile2019.errors.BaseException;
import com.tallerex.mobile2019.config.FederationInfo;
import com.tallerex.mobile2019.config.ForwardingConfiguration;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.PortsConfig;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.config.UserInfo;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.exception.ConnectivityRuntimeException;
import com.tallerex.mobile2019.connectivity.exception.FatalConnectivityException;
import com.tallerex.mobile2019.connectivity.exception.ServerErrorException;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Holds no per-request state apart from activeCalls, so one instance serves every request made
 * through the interface, and the shared monitor serializes them.
 */
public class RestConnectorImpl implements LoginApi {
    private static final AppLog LOG = AppLog.forClass(RestConnectorImpl.class);

    /**
     * Retrofit interface that builds every Call. Its methods only create Calls; nothing is sent
     * until execute() is called.
     */
    private final RestAPI restApi;
    /**
     * Passed, together with context, to each ConnectivityOnSubscribe that executeRequest and
     * executeRequestWithRetry create.
     */
    private ConnectivityManager connectivityManager;
    private Context context;
    /**
     * Wrapped with Schedulers.from for subscribeOn, so the blocking execute() runs on this
     * executor rather than on the subscriber's thread.
     */
    private Executor subscribeExecutor;
    /**
     * Wrapped with Schedulers.from for observeOn. Mappers and subscriber callbacks run here.
     */
    private Executor observeExecutor;
    /**
     * Read by nearly every supplier at subscription time, so a retried request picks up a token
     * that login has updated in the meantime.
     */
    private TokenCache tokenStore;
    /**
     * A thread-safe list, so reset() can cancel without waiting for this object's monitor.
     */
    private List<Call> activeCalls;

    /**
     * Only stores its arguments and creates activeCalls, so no request is made during
     * construction.
     */
    public RestConnectorImpl(Context context, ConnectivityManager connectivityManager,
                             RestAPI restApi, TokenCache tokenCache,
                             Executor subscribeExecutor, Executor observerExecutor) {
        LOG.debug("Connectivity: new RestConnectorImpl");
        this.context = context;
        this.restApi = restApi;
        this.connectivityManager = connectivityManager;

        this.subscribeExecutor = subscribeExecutor;
        this.observeExecutor = observerExecutor;

        this.tokenStore = tokenCache;
        // Each executeCall adds and removes entries while reset may iterate concurrently.
        // Copy-on-write iteration works on a snapshot and never throws
        // ConcurrentModificationException.
        this.activeCalls = new CopyOnWriteArrayList<>();
    }

    // Tracks the running call so that reset() can cancel it.
    private synchronized <T> Pair<Headers, T> executeCall(Call<T> call) throws IOException {
        // Synchronized on this instance, so requests from every executor run one at a time.
        // login() also waits until the running request returns; reset() does not, it cancels it.
        activeCalls.add(call);

        // The finally block removes the call whether execute() returns or throws, so a failed or
        // cancelled request never stays in activeCalls.
        try {
            // Retrofit returns a Response even for 4xx and 5xx status codes. Only transport
            // failures, or exceptions from interceptors, make execute() throw.
            Response<T> result = call.execute();
            // For a non-2xx status Retrofit leaves body() null, so callers can receive a null
            // value instead of an error.
            T body = result.body();

            // The headers are returned with the body, but both request helpers use only the body.
            return new Pair<>(result.headers(), body);
        } finally {
            // After reset has cleared the list, this remove finds nothing and does no harm.
            activeCalls.remove(call);
        }
    }

    /**
     * The supplier runs inside subscribeWhenConnected rather than here, so every subscription
     * creates a new Call. A Retrofit Call can be executed only once, so a second subscription
     * needs a new one.
     */
    private <T> Observable<T> executeRequest(final CallSupplier<T> supplier) {
        return Observable.unsafeCreate(new ConnectivityOnSubscribe<T>(connectivityManager, context) {
            @Override
            public void subscribeWhenConnected(Subscriber<? super T> subscriber) throws IOException {
                LOG.debug("executing API request.");
                Call<T> call;
                call = supplier.run();
                // An IOException thrown here or by the supplier propagates out of
                // subscribeWhenConnected. How it reaches the subscriber depends on
                // ConnectivityOnSubscribe.
                Pair<Headers, T> result = executeCall(call);
                // Emits exactly one value, which may be null (see executeCall), and then
                // completes. A Call<Void> always emits null.
                subscriber.onNext(result.second);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.from(subscribeExecutor))
        .observeOn(Schedulers.from(observeExecutor));
    }

    /**
     * Same pipeline as executeRequest, plus retryWhen. A resubscription from RetryWithDelay runs
     * the supplier again, building a new Call with the current token.
     */
    private <T> Observable<T> executeRequestWithRetry(RetryWithDelay retryRequest, final CallSupplier<T> supplier) {
            return Observable.unsafeCreate( new ConnectivityOnSubscribe<T>(connectivityManager, context) {
                @Override
                public void subscribeWhenConnected(Subscriber<? super T> subscriber) throws IOException {
                    Call<T> call;
                    call = supplier.run();
                    Pair<Headers, T> result = executeCall(call);
                    subscriber.onNext(result.second);
                    subscriber.onCompleted();
                }
            })
            .subscribeOn(Schedulers.from(subscribeExecutor))
            .observeOn(Schedulers.from(observeExecutor))
            .retryWhen(retryRequest);
    }

    /**
     * Emits the raw DTO list without mapping, and retries through RetryWithDelay(2).
     */
    public Observable<List<SwyxContactDto>> getContactEntities() {
            LOG.debug("getContactEntities()");

            return executeRequestWithRetry(new RetryWithDelay(2), new CallSupplier<List<SwyxContactDto>>() {
                @Override
                public Call<List<SwyxContactDto>> run() {
                    // The two long values and the empty string are fixed arguments, and the token
                    // string is passed as it is stored.
                    return restApi.getContacts(0L, 100000L, "",
                            tokenStore.getAccessToken().token);
                }
            });

    }

    /**
     * A single attempt with no retry. clientTimestamp is captured once and sent unchanged on every
     * subscription.
     */
    public Observable<ContactPresenceListDto> getContactPresence(final long clientTimestamp) {
            LOG.debug("getContactPresence()");

            return executeRequest(new CallSupplier<ContactPresenceListDto>() {
                @Override
                public Call<ContactPresenceListDto> run() {
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getContactPresence(clientTimestamp,
                            "Bearer " + cachedToken.token);
                }
            });
    }

    /**
     * Same request shape as getContactPresence, but retried through RetryWithDelay(2).
     */
    public Observable<SwyxPhonebookListDto> getPhonebook(final long clientTimestamp) {
            LOG.debug("getPhonebook()");

        return executeRequestWithRetry(new RetryWithDelay(2), new CallSupplier<SwyxPhonebookListDto>() {
                @Override
                public Call<SwyxPhonebookListDto> run() {
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getPhonebook(clientTimestamp,
                            "Bearer " + cachedToken.token);
                }
            });
    }

    @Override
    public Observable<List<Favorite>> getFavorites() {
        LOG.debug("getFavoritesFromServer()");
        // cachedToken.retryCount is passed as the first path or query argument here and in most
        // methods below.
        return executeRequest(new CallSupplier<List<FavoriteDto>>() {
                @Override
                public Call<List<FavoriteDto>> run() {
                    LOG.debug("restConnector.getFavoritesFromServer()");
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getFavorites(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
        .map(new FavoriteListEntityDataMapper());
    }

    @Override
    public Observable<Boolean> putForwardingConfiguration(final ForwardingConfiguration forwardingConfiguration) {
        LOG.debug("putForwardingConfiguration()");
        // The server answers with a String body, which StringToBooleanMapper turns into the
        // Boolean result.
        return executeRequest(new CallSupplier<String>() {
                @Override
                public Call<String> run() {
                    LOG.debug("putForwardingConfiguration(): executing API request.");
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    // The configuration is mapped to its DTO inside run(), so every subscription
                    // serializes the object's state as it is at that moment.
                    return restApi.putForwardingConfiguration(cachedToken.retryCount,
                            ForwardingConfigurationEntityDataMapper.transform(forwardingConfiguration),
                            "Bearer " + cachedToken.token);
                }
        }).map(new StringToBooleanMapper());
    }

    @Override
    public Observable<Boolean> putRecentViewState(Collection<RecentCall> recentCalls) {
            LOG.debug("putRecentCallViewedState()");

        // Builds one request Observable per RecentCall and merges them. Merge subscribes to all of
        // them, but executeCall's monitor still sends them one after another. One Boolean is
        // emitted per call in completion order. An empty collection completes at once, and the
        // first error ends the merged stream.
        return Observable.merge(Observable.from(recentCalls).map(new Func1<RecentCall, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(final RecentCall recentCall) {
                return executeRequest(new CallSupplier<String>() {
                    @Override
                    public Call<String> run() {
                        SessionInfo cachedToken = tokenStore.getAccessToken();
                        // Each request marks one call id and always sends the literal "true".
                        return restApi.putRecentViewState(cachedToken.retryCount, recentCall.getCallId(), "true",
                                "Bearer " + cachedToken.token);
                    }
                }).map(new StringToBooleanMapper());
            }
        }));
    }

    @Override
    public void reset() {
        // Cheap exit when nothing is running. A call that starts right after this check is simply
        // not cancelled.
        if (activeCalls.isEmpty()) {
            return;
        }
        // Iterates over the copy-on-write snapshot taken when the loop begins. Cancelling makes
        // the blocked execute() in executeCall throw, which also releases the monitor for waiting
        // requests.
        for (final Call currentCall : Collections.unmodifiableList(activeCalls)) {
            currentCall.cancel();
        }
        // Clears any entries still listed. executeCall's finally would otherwise remove them one
        // by one.
        activeCalls.clear();
    }

    /**
     * Runs on the caller's thread and bypasses executeCall, so reset cannot cancel it and it does
     * not wait for the monitor.
     */
    @Override
    public byte[] getClientCertificate(String url) {
        LOG.debug("getClientCertificate()");
        try {
            SessionInfo cachedToken = tokenStore.getAccessToken();
            Call<ResponseBody> call = restApi.getClientCertificate(cachedToken.retryCount,
                    url, "Bearer " + cachedToken.token);
            final Response<ResponseBody> response = call.execute();
            // Returns the bytes only for a 2xx response. Any other status falls through to return
            // null, as does an IOException, which is logged at debug level.
            if (response != null && response.isSuccessful()) {
                // bytes() reads the whole body into memory and closes it.
                return response.body().bytes();
            }
        } catch (final IOException e) {
            LOG.debugWithThrowable("IOException: ", e);
        }
        return null;
    }

    /**
     * Sends no bearer token, only the credentials map built below. It runs synchronously and
     * outside executeCall.
     */
    @Override
    public LoginResult changePassword(final String userName, final String oldPassword,
                                     final String password) {
        LOG.debug("changePassword()");
        try {
            // The map keys are the JSON property names that the changePassword endpoint receives.
            final HashMap<String, String> credentials = new HashMap<>();
            credentials.put("NewPassword", password);
            credentials.put("OldPassword", oldPassword);
            credentials.put("UserName", userName);
            final Call<ResponseBody> httpResponseCall = restApi.changePassword(credentials);
            final Response<ResponseBody> response = httpResponseCall.execute();
            if (response == null) {
                return LoginResult.BADPASSWORD;
            }
            // Any 2xx status returns OK here.
            if (response.isSuccessful()) {
                return LoginResult.OK;
            }
            final int responseCode = response.code();
            if (responseCode == 204) {
                LOG.debug("Change password accepted.");
                return LoginResult.OK;
            }
            // Reads the error body just for this log line. An IOException while reading it is
            // caught below and gives UNDEFINED.
            LOG.debug("Change password error " +responseCode + " " + response.errorBody().string());

            // A 400 maps to BADPASSWORD explicitly. Any other status, for example 500, is logged
            // and then reaches the same BADPASSWORD return at the end.
            if (responseCode == 400) {
                return LoginResult.BADPASSWORD;
            }

        } catch (final IOException e) {
            LOG.debugWithThrowable("IOException: ", e);
            // Only transport or read failures give UNDEFINED, so callers can tell a network
            // problem from a rejected change.
            return LoginResult.UNDEFINED;
        }

        return LoginResult.BADPASSWORD;
    }

    @Override
    public byte[] getFile(String emailFileUrl) {
        LOG.debug("getFile()");
        try {
            SessionInfo cachedToken = tokenStore.getAccessToken();
            // Uses the token only in the header and passes no retryCount. The URL is given in full
            // by the caller.
            Call<ResponseBody> call = restApi.getFile(emailFileUrl, "Bearer " + cachedToken.token);
            // call.request() gives the built OkHttp request without executing it, so the resolved
            // URL can be logged first.
            LOG.debug("getFile url:" + call.request().url());
            final Response<ResponseBody> response = call.execute();
            // Same null rules as getClientCertificate. Here an I/O failure is logged at error level.
            if (response != null && response.isSuccessful()) {
                return response.body().bytes();
            }
        } catch (final IOException | UnsupportedHttpCodeException e) {
            // AuthInterceptor throws UnsupportedHttpCodeException for a status such as 404 or 500.
            LOG.errorWithThrowable("IOException: ", e);
        }
        return null;
    }

    @Override
    public Observable<List<Numbers>> getNumbers() {
            // Single attempt with no retry. The mapper runs on the observe executor.
            return executeRequest(new CallSupplier<List<NumbersDto>>() {
                @Override
                public Call<List<NumbersDto>> run() {
                    LOG.debug("getNumbers(): executing API request.");
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getNumbers(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
                    .map(new Func1<List<NumbersDto>, List<Numbers>>() {
                        @Override
                        public List<Numbers> call(final List<NumbersDto> numbersDtos) {
                            // NumbersEntityDataMapper.transform receives the body as emitted,
                            // which can be null for a non-2xx status.
                            return NumbersEntityDataMapper.transform(numbersDtos);
                        }
                    });
    }

    @Override
    public Observable<Version> getServiceVersion() {
        LOG.debug("getServiceVersion()");

            // Needs no token, so it can be called before login. RetryWithDelay(1) handles retries.
            return executeRequestWithRetry(new RetryWithDelay(1), new CallSupplier<ServiceVersionDto>() {
                @Override
                public Call<ServiceVersionDto> run() {
                    LOG.debug("getServiceVersion(): executing API request.");
                    return restApi.getServiceVersion();
                }
            })
                    .map(new ServiceVersionEntityDataMapper());
    }

    @Override
    public Observable<TenantInfo> getTenantInfo(final String serverIP) throws BaseException {
        LOG.debug("getTenantInfo()");

        return executeRequest(new CallSupplier<TenantInfoDto>() {
                    @Override
                    public Call<TenantInfoDto> run() {
                        return restApi.getTenantInfo(serverIP);
                    }
                })
                .map(new Func1<TenantInfoDto, TenantInfo>() {
                    @Override
                    public TenantInfo call(final TenantInfoDto tenantInfoDto) {
                        return TenantInfoEntityDataMapper.transform(tenantInfoDto);
                    }
                });
    }

    @Override
    public Observable<String> putImage(final byte[] requestBytes) {
        LOG.debug("putImage()");

            return executeRequest(new CallSupplier<String>() {
                @Override
                public Call<String> run() {
                    // The body is wrapped as application/octet-stream inside run(), so each
                    // subscription sends the same byte array again. The caller must not change the
                    // array before the request runs.
                    final RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/octet-stream"),
                            requestBytes);
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.putImage(cachedToken.retryCount, requestBody,
                            "Bearer " + cachedToken.token);
                }
            });
    }

    @Override
    public Observable<ForwardingConfiguration> getForwardingConfiguration() {
        LOG.debug("getForwardingConfiguration()");
        // Retried through RetryWithDelay(1). ForwardingConfigurationEntityDataMapper maps the DTO
        // on the observe executor.
        return executeRequestWithRetry(new RetryWithDelay(1), new CallSupplier<ForwardingConfigurationDto>() {
                @Override
                public Call<ForwardingConfigurationDto> run() {
                    LOG.debug("getForwardingConfiguration(): executing API request.");
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getForwardingConfiguration(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
            .map(new ForwardingConfigurationEntityDataMapper());
    }

    @Override
    public Observable<PortsConfig> getSipRegisterToken() {
        LOG.debug("Connectivity: getSipRegisterToken()");

        return executeRequestWithRetry(new RetryWithDelay(2), new CallSupplier<SipRegisterTokenDto>() {
                @Override
                public Call<SipRegisterTokenDto> run() {
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    // Logs only the retryCount and the token's length, never the token itself.
                    LOG.debugFormat("Connectivity: getSipRegisterToken accessToken.userId - " + cachedToken.retryCount, "Bearer " + cachedToken.token.length());
                    return restApi.getSipRegisterToken(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
            .map(new Func1<SipRegisterTokenDto, PortsConfig>() {
                @Override
                public PortsConfig call(final SipRegisterTokenDto sipRegisterTokenDto) {
                    LOG.debug("Connectivity: getSipRegisterToken - map");
                    return SipRegisterTokenEntityDataMapper.transform(sipRegisterTokenDto);
                }
            });
    }

    @Override
    public Observable<Void> deleteRecentCall(final int itemId) {
        LOG.debug("deleteRecentCall() with " + itemId);
        return executeRequest(new CallSupplier<Void>() {
            @Override
            public Call<Void> run() {
                LOG.debug("deleteRecentCall(): executing API request.");
                SessionInfo cachedToken = tokenStore.getAccessToken();
                        return restApi.deleteRecentCall(cachedToken.retryCount, itemId,
                                "Bearer " + cachedToken.token);
            }
        });
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        LOG.debug("getUserInfo()");

        // Single attempt, mapped by UserInfoEntityDataMapper on the observe executor.
        return executeRequest(new CallSupplier<UserInfoDto>() {
                @Override
                public Call<UserInfoDto> run() {
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getUserInfo(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
            .map(new UserInfoEntityDataMapper());
    }

    @Override
    public Observable<List<RecentCall>> getRecentCallList() {
        LOG.debug("getRecentCallList()");
        // Single attempt. RecentCallEntityDataMapper maps the whole list at once.
        return executeRequest(new CallSupplier<List<RecentCallDto>>() {
                    @Override
                    public Call<List<RecentCallDto>> run() {
                        SessionInfo cachedToken = tokenStore.getAccessToken();
                        return restApi.getRecentCalls(cachedToken.retryCount,
                                "Bearer " + cachedToken.token);
                    }
                })
                .map(new Func1<List<RecentCallDto>, List<RecentCall>>() {
                    @Override
                    public List<RecentCall> call(final List<RecentCallDto> recentCallDtos) {
                        return RecentCallEntityDataMapper.transform(recentCallDtos);
                    }
                });
    }

    @Override
    public Observable<Boolean> putChatConfiguration(final String xmppOwnerId) {
            LOG.debug("addFavorite()");

        return executeRequest(new CallSupplier<String>() {
                    @Override
                    public Call<String> run() {
                        SessionInfo cachedToken = tokenStore.getAccessToken();
                        // A new DTO is built on each subscription, and only the chat user id is
                        // set.
                        ChatConfigurationDto dataDto = new ChatConfigurationDto();
                        dataDto.setChatUserId(xmppOwnerId);
                        return restApi.putChatConfiguration(cachedToken.retryCount,
                                dataDto, "Bearer " + cachedToken.token);
                    }
                })
                .map(new StringToBooleanMapper());
    }

    @Override
    public Observable<FederationInfo> getFederationConfig() {
        LOG.debug("getFederationConfig()");
        // FederationConfigDataMapper turns the DTO into FederationInfo on the observe executor.
        return executeRequest(new CallSupplier<FederationConfigDto>() {
                @Override
                public Call<FederationConfigDto> run() {
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getFederationConfig(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
            .map(new FederationConfigDataMapper());
    }

    @Override
    public Observable<PresenceConfiguration> getPresenceConfiguration() {
        LOG.debug("createNewPresenceConfiguration()");

        // Read-only GET. putPresenceConfiguration makes the same request synchronously to merge in
        // the server's login device type.
        return executeRequest(new CallSupplier<PresenceConfigurationDto>() {
                    @Override
                    public Call<PresenceConfigurationDto> run() {
                        SessionInfo cachedToken = tokenStore.getAccessToken();
                        return restApi.getPresenceConfiguration(cachedToken.retryCount,
                                "Bearer " + cachedToken.token);
                    }
                })
                .map(new Func1<PresenceConfigurationDto, PresenceConfiguration>() {
                    @Override
                    public PresenceConfiguration call(final PresenceConfigurationDto presenceConfigurationDto) {
                        return PresenceConfigurationEntityDataMapper.transform(presenceConfigurationDto);
                    }
                });
    }

    @Override
    public Observable<List<Group>> getGroups() {
            // Single attempt. GroupsEntityDataMapper maps the list on the observe executor.
            return executeRequest(new CallSupplier<List<GroupsDto>>() {
                @Override
                public Call<List<GroupsDto>> run() {
                    LOG.debug("getGroups(): executing API request.");
                    SessionInfo cachedToken = tokenStore.getAccessToken();
                    return restApi.getGroups(cachedToken.retryCount,
                            "Bearer " + cachedToken.token);
                }
            })
                    .map(new Func1<List<GroupsDto>, List<Group>>() {
                        @Override
                        public List<Group> call(final List<GroupsDto> groupsDtos) {
                            return GroupsEntityDataMapper.transform(groupsDtos);
                        }
                    });
    }

    @Override
    synchronized public void login(String userName, String password, int loginType, int ConfigOptions, int countrycode) throws Exception {
        LOG.debug("Connectivity: login()");
            // Runs resetToken before any request, so this happens even when the login attempt
            // fails.
            tokenStore.resetToken();

        Response<ResponseBody> response;
            HashMap<String, String> credentials = new HashMap<>();
            credentials.put("Password", password);
            credentials.put("UserName", userName);

            try {
                final Call<ResponseBody> call = restApi.getAccessToken(credentials, loginType,
                        ConfigOptions, countrycode);
                LOG.debug("Connectivity: login call - " + call.request().url());
                response = call.execute();
            } catch (final Exception e) {
                LOG.debug("Connectivity: login exception:" + e.toString() + ", message " + e.getMessage());
                // ErrorHandler.handleException builds the exception that is thrown here, so every
                // failure from building or executing the call leaves login through it.
                throw new ErrorHandler().handleException(e);
            }

            // Retrofit normally returns a non-null Response, so this guard only covers a null
            // result and turns it into a ServerErrorException.
            if (response == null) {
                LOG.debug("Connectivity: login - responseBody is null");
                throw new ServerErrorException("The server did not return any login response");
            }
            try {
                if (response.isSuccessful()) {
                    LOG.debug("Connectivity: login - responseBody is successful");
                    ResponseBody r = response.body();
                    // The body is read as a string and mapped with Jackson.
                    final ObjectMapper mapper = new ObjectMapper();

                    // string() reads and closes the body. Jackson parse errors are IOExceptions
                    // and end up as ServerErrorException in the catch below.
                    final AccessTokenDto token = mapper.readValue(r.string(), AccessTokenDto.class);
                    // The other request methods read this token when they are next subscribed.
                    tokenStore.updateToken(token);
                    LOG.debug("Connectivity: access token set: " + token);

                } else {
                    // Only 401 and 403 are inspected. Any other non-2xx status, or a 401 or 403
                    // without a known phrase, returns normally with no token stored.
                    if (response.code() == 401 || response.code() == 403) {
                        LOG.debug("response body not successful");
                        // Both texts are lowercased so the phrase checks ignore case. For example,
                        // an error body of "PasswordExpired" becomes "passwordexpired" and matches
                        // the first check.
                        String lowResponseMsg = response.message().toLowerCase();
                        String lowErrorMsg = response.errorBody().string().toLowerCase();

                        LOG.debug("lowResponseMsg: " + lowResponseMsg);
                        LOG.debug("lowErrorMsg: " + lowErrorMsg);

                        // An expired password is checked before the generic authentication
                        // phrases, so a text with both gives FatalConnectivityException.
                        if (lowResponseMsg.contains("passwordexpired") ||
                                lowErrorMsg.contains("passwordexpired")) {
                            throw new FatalConnectivityException();
                        }
                        // The status message and the error body are checked separately, with the
                        // same three phrases, and either match gives ConnectivityRuntimeException.
                        if (lowResponseMsg.contains("authenticationfailed") ||
                                lowResponseMsg.contains("unauthorized") ||
                                lowResponseMsg.contains("username or password is incorrect")) {
                            throw new ConnectivityRuntimeException();
                        }
                        if (lowErrorMsg.contains("authenticationfailed") ||
                                lowErrorMsg.contains("unauthorized") ||
                                lowErrorMsg.contains("username or password is incorrect")) {
                            throw new ConnectivityRuntimeException();
                        }
                    }
                }
            } catch (final IOException ioe) {
                LOG.debugWithThrowable("Connectivity: IOException: ", ioe);
                // Covers read and parse failures of the response, and keeps the IOException as the
                // cause.
                throw new ServerErrorException(ioe);
            }
    }

    @Override
    public Observable<Boolean> putPresenceConfiguration(PresenceConfiguration presenceConfiguration) {
         LOG.debug("putPresenceConfiguration()");

         // Built once per call to putPresenceConfiguration, outside the supplier. A resubscription reuses and
         // modifies this same object.
         final PresenceConfigurationDto dataDto = PresenceConfigurationEntityDataMapper.transform(presenceConfiguration);

         // The supplier makes a second HTTP request inside run(). That GET runs before executeCall
         // takes the monitor and is not tracked, so reset cannot cancel it.
         return  executeRequest(new CallSupplier<String>() {
             @Override
             public Call<String> run() {
                 SessionInfo cachedToken = tokenStore.getAccessToken();
                 Call<PresenceConfigurationDto> callCurrentPresenceConfiguration = restApi.getPresenceConfiguration(cachedToken.retryCount,
                         "Bearer " + cachedToken.token);


                 try {
                     // Blocking GET on the subscribe executor. A non-2xx status gives a null body,
                     // which leaves the mapped DTO unchanged.
                     PresenceConfigurationDto currentPresenceConfiguration = callCurrentPresenceConfiguration.execute().body();
                     // Keep the login device type currently set on the server.
                     if (currentPresenceConfiguration != null) {
                         dataDto.setLoginDeviceType(currentPresenceConfiguration.getLoginDeviceType());
                     }
                 } catch (IOException e) {
                     LOG.error("Error getting presence configuration: " + e + " " + e.getMessage() );
                 }
                 // Logs the Call object's toString, not the configuration that was fetched.
                 LOG.debug("Server presence config: " + callCurrentPresenceConfiguration.toString());

                 // Only this PUT call is returned, so it is the one executeCall tracks and runs
                 // under the monitor.
                 return restApi.putPresenceConfiguration(cachedToken.retryCount,
                         dataDto, "Bearer " + cachedToken.token);
             }
         }).map(new Func1<String, Boolean>() {
             @Override
             public Boolean call(final String s) {
                 // parseBoolean is true only for "true" in any case. Any other text, and a null
                 // body, gives false.
                 return Boolean.parseBoolean(s);
             }
         });
    }

    @Override
    public Observable<Boolean> putFavorites(final List<Favorite> favorites) {
        // favorites must not be null, because its size is read here before any Observable is
        // built.
        LOG.debug("putFavorites() - " + favorites.size());
        // Retried through RetryWithDelay(1). The list is mapped back to DTOs inside run(), so each
        // attempt sends the list's contents as they are at that time.
        return executeRequestWithRetry(new RetryWithDelay(1), new CallSupplier<String>() {
                    @Override
                    public Call<String> run() {
                        SessionInfo cachedToken = tokenStore.getAccessToken();
                        return restApi.putFavorites(cachedToken.retryCount,
                                FavoriteListEntityDataMapper.reverseTransform(favorites),
                                "Bearer " + cachedToken.token);
                    }
                })
                .map(new StringToBooleanMapper());
    }
}
