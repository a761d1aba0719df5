/*
 * Stateless builders for the notification channel's subscribe and unsubscribe payloads, each
 * returning a new JSON object.
 */
package io.summa.coligo.grid.notification;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Payloads of the notification channel: subscribe {"service","token","vendor"}, unsubscribe {} (all) or {"service"}.
 */
public final class NotificationSubscribeMapper {

    public static final String SERVICE = "service";
    public static final String TOKEN = "token";
    public static final String VENDOR = "vendor";

    private NotificationSubscribeMapper() {
    }

    /**
     * A null argument is written as a JSON null, not left out.
     */
    public static JsonNode mapNotificationSubscribe(String service, String token, String vendor) {
        ObjectNode result = new ObjectMapper().createObjectNode();
        result.put(SERVICE, service);
        result.put(TOKEN, token);
        result.put(VENDOR, vendor);
        return result;
    }

    /**
     * The empty object means unsubscribe from everything.
     */
    public static JsonNode mapNotificationUnsubscribe() {
        return new ObjectMapper().createObjectNode();
    }

    /**
     * Narrows the unsubscribe to one service.
     */
    public static JsonNode mapNotificationUnsubscribe(String service) {
        ObjectNode result = new ObjectMapper().createObjectNode();
        result.put(SERVICE, service);
        return result;
    }
}
