/*
 * Read-only Gson model of a chat's last message. The JSON nesting content, data and message_data
 * is mirrored by the inner classes Content, Data and MessageData, matching dotted keys in ChatRoom
 * such as last_message.content.data.message_data.text. No setters exist, so values come only from
 * deserialization, and absent keys leave null, 0 or 0.0.
 */
package io.summa.coligo.grid.chatroom;

import com.google.gson.annotations.SerializedName;

public class ChatLastMessage {

    @SerializedName("content")
    private Content content;
    @SerializedName("created_at")
    private String createdAt;
    private String from;

    public Content getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFrom() {
        return from;
    }

    public class Content {

        private Data data;
        private String type;

        public Data getData() {
            return data;
        }

        public String getType() {
            return type;
        }
    }

    public class Data {

        /**
         * The Java field is named data but the JSON key is message_data, and the getter is
         * getMessageData.
         */
        @SerializedName("message_data")
        private MessageData data;
        @SerializedName("message_type")
        private String messageType;

        public MessageData getMessageData() {
            return data;
        }

        public String getMessageType() {
            return messageType;
        }
    }

    public class MessageData {

        @SerializedName("file_service_id")
        private String fileServiceId;
        /**
         * Primitive doubles, so a missing coordinate reads as 0.0.
         */
        @SerializedName("latitude")
        private double latitude;
        @SerializedName("longitude")
        private double longitude;
        private int size;
        @SerializedName("text")
        private String text;
        private String type;
        private int zoom;

        public String getFileServiceId() {
            return fileServiceId;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public int getSize() {
            return size;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public int getZoom() {
            return zoom;
        }
    }
}
