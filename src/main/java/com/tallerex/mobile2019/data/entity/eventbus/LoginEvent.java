/*
 * Event of type LOGIN carrying the account site, the resulting login state and a list of errors,
 * which getIntent packs into a LoginStateChangedIntent.
 */
package com.tallerex.mobile2019.data.entity.eventbus;

import android.content.Intent;

import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventType;

import java.util.ArrayList;

public class LoginEvent extends Event {
    public final AccountType loginSite;
    public final LoginState loginState;
    /**
     * Kept by reference, not copied, and handed on as-is; a null list means the intent gets no
     * FAILS_REASON extra.
     */
    public final ArrayList<Throwable> loginErrors;

    public LoginEvent(AccountType loginSite, LoginState loginState, ArrayList<Throwable> loginErrors) {
        super(EventType.LOGIN);
        this.loginSite = loginSite;
        this.loginState = loginState;
        this.loginErrors = loginErrors;
    }

    @Override
    public Intent getIntent() {
        // A null site or state becomes the matching UNDEFINED value inside the intent constructor.
        Intent intent = new LoginStateChangedIntent(loginSite, loginState, loginErrors);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
