/*
 * Maps low-level failures and HTTP error codes onto the app's exception types. handleException
 * converts a caught exception into the one the caller should use and returns it rather than
 * throwing it. handleHttpCode turns a status code into a thrown exception and never returns
 * normally. AuthInterceptor relies on the type thrown by handleHttpCode to choose its reaction.
 */
package com.tallerex.mobile2019.data.restservice.network;

import com.fasterxml.jackson.core.JsonParseException;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.core.exception.AuthException;
import com.tallerex.mobile2019.core.exception.BadRequestException;
import com.tallerex.mobile2019.core.exception.ForbiddenException;
import com.tallerex.mobile2019.core.exception.LoginConnectException;
import com.tallerex.mobile2019.core.exception.MethodNotAllowedException;
import com.tallerex.mobile2019.core.exception.NetworkIOException;
import com.tallerex.mobile2019.core.exception.NetworkUnavailableException;
import com.tallerex.mobile2019.core.exception.NotModifiedException;
import com.tallerex.mobile2019.core.exception.UnsupportedHttpCodeException;
import com.tallerex.mobile2019.data.entity.dto.ResponseErrorDto;
import com.tallerex.mobile2019.connectivity.exception.ServerErrorException;
import com.tallerex.mobile2019.connectivity.exception.SslException;
import com.tallerex.mobile2019.connectivity.exception.WrappedConnectivityException;
import com.tallerex.mobile2019.errors.BaseException;
import com.tallerex.mobile2019.errors.ChainedException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

public class ErrorHandler {

    private static final AppLog log = AppLog.forClass(ErrorHandler.class);

    public ErrorHandler() {
        // no implementation
    }

    /**
     * Branch order matters. SSLHandshakeException, UnknownHostException, SocketTimeoutException,
     * ConnectException and Jackson's JsonParseException are all IOExceptions, so they must be
     * tested before the generic IOException branch, or each would become a NetworkIOException.
     */
    public Exception handleException(Exception mainException) {
        log.error("handleException(): " + mainException);
        Exception result = mainException;

        if (mainException instanceof SSLHandshakeException) {
            result = new SslException(mainException);
        } else if (mainException instanceof UnknownHostException) {
            result = new WrappedConnectivityException(mainException);
        } else if (mainException instanceof SocketTimeoutException) {
            result = new ChainedException(mainException);
        } else if (mainException instanceof  NetworkUnavailableException) {
            // NetworkUnavailableException is passed through unchanged, without wrapping.
            result = mainException;
        } else if(mainException instanceof ConnectException) {
            String msg = "";
            try {
                // When the exception has no cause, getCause() returns null; the resulting
                // NullPointerException is caught and the message stays empty.
                msg = mainException.getCause().getMessage();
            } catch (NullPointerException e) {
                log.error("no message for ConnectException");
            }
            result = new LoginConnectException(msg);
        } else if (mainException instanceof JsonParseException) {
            result = new ServerErrorException(mainException);
        } else if (mainException instanceof IOException) {
            result = new NetworkIOException(mainException);
        } else if ( mainException instanceof  BadRequestException) {
            // Only BadRequestException is wrapped as a BaseException; other app exceptions fall
            // through to the unexpected branch.
            result = new BaseException(mainException);
        } else {
            // unexpected exception
            String msg = "";
            try {
                // getMessage may return null, which gives the message "Unexpected exception:
                // null"; the original exception is not attached as a cause.
                msg = mainException.getMessage();
            } catch (Exception e) {
                log.error("no message for Unexpected exception");
            }
            result = new RuntimeException("Unexpected exception: " + msg);
        }

        return result;
    }

    /**
     * Each check is a separate if that throws, so only the first matching code applies. For
     * example, 401 passes the first four tests and throws an AuthException carrying
     * responseErrorObject, which may be null.
     */
    public void handleHttpCode(int statusCode, ResponseErrorDto responseErrorObject) {
        log.error("handleHttpCode("+statusCode+", "+(responseErrorObject!=null ? responseErrorObject.toString() : responseErrorObject) + ")");
        if(statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            log.debug("HTTP_NOT_MODIFIED");
            throw new NotModifiedException();
        }
        if(statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            throw new ForbiddenException();
        }

        if(statusCode == HttpURLConnection.HTTP_BAD_METHOD) {
            log.debug("HTTP_BAD_METHOD");
            throw new MethodNotAllowedException();
        }

        if(statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            log.debug("HTTP_BAD_REQUEST");
            throw new BadRequestException();
        }

        if(statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            log.debug("HTTP_UNAUTHORIZED");
            throw new AuthException(responseErrorObject);
        }

        // Every other code ends here, including 500 and even a 2xx, so callers should pass only
        // failed statuses.
        throw new UnsupportedHttpCodeException(statusCode, responseErrorObject);
    }
}
