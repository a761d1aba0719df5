/*
 * Models one chat message and maps it to and from a GridEntityDTO for the local store. instantiate
 * writes each persisted field under its DB key, and populateWithData reads the same keys back. The
 * enums are written as lowercase text and read back by upper-casing that text for valueOf.
 * Identity rests on the local id: equals, hashCode and the provider's contains and indexOf lookups
 * all use it. Ordering by creation time, through compareTo, lets cached lists stay sorted for
 * binary search.
 */
package io.summa.coligo.grid.chat;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.YodaTimeHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class ChatMessage extends PersistableModel implements Comparable<ChatMessage> {
    // Fields
    public static final String ID = "id";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String CREATED_AT = "created_at";
    public static final String LOCAL_ID = "local_id";
    public static final String MESSAGE_TYPE = "message_type";
    public static final String STATUS = "status";
    public static final String FLAGS = "flags";

    // Message types
    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_IMAGE = "image";
    public static final String MESSAGE_TYPE_VIDEO = "video";
    public static final String MESSAGE_TYPE_AUDIO = "audio";
    public static final String MESSAGE_TYPE_FILE = "file";
    public static final String MESSAGE_TYPE_KEY = "message";
    public static final String MESSAGE_TYPE_LOCATION = "location";

    // Message flags
    public static final String MESSAGE_FLAG_DELETED = "deleted";
    public static final String MESSAGE_FLAG_EDITED = "edited";

    // Content
    public static final String DATA = "data";
    public static final String CONTENT = "content";
    public static final String TYPE = "type";
    public static final String TYPE_MESSAGE = "message";
    public static final String MESSAGE_DATA = "message_data";

    // Data DB keys
    public static final String DB_CREATED_AT = "created_at";
    private static final String DB_DIRECTION = "direction";
    private static final String DB_FLAGS = "flags";
    private static final String DB_FROM = "from";
    private static final String DB_ID = "id";
    private static final String DB_LOCAL_ID = "local_id";
    private static final String DB_STATUS = "status";
    private static final String DB_MESSAGE_TYPE = "message_type";
    public static final String DB_ROOM_ID = "room_id";
    private static final String DB_TO = "to";
    private static final String DB_MESSAGE_DATA = "message_data";
    private static final String DB_DURATION = "duration";
    private static final String DB_STATE = "state";

    /**
     * These three strings match the text of the SEEN, SENDING and SENT constants in Status.
     */
    public static final String SEEN = "seen";
    public static final String SENDING = "sending";
    public static final String SENT = "sent";
    /**
     * Store identifier that getIdentifier returns, and that the provider passes to select and nuke
     * for this entity kind.
     */
    public static final String CHAT_MESSAGE_DB = "chat_message_db";
    /**
     * Null marks a deleted message in isDeleted and is stored as a null map.
     */
    private ChatMessageData chatMessageData;
    private File file;
    private String createdAt;
    private Direction direction;
    private int fileDuration;
    private List<String> flags;
    private String fromId;
    private String localId;
    /**
     * New messages start as DEFAULT, so populateWithData and the provider's sync overwrite it only
     * when they run.
     */
    private State state = State.DEFAULT;
    private String messageType;
    private String roomId;
    private String serverId;
    private Status status;
    private String to;
    /**
     * Only held in memory: neither instantiate nor populateWithData touches it.
     */
    private int progress;

    /**
     * Matches only objects whose class is exactly ChatMessage, not subclasses, and compares local
     * ids only. The receiver's own local id is not null-checked, only the argument's via equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        Class objClass = obj.getClass();
        if (!ChatMessage.class.equals(objClass))
            return false;
        ChatMessage message = (ChatMessage) obj;
        return message.getLocalId().equals(getLocalId());
    }

    public ChatMessageData getChatMessageData() {
        return chatMessageData;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Direction getDirection() {
        return direction;
    }

    public int getFileDuration() {
        return fileDuration;
    }

    public List<String> getFlags() {
        return flags;
    }

    public String getFromId() {
        return fromId;
    }

    @Override
    public String getIdentifier() {
        return CHAT_MESSAGE_DB;
    }

    public String getLocalId() {
        return localId;
    }

    public String getMessageType() {
        return messageType;
    }

    public int getProgress() {
        return progress;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getServerId() {
        return serverId;
    }

    public State getState() {
        return state;
    }

    public Status getStatus() {
        return status;
    }

    public String getTo() {
        return to;
    }

    /**
     * A media file counts as downloaded once it is complete or is being played;
     * WAITING_FOR_DOWNLOAD, DOWNLOADING and UPLOADING do not count.
     */
    public boolean hasBeenDownloaded() {
        return state == State.COMPLETE || state == State.PLAYING;
    }

    /**
     * A null flag list counts as not edited; the DELETED flag is not checked here.
     */
    public boolean hasBeenEdited() {
        boolean result = false;
        if (flags != null) {
            for (String flag : flags) {
                if (MESSAGE_FLAG_EDITED.equals(flag)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Requires status to be set, since it is called on the field directly.
     */
    public boolean hasFailedToSend() {
        return status.equals(Status.ERROR);
    }

    /**
     * Agrees with equals for local ids in UUID form. Any other non-null id makes UUID.fromString
     * throw, and a null id fails before hashing.
     */
    @Override
    public int hashCode() {
        return UUID.fromString(getLocalId()).hashCode();
    }

    /**
     * Status, direction and state are written through toString, so each must be non-null. Example:
     * Status.SEEN is stored as "seen". Progress and the file are not written; chatMessageData is
     * flattened to a string map by serialize.
     */
    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO gridEntityDTO = super.instantiate();
        gridEntityDTO.putDataString(DB_ROOM_ID, roomId);
        gridEntityDTO.putDataString(DB_TO, to);
        gridEntityDTO.putDataString(DB_ID, serverId);
        gridEntityDTO.putDataString(DB_FROM, fromId);
        gridEntityDTO.putDataString(DB_STATUS, status.toString());
        gridEntityDTO.putDataStringList(DB_FLAGS, flags);
        gridEntityDTO.putDataString(DB_CREATED_AT, createdAt);
        gridEntityDTO.putDataString(DB_LOCAL_ID, localId);
        gridEntityDTO.putDataString(DB_MESSAGE_TYPE, messageType);
        gridEntityDTO.putDataStringMap(DB_MESSAGE_DATA,
                chatMessageData == null ? null : chatMessageData.serialize());
        gridEntityDTO.putDataString(DB_DIRECTION, direction.toString());
        gridEntityDTO.putDataString(DB_STATE, state.toString());
        gridEntityDTO.putDataInt(DB_DURATION, fileDuration);
        return gridEntityDTO;
    }

    /**
     * Deletion is judged by the absent payload, not by the MESSAGE_FLAG_DELETED flag.
     */
    public boolean isDeleted() {
        return chatMessageData == null;
    }

    /**
     * Text, location and "message" types give false; messageType must be non-null, since equals is
     * called on it.
     */
    public boolean isMultimediaMessage() {
        return messageType.equals(MESSAGE_TYPE_IMAGE) || messageType.equals(MESSAGE_TYPE_VIDEO)
                || messageType.equals(MESSAGE_TYPE_AUDIO) || messageType.equals(MESSAGE_TYPE_FILE);
    }

    /**
     * The local copy of a media message's file (not stored).
     */
    public void setFile(File file) {
        this.file = file;
    }

    public void setChatMessageData(ChatMessageData chatMessageData) {
        this.chatMessageData = chatMessageData;
    }

    public void setCreatedAt(String value) {
        this.createdAt = value;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setFileDuration(int fileDuration) {
        this.fileDuration = fileDuration;
    }

    public void setFlags(List<String> flags) {
        this.flags = flags;
    }

    public void setFromId(String value) {
        this.fromId = value;
    }

    public void setLocalId(String value) {
        this.localId = value;
    }

    public void setMessageType(String value) {
        this.messageType = value;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRoomId(String value) {
        this.roomId = value;
    }

    public void setServerId(String value) {
        this.serverId = value;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTo(String value) {
        this.to = value;
    }

    /**
     * Undated messages sort after dated ones, and two undated ones compare equal. Example: a
     * message dated earlier against one with a null date gives -1, so the dated one comes first.
     * Dated messages compare by the millisecond value the helper parses.
     */
    @Override
    public int compareTo(ChatMessage other) {
        String thisDateString = getCreatedAt();
        String otherDateString = other.getCreatedAt();
        if (thisDateString == null && otherDateString == null)
            return 0;
        if (thisDateString == null)
            return 1;
        if (otherDateString == null)
            return -1;
        long thisDate = YodaTimeHelper.parseDateToMillis(thisDateString);
        long otherDate = YodaTimeHelper.parseDateToMillis(otherDateString);
        return Long.compare(thisDate, otherDate);
    }

    /**
     * Reverses instantiate key by key. Each enum string is upper-cased with Locale.ROOT so locale
     * rules cannot change the letters. Example: "waiting_for_download" becomes
     * "WAITING_FOR_DOWNLOAD" and maps to State.WAITING_FOR_DOWNLOAD. The status, direction and
     * state entries must exist, or toUpperCase fails on null.
     */
    @Override
    public ChatMessage populateWithData(GridEntityDTO gridEntityDTO) {
        super.populateWithData(gridEntityDTO);

        setRoomId(gridEntityDTO.getDataString(DB_ROOM_ID));
        setTo(gridEntityDTO.getDataString(DB_TO));
        setServerId(gridEntityDTO.getDataString(DB_ID));
        setFromId(gridEntityDTO.getDataString(DB_FROM));
        setStatus(Status.valueOf(gridEntityDTO.getDataString(DB_STATUS).toUpperCase(Locale.ROOT)));
        setFlags(gridEntityDTO.getDataStringList(DB_FLAGS));
        setCreatedAt(gridEntityDTO.getDataString(DB_CREATED_AT));
        setLocalId(gridEntityDTO.getDataString(DB_LOCAL_ID));
        setMessageType(gridEntityDTO.getDataString(DB_MESSAGE_TYPE));
        Map<String, String> map = gridEntityDTO.getDataStringMap(DB_MESSAGE_DATA);
        // A missing map restores a deleted message with null data instead of calling deserialize.
        setChatMessageData(map == null ? null : ChatMessageData.deserialize(map));
        setDirection(Direction.valueOf(gridEntityDTO.getDataString(DB_DIRECTION).toUpperCase(Locale.ROOT)));
        setState(State.valueOf(gridEntityDTO.getDataString(DB_STATE).toUpperCase(Locale.ROOT)));
        setFileDuration(gridEntityDTO.getDataInteger(DB_DURATION));
        return this;
    }

    /**
     * The lowercase text from toString is the stored form; valueOf needs it upper-cased to find
     * the constant.
     */
    public enum Direction {
        INCOMING("incoming"), OUTGOING("outgoing");

        private final String text;

        Direction(String value) {
            this.text = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Tracks where a message's media stands, from waiting through transfer to playback.
     */
    public enum State {
        DEFAULT("default"), WAITING_FOR_DOWNLOAD("waiting_for_download"), DOWNLOADING("downloading"),
        UPLOADING("uploading"), COMPLETE("complete"), PLAYING("playing");


        private final String text;

        State(String value) {
            this.text = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Delivery status of a message, stored as its lowercase text.
     */
    public enum Status {
        SENDING("sending"), SENT("sent"), SEEN("seen"), ERROR("error");

        private final String text;

        Status(String value) {
            this.text = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
