/*
 * Builds a SIP URI from the host and the connector choice, and keeps a session token taken from a
 * tenant domain or, failing that, a given id.
 */
package com.tallerex.mobile2019.serverlogin;

import com.tallerex.mobile2019.config.ConnectorOption;
import com.tallerex.mobile2019.config.TenantInfo;

public class SipEndpoint {
    public String host;

    public ConnectorOption connectorTarget;

    private String sessionToken;

    public String getSipUri() {
        String sipUri;
        if (connectorTarget != null) {
            // Only REMOTE_CONNECTOR targets localhost; every other target, and a null one, uses
            // the host field, all on port 5096, and a null host prints as "sip:null:5096".
            switch (connectorTarget) {
                case REMOTE_CONNECTOR:
                    sipUri = "sip:localhost:5096";
                    break;
                default:
                    sipUri = "sip:" + host + ":5096";
                    break;
            }
        } else {
            sipUri = "sip:" + host + ":5096";
        }

        return sipUri;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void updateSessionToken(String uuid, TenantInfo tenantInfo) {
        // Prefers the tenant domain. With no tenant info or no domain, the given uuid becomes the
        // token, so a null tenantInfo stores the uuid as it is.
        if (tenantInfo == null || tenantInfo.getTenantDomain() == null) {
            this.sessionToken = uuid;
        } else {
            this.sessionToken = tenantInfo.getTenantDomain();
        }
    }
}
