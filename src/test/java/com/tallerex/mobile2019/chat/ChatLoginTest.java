/*
 * Tests the chat login steps on their own. The first test runs the full harness login and checks
 * the chat user id carried by the login-done intent. The second gives SteppingStoneClient an
 * expired token directly and expects the error callback instead of a token. The servers are
 * stopped after each test.
 */
package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneClient;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Chat login after the app's own login: SteppingStoneClient trades the login token for a chat
 * token at the token service the settings name, and ChatFacade connects to the chat server with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SwyxGridApplication.class)
public class ChatLoginTest {

    private final ChatHarness harness = new ChatHarness();

    @After
    public void stop() {
        harness.stop();
    }

    @Test
    public void chatLogsInWithTokenAndAnnouncesChatUser() throws Exception {
        ChatFacade chat = harness.start(RuntimeEnvironment.getApplication());

        Intent loginDone = harness.login(chat, harness.bus, "alice");

        // The id in the intent must be the one the chat server assigned to alice, not her login
        // name.
        assertEquals(harness.server.userId("alice"), loginDone.getStringExtra("CHAT_USER_ID_TAG"));
    }

    @Test
    public void expiredLoginTokenGetsNoChatToken() throws Exception {
        // Only the servers and settings are set up here. No facade is built, so ChatServerSettings
        // is initialised from the application directly before the client uses it.
        harness.startServers(RuntimeEnvironment.getApplication());
        ChatServerSettings.init(RuntimeEnvironment.getApplication());
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        // A JWT-shaped token made of an unpadded base64url header and payload and a literal sig
        // part. Its exp of 1 is one second after the Unix epoch, long past.
        String expired = b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString("{\"sub\":\"alice\",\"exp\":1}".getBytes(StandardCharsets.UTF_8)) + ".sig";
        final SteppingStoneToken[] token = new SteppingStoneToken[1];
        final Throwable[] error = new Throwable[1];

        new SteppingStoneClient().fetchToken(expired, new SteppingStoneClient.TokenCallback() {
            @Override
            public void onSuccess(SteppingStoneToken t) {
                token[0] = t;
            }

            @Override
            public void onError(Throwable throwable) {
                error[0] = throwable;
            }
        });

        // Both checks run right after fetchToken returns, so its callback must have run by then,
        // and only onError may have fired.
        assertNull(token[0]);
        assertNotNull(error[0]);
    }
}
