/*
 * Turns each non-2xx response into an app-wide signal. The status goes to
 * ErrorHandler.handleHttpCode, which always throws, and the type of the thrown exception picks the
 * reaction. 401, 400 and 405 broadcast an AuthIntent through the Context, and 403 becomes an
 * UnsupportedHttpCodeException. Responses that are handled are returned to the caller unchanged.
 */
package com.tallerex.mobile2019.data.restservice.network;

import android.content.Context;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.core.exception.AuthException;
import com.tallerex.mobile2019.core.exception.BadRequestException;
import com.tallerex.mobile2019.core.exception.ForbiddenException;
import com.tallerex.mobile2019.core.exception.MethodNotAllowedException;
import com.tallerex.mobile2019.core.exception.UnsupportedHttpCodeException;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthInterceptor implements Interceptor {
    private static final AppLog LOG = AppLog.forClass(AuthInterceptor.class);
    private final Context context;
    private ErrorHandler errorHandler = new ErrorHandler();



    public AuthInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // The request is always sent first; only the status of the response decides what follows.
        Response response = chain.proceed(request);

        if (!response.isSuccessful()) {
            try {
                // 304 and codes such as 500 raise NotModifiedException or
                // UnsupportedHttpCodeException, which no catch below names, so they propagate out
                // of intercept.
                errorHandler.handleHttpCode(response.code(), null);
            } catch (AuthException e) {
                // For a 401 from a URL containing acquiretoken or refreshtoken, no broadcast is
                // sent and the response is returned.
                if ((!request.url().toString().contains("acquiretoken")) && (!request.url().toString().contains("refreshtoken"))) {
                    LOG.warn("sendBroadcast AuthIntent - " + request.url());
                    LOG.warn("AuthException:" + e + " message: " + e.getMessage());
                    context.sendBroadcast(new AuthIntent(true));
                }
            } catch (BadRequestException e) {
                    LOG.warn("sendBroadcast AuthIntent with clear token - " + request.url());
                    LOG.warn("BadRequestException:" + e + " message: " + e.getMessage());
                    context.sendBroadcast(new AuthIntent(true));
            } catch (MethodNotAllowedException e) {
                        LOG.warn("sendBroadcast AuthIntent without clearing token - " + request.url());
                        // Unlike the 401 and 400 cases, the intent is built with false.
                        context.sendBroadcast(new AuthIntent(false));
            } catch (ForbiddenException e) {// 403 Forbidden
                if ((!request.url().toString().contains("acquiretoken")) && (!request.url().toString().contains("refreshtoken"))) {
                    LOG.warn("ForbiddenException: " + e + " message: " + e.getMessage());
                    // The response is closed because the caller never receives it; for token URLs
                    // the 403 response is returned as is.
                    response.close();
                    throw new UnsupportedHttpCodeException(response.code());
                }

            }

        }
        return response;

    }

}
