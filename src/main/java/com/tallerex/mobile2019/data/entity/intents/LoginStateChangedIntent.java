/*
 * Intent reporting a login outcome. The account site and login state are stored as their int
 * values, and the static getters turn them back into enums with fromValue. A null site or state is
 * replaced by UNDEFINED before it is stored, and a missing extra falls back to UNDEFINED's value
 * when read. The getters therefore give the same result in both cases. The three-argument
 * constructor can also attach a list of errors.
 */
package com.tallerex.mobile2019.data.entity.intents;

import android.content.Intent;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.LoginState;

import java.util.ArrayList;

public class LoginStateChangedIntent extends Intent {
    private static final AppLog LOGGER = AppLog.forClass(LoginStateChangedIntent.class);
    public static final String ACTION = LoginStateChangedIntent.class.getName() + "ACTION";
    public static final String DATA_SITE = LoginStateChangedIntent.class.getName() + "DATA_SITE";
    public static final String DATA_STATE = LoginStateChangedIntent.class.getName() + "DATA_STATE";
    public static final String FAILS_REASON = LoginStateChangedIntent.class.getName() + "FAILS_REASON";

    /**
     * Example: an intent built with a null site stores AccountType.UNDEFINED.getValue(), and this
     * returns AccountType.fromValue of that same int.
     */
    public static AccountType getSite(Intent intent) {
        if (!ACTION.equals(intent.getAction()))
            throw new IllegalArgumentException("Intent should be " + LoginStateChangedIntent.class.getName() + " and not " + intent.getClass().getName());
        return AccountType.fromValue(intent.getIntExtra(DATA_SITE, AccountType.UNDEFINED.getValue()));
    }

    public static LoginState getState(Intent intent) {
        if (!ACTION.equals(intent.getAction()))
            throw new IllegalArgumentException("Intent should be " + LoginStateChangedIntent.class.getName() + " and not " + intent.getClass().getName());
        // The result uses the same fallback: a missing extra maps from LoginState.UNDEFINED's
        // value.
        return LoginState.fromValue(intent.getIntExtra(DATA_STATE, LoginState.UNDEFINED.getValue()));
    }

    public LoginStateChangedIntent(AccountType pcAccountType, LoginState loginResult, ArrayList<Throwable> configRequestFails) {
        super(ACTION);
        LOGGER.debug("Connectivity: site " + (pcAccountType == null ? AccountType.UNDEFINED.name() : pcAccountType.name()));
        LOGGER.debug("Connectivity: action " + (loginResult == null ? AccountType.UNDEFINED.name() : loginResult.name()));

        putExtra(DATA_SITE, (pcAccountType == null ? AccountType.UNDEFINED : pcAccountType).getValue());
        putExtra(DATA_STATE, (loginResult == null ? LoginState.UNDEFINED : loginResult).getValue());
        // The list goes in through the Serializable overload of putExtra, so each Throwable in it
        // must serialize whenever the intent is parceled; a null list leaves FAILS_REASON absent.
        if (configRequestFails != null)
            putExtra(FAILS_REASON, configRequestFails);
    }

    /**
     * Behaves like the three-argument constructor given a null error list: site and state are
     * stored, and no FAILS_REASON extra is added.
     */
    public LoginStateChangedIntent(AccountType pcAccountType, LoginState loginResult) {
        super(ACTION);
        LOGGER.debug("Connectivity: site " + (pcAccountType == null ? AccountType.UNDEFINED.name() : pcAccountType.name()));
        LOGGER.debug("Connectivity: action " + (loginResult == null ? AccountType.UNDEFINED.name() : loginResult.name()));

        putExtra(DATA_SITE, (pcAccountType == null ? AccountType.UNDEFINED : pcAccountType).getValue());
        putExtra(DATA_STATE, (loginResult == null ? LoginState.UNDEFINED : loginResult).getValue());
    }
}
