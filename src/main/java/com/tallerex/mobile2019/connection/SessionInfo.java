/*
 * Plain mutable holder for a session token and a retry count that starts at -1.
 */
package com.tallerex.mobile2019.connection;

public class SessionInfo {


	public Integer retryCount = -1;

	public String token;
}
