package com.tallerex.mobile2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneClient;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneToken;

import io.summa.stub.token.TokenService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Chat login, first half: after the app's own login, SteppingStoneClient trades the login token
 * for a chat access token at the token service the app's settings point to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatTokenLoginTest {

    private final TokenService tokenService = new TokenService();
    private SteppingStoneToken token;
    private Throwable error;

    @Before
    public void pointSettingsAtTokenService() throws Exception {
        String url = tokenService.start(0);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(ChatServerSettings.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(ChatServerSettings.KEY_TOKEN_SERVICE_URL, url).commit();
        ChatServerSettings.init(context);
    }

    @After
    public void stop() {
        tokenService.stop();
    }

    private void fetch(String loginToken) {
        new SteppingStoneClient().fetchToken(loginToken, new SteppingStoneClient.TokenCallback2() {
            @Override
            public void onSuccess(SteppingStoneToken t) {
                token = t;
            }

            @Override
            public void onError(Throwable throwable) {
                error = throwable;
            }
        });
    }

    private static String jwt(String payload) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".sig";
    }

    @Test
    public void loginTokenIsExchangedForChatToken() {
        long exp = System.currentTimeMillis() / 1000 + 600;
        fetch(jwt("{\"sub\":\"alice\",\"exp\":" + exp + "}"));

        assertNull(error);
        assertNotNull(token);
        assertEquals("alice", TokenService.subjectOf(token.getAccessToken()));
    }

    @Test
    public void refusedLoginTokenReachesOnError() {
        fetch(jwt("{\"sub\":\"alice\",\"exp\":1}"));

        assertNull(token);
        assertNotNull(error);
    }
}
