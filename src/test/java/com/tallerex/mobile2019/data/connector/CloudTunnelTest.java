/*
 * Drives the cloud connector through SipJobsAccess's graph. The first test caches a client
 * certificate, starts the connector on loopback and waits for CONNECTED. It then breaks the Tunnel
 * and expects true on the TLS-broken stream. The second test starts with no certificate, waits for
 * NOT_CONNECTED, and checks that stopping the connector leaves the Tunnel closed. Emitted states
 * and break reports are gathered in copy-on-write lists and checked by polling with await under a
 * label.
 */
package com.tallerex.mobile2019.data.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.host.AndroidHost;
import com.tallerex.mobile2019.service.SipJobsAccess;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.sip.Tunnel;

/** The remote-connector login opens the TLS tunnel with the cached client certificate. */
@RunWith(RobolectricTestRunner.class)
public class CloudTunnelTest {

    @Test
    public void tunnelWithCachedCertificate_connectsAndReportsABreak() throws Exception {
        // The instance supplies await, which polls a condition under the given label until it
        // holds.
        SipJobsAccess host = new SipJobsAccess();
        SipJobsAccess.graph().getAppPreferences().setCertPasscode("pfx-passcode");
        // The cached certificate is a file in the app's files directory; its passcode was set on
        // the line above.
        try (FileOutputStream out = new FileOutputStream(new File(AndroidHost.app().getFilesDir(), "foobar1234.pfx"))) {
            out.write(new byte[]{48, -126, 1});
        }
        CloudConnectorService connector = SipJobsAccess.graph().getCloudConnectorService();
        List<ConnectionState> states = new CopyOnWriteArrayList<>();
        List<Boolean> broken = new CopyOnWriteArrayList<>();
        // The subscription is made before the connector starts, so a break reported later is not
        // missed.
        connector.getTLSBrokenObservable().subscribe(broken::add);

        // Loopback host, one port, a name and a null last argument; every ConnectionState emitted
        // is recorded.
        connector.startCloudConnector("127.0.0.1", Arrays.asList(16203), "ippbx.cpe", null).subscribe(states::add);
        host.await("tunnel up", () -> states.contains(ConnectionState.CONNECTED));

        // Breaks the open tunnel. The connector must then report true as the first value on its
        // TLS-broken stream.
        Tunnel.breakConnection();
        host.await("break reported", () -> !broken.isEmpty());
        assertEquals(Boolean.TRUE, broken.get(0));
    }

    @Test
    public void stopAfterTheTunnelTimedOut_closesIt() {
        SipJobsAccess host = new SipJobsAccess();
        CloudConnectorService connector = SipJobsAccess.graph().getCloudConnectorService();
        List<ConnectionState> states = new CopyOnWriteArrayList<>();
        // No client certificate is cached or can be fetched, so the ports never get ready.
        connector.startCloudConnector("127.0.0.1", Arrays.asList(16203), "ippbx.cpe", null).subscribe(states::add);
        host.await("poll timed out", () -> states.contains(ConnectionState.NOT_CONNECTED));

        // Stopping must close the tunnel even though the start never reached CONNECTED.
        connector.stopCloudConnector();
        assertFalse(Tunnel.isOpen());
    }
}
