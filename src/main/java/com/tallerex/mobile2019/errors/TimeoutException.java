/*
 * BaseException subtype with only the default constructor, so it carries no message or cause.
 */
package com.tallerex.mobile2019.errors;

public class TimeoutException extends BaseException {
}
