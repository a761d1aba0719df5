// Stand-in for the native TLS tunnel ("cloud connector" in libdata, over OpenSSL) behind
// com.tallerex.mobile2019.data.connector.CloudConnectorImpl, see ShadowCloudConnectorImpl.
// The tunnel end points stay on this machine (localhost:9100 REST, localhost:5096 SIP), where the
// stand-in servers listen, so nothing is forwarded. Its events come from a native-like thread.
package standin.sip;

import com.tallerex.mobile2019.data.connector.CloudConnectorImpl;

import java.io.File;

public final class Tunnel {
    public static final int SIP_PORT = 5096;
    /** Time the TLS handshake with the connector takes before the local ports listen. */
    private static final long HANDSHAKE_MS = 200;

    private static final Object LOCK = new Object();
    private static CloudConnectorImpl owner;
    private static String server;
    private static int[] ports;

    private Tunnel() {
    }

    static void open(CloudConnectorImpl connector, String clientCert, String host, int[] connectorPorts) {
        final boolean ready;
        final String message;
        synchronized (LOCK) {
            owner = connector;
            server = host;
            ports = connectorPorts == null ? new int[0] : connectorPorts.clone();
            if (host == null || host.isEmpty() || ports.length == 0) {
                ready = false;
                message = "no connector endpoint";
            } else if (clientCert == null || !new File(clientCert).isFile()) {
                ready = false;
                message = "client certificate missing";
            } else {
                ready = true;
                message = "";
            }
        }
        fire(connector, HANDSHAKE_MS, () -> connector.onPortsChanged(ready, ready ? SIP_PORT : 0, message));
    }

    static void close(CloudConnectorImpl connector) {
        synchronized (LOCK) {
            if (owner == connector) {
                owner = null;
            }
        }
    }

    /** The TLS connection to the connector breaks. */
    public static void breakConnection() {
        CloudConnectorImpl c = current();
        if (c != null) {
            fire(c, 0, () -> c.onTLSStatusChanged(false));
        }
    }

    /** The connector rejects the client certificate. */
    public static void rejectCertificate() {
        CloudConnectorImpl c = current();
        if (c != null) {
            fire(c, 0, c::onSipCertificateErrorCallback);
        }
    }

    public static boolean isOpen() {
        return current() != null;
    }

    public static String server() {
        synchronized (LOCK) {
            return server;
        }
    }

    public static void reset() {
        synchronized (LOCK) {
            owner = null;
            server = null;
            ports = null;
        }
    }

    private static CloudConnectorImpl current() {
        synchronized (LOCK) {
            return owner;
        }
    }

    private static void fire(CloudConnectorImpl connector, long delayMs, Runnable event) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (LOCK) {
                if (owner != connector) {
                    return;
                }
            }
            event.run();
        }, "tls-tunnel");
        t.setDaemon(true);
        t.start();
    }
}
