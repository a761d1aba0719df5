/*
 * Runs a contacts sync from start to finish against a local PBX REST server. The test seeds the
 * server with a user and one employee, puts the Robolectric device on a validated Wi-Fi network,
 * signs in through the component's LoginApi, then asks the SyncManager for an immediate contacts
 * sync. It then polls the contact repository until the employee is stored. The server is the only
 * state the test keeps across steps: it is created with each test instance and stopped after each
 * test.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.stub.rest.PbxRestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The app's own graph: WorkManager is started by the Application's configuration, SyncManager
 * enqueues the contacts worker, and the worker fills the database from the PBX.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWorkersTest {
    /**
     * JUnit creates a new test instance per test method, so each test gets its own server, and
     * tearDown stops it even when an assertion fails.
     */
    private final PbxRestServer server = new PbxRestServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void contactsWorkerFillsTheDatabase() throws Exception {
        // These are the signed-in user and a second employee with id 42 and number 202. The test
        // later looks the employee up by "202" and expects its external id to be "42".
        server.seedUser(7, "alice", "secret", "Smith Alice", "201");
        server.state().addEmployee(42, 1, "Doe John", "202");
        server.start();
        SwyxApplication app = (SwyxApplication) RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // WorkManager counts a network as CONNECTED (API 26+) only once the platform has validated it.
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the currently active network, so the sync work's
        // network condition can be met on this device.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        AppComponent component = app.getAppComponent();
        // Points the REST environment at the loopback server's port before login, so the login and
        // the later sync reach this server.
        component.getRestServiceEnvironment().setEnvironment("127.0.0.1", server.getPort());
        LoginApi api = component.getLoginApiFactory().get();
        // Signs in with the seeded credentials before the sync is queued; the three 10000 values
        // are passed as they stand.
        api.login("alice", "secret", 10000, 10000, 10000);

        component.getSyncManager().triggerContactSyncWorkImmediately(ContactSource.SWYX);
        // The queued work does not finish within the enqueue call, so the test polls until a
        // contact for "202" is stored instead of asserting straight away.
        DataFixture.waitFor(() -> component.getContactRepository().getContactByName("202") != null);
        Contact john = component.getContactRepository().getContactByName("202");
        // The employee id 42 from the server is kept on the contact as the string "42".
        assertEquals("42", john.getExternalContactId());
    }
}
