package io.summa.coligo.grid;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.auth.AuthModel;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.auth.AuthModelProviderCallback;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.configuration.ConfigurationBuilder;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.diff.DiffVersionProvider;
import io.summa.coligo.grid.helper.SharedPreferencesManager;
import io.summa.stub.grid.GridServer;
import io.summa.stub.token.TokenService;

import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test host for the grid SDK: starts the chat-server and token-service stand-ins on loopback,
 * sets the SDK up the way the app does (key store, encryption, databases, configuration pointing
 * at the stand-in) and connects as the app does, with a token from the token service.
 */
final class GridStandIn {

    final GridServer server = new GridServer();
    final TokenService tokens = new TokenService();
    Grid grid;
    String tokenUrl;

    void start(Context context) throws Exception {
        // A grid left by an earlier test would keep that test's configuration.
        GridProvider.INSTANCE.onContextDestroy();
        Hawk.init(context).build();
        SharedPreferencesManager.initializeEncryption();
        DataManager.MEMORY.onContextCreate(context);
        DataManager.FILESYSTEM.onContextCreate(context);
        server.start();
        tokenUrl = tokens.start(0);
        GridProvider.INSTANCE.setConfiguration(new ConfigurationBuilder()
                .setMainEndpoint(new Endpoint(server.endpoint(), "grid", false))
                .setMeetingsEndpoint(new Endpoint("127.0.0.1:" + server.getHttpPort(), "meetings", false))
                .build());
        grid = GridProvider.INSTANCE.obtain(context);
    }

    /**
     * Connects with a chat token for the login, as ChatFacade.loginWithToken does, and waits
     * until chats can be used (the chat user id arrived).
     */
    String connect(String login) throws Exception {
        final AtomicReference<String> chatUserId = new AtomicReference<>();
        ChatListenerAdapter listener = new ChatListenerAdapter() {
            @Override
            public void onChatUserIdUpdated(String userId) {
                chatUserId.set(userId);
            }
        };
        grid.getChatManager().subscribe(listener);
        String token = token(login);
        grid.getConnectionManager().connectWithToken(token, "device-1", "client-1");
        await("connected", () -> grid.getConnectionManager().getConnectionState() == ConnectionManager.ConnState.CONNECTED);
        await("chat user id", () -> chatUserId.get() != null);
        grid.getChatManager().unsubscribe(listener);
        return token;
    }

    String token(String login) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(tokenUrl + "coligo/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Authorization", "Bearer " + login);
        connection.setDoOutput(true);
        connection.getOutputStream().close();
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            String body = scanner.useDelimiter("\\A").next();
            return body.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
        }
    }

    void stop() {
        // The auth model provider is a process-wide singleton; the next test starts signed out.
        final java.util.concurrent.CountDownLatch cleared = new java.util.concurrent.CountDownLatch(1);
        AuthModelProvider.INSTANCE.deleteModel(new AuthModelProviderCallback() {
            @Override
            public void onSuccess(AuthModel model) {
                cleared.countDown();
            }

            @Override
            public void onFailure() {
                cleared.countDown();
            }
        });
        try {
            cleared.await(5, java.util.concurrent.TimeUnit.SECONDS);
            // So are the stored diff versions (the database is not used from the main thread).
            java.util.concurrent.Executors.newSingleThreadExecutor()
                    .submit(() -> DiffVersionProvider.INSTANCE.deleteVersions()).get(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GridProvider.INSTANCE.onContextDestroy();
        DataManager.MEMORY.onContextDestroy();
        DataManager.FILESYSTEM.onContextDestroy();
        server.stop();
        tokens.stop();
    }

    /** Runs the main looper while waiting up to a minute (a loaded machine) for the condition. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        if (!Boolean.TRUE.equals(condition.call()) && Boolean.getBoolean("grid.dumpThreads")) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + e.getKey().getName() + " " + e.getKey().getState());
                for (StackTraceElement s : e.getValue()) {
                    System.out.println("    at " + s);
                }
            }
        }
        assertTrue("timed out waiting for " + what, Boolean.TRUE.equals(condition.call()));
    }
}
