/*
 * Changes the user's password. setCredentials reads the UserName, OldPassword and NewPassword
 * entries from the map, casting each to String, and runs execute. buildObservable fetches the
 * LoginApi at that moment. Without an API it emits LoginResult.UNDEFINED at once; otherwise it
 * emits the result of changePassword.
 */
package com.tallerex.mobile2019.sip.usecase;

import java.util.Map;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.contacts.util.RxUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Password change use case
 * <p/>
 *
 */
public class PasswordChangeUseCase extends BaseUseCase {
    private static final AppLog LOG = AppLog.forClass(PasswordChangeUseCase.class);

    private ConnectionProvider<LoginApi> serverApiProvider;

    private String userName;
    private String oldPassword;
    private String newPassword;

    public PasswordChangeUseCase(DefaultSchedulers schedulers, ConnectionProvider<LoginApi> serverConnection) {
        super(schedulers);
        this.serverApiProvider = serverConnection;
    }

    @Override
    protected Observable buildObservable() {
        final LoginApi api = serverApiProvider.get();
        // With no API there is no server connection, yet the subscriber still receives a result
        // rather than an error.
        if (api == null) {
            LOG.error("Not connected to server, so unable to change password.");
            return Observable.just(LoginResult.UNDEFINED);
        }
        // changePassword runs inside map, on the subscribe scheduler. The credential fields are
        // read when it runs, not when the observable is built.
        return RxUtils.nullObservable().map(new Func1<Void, LoginResult>() {
            @Override
            public LoginResult call(Void aVoid) {
                return api.changePassword(userName, oldPassword, newPassword);
            }
        });
    }

    public void setCredentials(Map<String, Object> values) {
        // A missing key yields null. A non-String value throws ClassCastException here, before
        // execute runs.
        this.userName = (String) values.get("UserName");
        this.oldPassword = (String) values.get("OldPassword");
        this.newPassword = (String) values.get("NewPassword");
        execute();
    }
}
