/*
 * Builds empty JSON request bodies for avatar calls and copies the link fields of a server reply
 * into an Avatar under the upload or download prefix.
 */
package io.summa.coligo.grid.avatar;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public class AvatarMapper {

    private static final String LINK = "link";
    private static final String RESPONSE = "response";

    /**
     * Each of the three request builders returns a new, empty object node.
     */
    public static JsonNode mapAvatarDeleteLink() {

        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.createObjectNode();
    }

    public static JsonNode mapAvatarDownloadLink() {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.createObjectNode();
    }

    public static JsonNode mapAvatarUploadLink() {
        ObjectMapper objectMapper = new ObjectMapper();
        return objectMapper.createObjectNode();
    }

    public static Avatar mapDownloadEnvelopeToAvatar(Avatar currentInstance, JsonNode avatarObject) {
        // A null instance gets a new Avatar. Otherwise the given one is changed and returned, so
        // its upload entries stay next to the new download ones.
        if (currentInstance == null) {
            currentInstance = new Avatar();
        }
        // Expects a reply shaped like {"response":{"link":{...}}}. Jackson's get returns null for
        // a missing field, so a missing level or field here throws NullPointerException.
        avatarObject = avatarObject.get(RESPONSE).get(LINK);

        String downloadPrefix = Avatar.DOWNLOAD_PREFIX;
        currentInstance.setValue(downloadPrefix + Avatar.PROTOCOL, avatarObject.get(Avatar.PROTOCOL).asText());
        currentInstance.setValue(downloadPrefix + Avatar.ADDRESS, avatarObject.get(Avatar.ADDRESS).asText());
        // asText turns a numeric port such as 443 into "443", which the link builders then join as
        // text.
        currentInstance.setValue(downloadPrefix + Avatar.PORT, avatarObject.get(Avatar.PORT).asText());
        currentInstance.setValue(downloadPrefix + Avatar.PATH, avatarObject.get(Avatar.PATH).asText());
        return currentInstance;
    }

    public static Avatar mapUploadEnvelopeToAvatar(Avatar currentInstance, JsonNode avatarObject) {
        if (currentInstance == null) {
            currentInstance = new Avatar();
        }
        avatarObject = avatarObject.get(RESPONSE).get(LINK);

        String uploadPrefix = Avatar.UPLOAD_PREFIX;
        currentInstance.setValue(uploadPrefix + Avatar.PROTOCOL, avatarObject.get(Avatar.PROTOCOL).asText());
        currentInstance.setValue(uploadPrefix + Avatar.ADDRESS, avatarObject.get(Avatar.ADDRESS).asText());
        currentInstance.setValue(uploadPrefix + Avatar.PORT, avatarObject.get(Avatar.PORT).asText());
        currentInstance.setValue(uploadPrefix + Avatar.PATH, avatarObject.get(Avatar.PATH).asText());
        // Only the upload reply carries a token; the download mapping reads four fields, while
        // this one reads five.
        currentInstance.setValue(uploadPrefix + Avatar.TOKEN, avatarObject.get(Avatar.TOKEN).asText());
        return currentInstance;
    }

}
