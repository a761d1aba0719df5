/*
 * Checks rules other jobs rest on. A failed sign-in must leave no token in TokenCache. The token
 * the fixture already holds is a three-part JWT, and mapping a token requires an exp claim.
 * CallPriority relevance also depends on the service version. The jwt helper builds test tokens
 * from a fixed header and given claims, and the reported server version is changed through
 * f.server.state() between calls.
 */
package com.tallerex.mobile2019.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.connection.SessionInfo;
import com.tallerex.mobile2019.connectivity.exception.ConnectivityRuntimeException;
import com.tallerex.mobile2019.data.entity.dto.AccessTokenDto;
import com.tallerex.mobile2019.data.entity.mapper.AccessTokenEntityDataMapper;
import com.tallerex.mobile2019.device.CallPriority;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Rules the jobs rest on: sign-in, the access token, the server-version gate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RulesTest {
    private DataFixture f;

    @Before
    public void setUp() throws Exception {
        f = new DataFixture();
    }

    @After
    public void tearDown() {
        if (f != null) {
            f.close();
        }
    }

    /**
     * Joins URL-safe, unpadded Base64 of a fixed header and the given claims JSON with a fixed
     * third segment. The result has the three dot-separated parts the mapper splits.
     */
    private static String jwt(String claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        return b64.encodeToString("{\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".c2ln";
    }

    @Test
    public void wrongPasswordIsRejectedAndNoTokenIsKept() throws Exception {
        try {
            // A wrong password must make login throw ConnectivityRuntimeException.
            f.api.login("alice", "wrong", 10000, 10000, 10000);
            fail("sign-in with a wrong password must fail");
        } catch (ConnectivityRuntimeException expected) {
            // AuthenticationFailed / Unauthorized
        }
        try {
            // A new TokenCache reads what is stored. The "AccessToken not available" error shows
            // that nothing was kept.
            new TokenCache(f.context).getAccessToken();
            fail("no token may be left after a failed sign-in");
        } catch (RuntimeException expected) {
            assertEquals("AccessToken not available", expected.getMessage());
        }
    }

    @Test
    public void accessTokenIsAJwtWithExpiryAndSurvivesRestart() throws Exception {
        // No sign-in runs in this test, so the token read by a new TokenCache instance was left by
        // the fixture. Its retryCount carries the user id 7, as the mapped DTOs below also show.
        SessionInfo session = new TokenCache(f.context).getAccessToken();
        assertEquals(Integer.valueOf(7), session.retryCount);
        assertEquals(3, session.token.split("\\.").length);

        // Claims with sub but no exp; the mapper refuses the token by throwing.
        AccessTokenDto noExpiry = new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                "{\"AccessToken\":\"" + jwt("{\"sub\":\"7\"}") + "\",\"UserId\":7}", AccessTokenDto.class);
        try {
            AccessTokenEntityDataMapper.transform(noExpiry);
            fail("a token without exp must be refused");
        } catch (NullPointerException expected) {
            // getExpirationTimeSeconds() is null
        }
        // The same claims plus exp map successfully, and retryCount takes UserId 7.
        AccessTokenDto withExpiry = new com.fasterxml.jackson.databind.ObjectMapper().readValue(
                "{\"AccessToken\":\"" + jwt("{\"sub\":\"7\",\"exp\":4102444800}") + "\",\"UserId\":7}", AccessTokenDto.class);
        assertEquals(Integer.valueOf(7), AccessTokenEntityDataMapper.transform(withExpiry).retryCount);
    }

    @Test
    public void serverVersionGate() {
        f.server.state().setServiceVersion(11, 9, 5, 0);
        Version old = f.api.getServiceVersion().toBlocking().first();
        assertEquals("11.9.5.0", old.toString());
        assertFalse(CallPriority.isRelevant(old));

        f.server.state().setServiceVersion(11, 10, 0, 0);
        assertTrue(CallPriority.isRelevant(f.api.getServiceVersion().toBlocking().first()));
        f.server.state().setServiceVersion(13, 0, 0, 0);
        assertTrue(CallPriority.isRelevant(f.api.getServiceVersion().toBlocking().first()));
    }
}
