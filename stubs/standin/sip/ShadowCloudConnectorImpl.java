// Stand-in for the native TLS tunnel (libdata over libssl/libcrypto) behind
// com.tallerex.mobile2019.data.connector.CloudConnectorImpl: a Robolectric shadow of its two
// native methods. Robolectric turns System.loadLibrary into a no-op for the instrumented class.
package standin.sip;

import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = CloudConnectorImpl.class, isInAndroidSdk = false)
public class ShadowCloudConnectorImpl {

    @RealObject
    private CloudConnectorImpl realObject;

    @Implementation
    protected void createTLSNative(String clientCert, String server, int[] ports, String tenantDomain,
                                   String sipDomain, String proxyServer) {
        Tunnel.open(realObject, clientCert, server, ports);
    }

    @Implementation
    protected void stopTLSNative() {
        Tunnel.close(realObject);
    }
}
