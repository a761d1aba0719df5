/*
 * Another unchecked marker type, with no members beyond those of RuntimeException.
 */
package com.tallerex.mobile2019.connectivity.exception;

public class FatalConnectivityException extends RuntimeException {
}
