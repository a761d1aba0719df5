/*
 * Stand-in for the chat "stepping stone" token service (POST {base}/coligo/token, called by
 * com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneClient). It exchanges the app's PBX
 * login token (Authorization: Bearer ...) for a chat access token that the chat server stand-in
 * accepts on the WebSocket "token" query parameter. Listens on loopback only.
 */
package io.summa.stub.token;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TokenService {

    /** Lifetime of an issued chat token, in seconds. */
    public static final long EXPIRES_IN = 3600;

    private static final Pattern CLAIM = Pattern.compile("\"(sub|unique_name|name|user_id|userId)\"\\s*:\\s*\"?([^\",}]+)\"?");
    private static final Pattern EXP = Pattern.compile("\"exp\"\\s*:\\s*(\\d+)");

    private static final class Grant {
        final String subject;
        final long expiresAtMillis;

        Grant(String subject, long expiresAtMillis) {
            this.subject = subject;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private static final Map<String, Grant> GRANTS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private HttpServer server;

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the base URL, ending in '/'. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/coligo/token", this::handleToken);
        server.start();
        return baseUrl();
    }

    public synchronized String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The user a chat access token was issued for, or null when the token is unknown or expired.
     * The chat server stand-in calls this to authenticate the WebSocket.
     */
    public static String subjectOf(String accessToken) {
        Grant grant = accessToken == null ? null : GRANTS.get(accessToken);
        if (grant == null) {
            return null;
        }
        if (grant.expiresAtMillis < System.currentTimeMillis()) {
            GRANTS.remove(accessToken);
            return null;
        }
        return grant.subject;
    }

    private void handleToken(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "{\"error\":\"method_not_allowed\"}");
                return;
            }
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
                reply(exchange, 401, "{\"error\":\"invalid_request\",\"error_description\":\"missing bearer token\"}");
                return;
            }
            String bearer = auth.substring(7).trim();
            String subject = subjectOfLoginToken(bearer);
            if (subject == null) {
                reply(exchange, 401, "{\"error\":\"invalid_token\",\"error_description\":\"login token expired\"}");
                return;
            }
            byte[] raw = new byte[24];
            RANDOM.nextBytes(raw);
            String accessToken = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
            GRANTS.put(accessToken, new Grant(subject, System.currentTimeMillis() + EXPIRES_IN * 1000));
            reply(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\",\"expires_in\":" + EXPIRES_IN + "}");
        } finally {
            exchange.close();
        }
    }

    /**
     * A JWT login token gives its user claim and must not be expired; any other opaque token
     * stands for itself.
     */
    static String subjectOfLoginToken(String bearer) {
        String[] parts = bearer.split("\\.");
        if (parts.length != 3) {
            return bearer;
        }
        String payload;
        try {
            payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return bearer;
        }
        Matcher exp = EXP.matcher(payload);
        if (exp.find() && Long.parseLong(exp.group(1)) * 1000 < System.currentTimeMillis()) {
            return null;
        }
        Matcher claim = CLAIM.matcher(payload);
        return claim.find() ? claim.group(2).trim() : bearer;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
