package com.tallerex.mobile2019.core.exception;

/**
 * Throwable for errors on receiving user info
 */
public class UserInfoException extends Throwable{

    /**
     * Extends Throwable directly, so catch (Exception e) blocks do not catch it.
     */
    public UserInfoException() {
        super("There was a problem receiving user info from server");
    }
}
