/*
 * Mutable holder pairing a connection status of the config-package ConnectionState type with an
 * active flag. It starts as NOT_CONNECTED and active. The field uses the fully qualified name
 * because this class has the same simple name.
 */
package com.tallerex.mobile2019.connection;

public class ConnectionState {
		
	private com.tallerex.mobile2019.config.ConnectionState status;
	private boolean active;

	public ConnectionState(){
		this.status = com.tallerex.mobile2019.config.ConnectionState.NOT_CONNECTED;
		this.active = true;
	}

	public void deactivate() {
		this.active = false;
	}

	public com.tallerex.mobile2019.config.ConnectionState getStatus(){
		return this.status;
	}

	public boolean isActive(){
		return this.active;
	}

	public void activate() {
		this.active = true;
	}

	public void setStatus(com.tallerex.mobile2019.config.ConnectionState status) {
		this.status = status;
	}
}
