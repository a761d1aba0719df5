/*
 * Tests connecting and authenticating through host's Grid object against host.server, plus two
 * socket-level cases and one audio check. setUp starts host and tearDown stops it; each test adds
 * the users it needs before connecting. Values from SDK callbacks go into atomic holders and are
 * checked once a GridStandIn.await condition holds. Both socket tests use a local ServerSocket
 * whose single connection is accepted and closed late. This keeps a first socket connecting while
 * a second connection is made.
 */
package io.summa.coligo.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;

import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** Connect and authenticate through GridProvider with a token from the token service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own host.
     */
    private final GridStandIn host = new GridStandIn();

    @Before
    public void setUp() throws Exception {
        host.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void tokenLoginConnectsAndStoresTheUserId() throws Exception {
        // The second argument is the password; the last test logs alice in with "secret" in the
        // socket URL.
        host.server.addUser("alice", "secret", "Alice Smith", "201");
        final AtomicReference<String> chatUserId = new AtomicReference<>();
        // The listener is subscribed before connect so that the user id update cannot come before
        // it.
        host.grid.getChatManager().subscribe(new ChatListenerAdapter() {
            @Override
            public void onChatUserIdUpdated(String userId) {
                chatUserId.set(userId);
            }
        });
        host.connect("alice");
        GridStandIn.await("chat user id", () -> chatUserId.get() != null);
        // Three views must agree: the server's id for alice, the id sent to chat listeners, and
        // the id in the stored auth model.
        assertEquals(host.server.userId("alice"), chatUserId.get());
        assertEquals(chatUserId.get(), AuthModelProvider.INSTANCE.getActiveModel().getUserId());
        // The connection manager must also report CONNECTED once the id is known.
        assertEquals(ConnectionManager.ConnState.CONNECTED, host.grid.getConnectionManager().getConnectionState());
    }

    @Test
    public void unknownTokenIsRefused() throws Exception {
        final AtomicReference<GridError> error = new AtomicReference<>();
        // All four callbacks are implemented; only onError records anything.
        host.grid.getConnectionManager().subscribe(new io.summa.coligo.grid.auth.AuthListener() {
            public void onConnecting() {
            }

            public void onConnected() {
            }

            public void onDisconnected() {
            }

            public void onError(GridError e) {
                error.set(e);
            }
        });
        // The server does not know this token. The test passes as soon as any error arrives and
        // does not check its kind.
        host.grid.getConnectionManager().connectWithToken("not-a-token", "device-1", "client-1");
        GridStandIn.await("error", () -> error.get() != null);
    }

    @Test
    public void storedCredentialsAreEncrypted() throws Exception {
        host.server.addUser("alice", "secret", "Alice Smith", "201");
        // connect returns the token it used. The wait ensures the model holding that token is
        // stored before the database is read.
        String token = host.connect("alice");
        GridStandIn.await("stored model", () -> {
            AuthModel stored = AuthModelProvider.INSTANCE.getActiveModel();
            return stored != null && token.equals(stored.getToken());
        });
        // The SDK's database file is opened read-only and directly, so the row is seen as stored
        // on disk.
        android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("grid_filesystem_db").getPath(), null,
                android.database.sqlite.SQLiteDatabase.OPEN_READONLY);
        // The auth model is a row of grid_entity_dto whose entity is AUTH_MODEL_DB_NAME; its data
        // is in the strings column. moveToFirst fails the test when no such row exists.
        try (android.database.Cursor rows = db.rawQuery("SELECT strings FROM grid_entity_dto WHERE entity = ?",
                new String[]{AuthModel.AUTH_MODEL_DB_NAME})) {
            assertTrue(rows.moveToFirst());
            String raw = rows.getString(0);
            // The plain token text must not appear in the stored value; how it is encoded is not
            // checked.
            assertFalse(raw.contains(token));
        } finally {
            db.close();
        }
    }

    @Test
    public void connectingAgainDropsTheSocketStillConnecting() throws Exception {
        host.server.addUser("alice", "secret", "Alice Smith", "201");
        // A server that takes the connection but never answers keeps the first socket connecting.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Sixty seconds bounds the later accept, so the test cannot hang if no connection
            // comes in.
            silent.setSoTimeout(60000);
            // The SDK's own PhoenixSocket is used, so host.connect afterwards replaces the socket
            // it holds.
            PhoenixSocket sockets = host.grid.getPhoenixSocketInternal();
            sockets.connectWithToken(new Endpoint("127.0.0.1:" + silent.getLocalPort(), "grid", false),
                    "token", "app", "1", "device-1");
            // The first socket is captured before reconnecting, because getSocket after
            // host.connect would return the new one.
            Socket first = sockets.getSocket();
            host.connect("alice");
            final AtomicBoolean failed = new AtomicBoolean();
            // Closing the accepted connection makes the first socket fail; the test waits until
            // its error listener runs.
            first.onError(reason -> failed.set(true));
            silent.accept().close();
            GridStandIn.await("first socket failed", failed::get);
        }
        // After the old socket has failed, the SDK's current socket must still be connected.
        assertTrue(host.grid.getPhoenixSocketInternal().isConnected());
    }

    @Test
    public void initializingAudioAgainKeepsOneHeadsetReceiver() {
        Application application = RuntimeEnvironment.getApplication();
        GridAudioManager.INSTANCE.initialize(application);
        GridAudioManager.INSTANCE.initialize(application);
        // initialize runs twice, yet exactly one receiver may be registered for the Bluetooth
        // headset connection-state intent.
        assertEquals(1, shadowOf(application)
                .getReceiversForIntent(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)).size());
    }

    @Test
    public void oldSocketFailingAfterReconnectLeavesTheNewOneConnected() throws Exception {
        host.server.addUser("alice", "secret", "Alice Smith", "201");
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(60000);
            // A single Socket object is reused. It first connects to the silent server and is
            // disconnected while still connecting.
            Socket socket = new Socket("ws://127.0.0.1:" + silent.getLocalPort() + "/socket/websocket");
            socket.connect();
            socket.disconnect();
            // The endpoint then points at the real server, with alice's login in the query, and
            // the socket connects again.
            socket.setEndpointUri("ws://" + host.server.endpoint()
                    + "/socket/websocket?domain=user&username=alice&password=secret");
            socket.connect();
            GridStandIn.await("new socket open", socket::isConnected);
            // The old attempt fails only now, after the new connection is open.
            silent.accept().close();
            // One second allows a late failure of the old attempt to reach the socket's state
            // before it is checked.
            Thread.sleep(1000);
            assertTrue("new socket still connected", socket.isConnected());
            socket.disconnect();
        }
    }
}
