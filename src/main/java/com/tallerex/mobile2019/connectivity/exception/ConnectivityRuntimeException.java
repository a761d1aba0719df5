/*
 * Unchecked marker exception that adds nothing to RuntimeException, neither state nor
 * constructors.
 */
package com.tallerex.mobile2019.connectivity.exception;

public class ConnectivityRuntimeException extends RuntimeException {
}
