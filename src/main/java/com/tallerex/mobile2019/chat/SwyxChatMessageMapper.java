/*
 * Translates chat messages in both directions between the Grid library's ChatMessage and the app's
 * SwyxChatMessage. toSwyxMessage and toChatMessage copy ids, timestamps and flags as they are.
 * Direction, status, state and message type go through small private helpers, mostly in matching
 * pairs. mapMessages is a loop over toSwyxMessage. Each helper has its own fallback for unmatched
 * or null input, and these fallbacks are not symmetric, so an unlisted value can change after a
 * round trip. Apart from its logger, the mapper holds no state, so one instance can serve any
 * number of calls.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts messages in both directions between the Grid ChatMessage and SwyxChatMessage.
 */
public class SwyxChatMessageMapper {
    private static final AppLog LOG = AppLog.forClass(SwyxChatMessageMapper.class);

    private SwyxChatMessage.MessageDirection toSwyxDirection( ChatMessage.Direction chatDirection){
        // A null or unlisted direction becomes INCOMING. toChatDirection does the same in reverse.
        SwyxChatMessage.MessageDirection swyxDirection = SwyxChatMessage.MessageDirection.INCOMING;
        if (chatDirection == ChatMessage.Direction.INCOMING) {
            swyxDirection = SwyxChatMessage.MessageDirection.INCOMING;
        } else if (chatDirection == ChatMessage.Direction.OUTGOING) {
            swyxDirection = SwyxChatMessage.MessageDirection.OUTGOING;
        }

        return swyxDirection;
    }

    private SwyxChatMessage.MessageState toSwyxState(ChatMessage.State chatState) {
        // DEFAULT is kept when the switch matches no case.
        SwyxChatMessage.MessageState swyxState = SwyxChatMessage.MessageState.DEFAULT;
        // chatState must be non-null, since a switch on a null enum throws NullPointerException.
        // Unlisted states map to DEFAULT.
        switch (chatState){
            case WAITING_FOR_DOWNLOAD:
                swyxState = SwyxChatMessage.MessageState.WAITING_FOR_DOWNLOAD;
                break;
            case DOWNLOADING:
                swyxState = SwyxChatMessage.MessageState.DOWNLOADING;
                break;
            case UPLOADING:
                swyxState = SwyxChatMessage.MessageState.UPLOADING;
                break;
            case COMPLETE:
                swyxState = SwyxChatMessage.MessageState.COMPLETE;
                break;
            case PLAYING:
                swyxState = SwyxChatMessage.MessageState.PLAYING;
                break;
            default: break;
        }

        return swyxState;
    }

    /**
     * Mirrors toSwyxState, but here null input is accepted rather than thrown on.
     */
    private ChatMessage.State toChatState(SwyxChatMessage.MessageState swyxState) {
        ChatMessage.State chatState = ChatMessage.State.DEFAULT;
        // Here null is allowed and falls back to DEFAULT.
        if (swyxState != null) {
            switch (swyxState) {
                case WAITING_FOR_DOWNLOAD:
                    chatState = ChatMessage.State.WAITING_FOR_DOWNLOAD;
                    break;
                case DOWNLOADING:
                    chatState = ChatMessage.State.DOWNLOADING;
                    break;
                case UPLOADING:
                    chatState = ChatMessage.State.UPLOADING;
                    break;
                case COMPLETE:
                    chatState = ChatMessage.State.COMPLETE;
                    break;
                case PLAYING:
                    chatState = ChatMessage.State.PLAYING;
                    break;
                default: break;
            }
        }

        return chatState;
    }


    /**
     * Example: SEEN maps to SEEN, while any Grid status not listed below maps to UNKNOWN.
     */
    private SwyxChatMessage.MessageStatus toSwyxStatus(ChatMessage.Status chatStatus){
        // chatStatus must be non-null. Unlisted statuses map to UNKNOWN.
        SwyxChatMessage.MessageStatus swyxStatus = SwyxChatMessage.MessageStatus.UNKNOWN;
        switch (chatStatus) {
            case SENDING:
                swyxStatus = SwyxChatMessage.MessageStatus.SENDING;
                break;
            case SENT:
                swyxStatus = SwyxChatMessage.MessageStatus.SENT;
                break;
            case SEEN:
                swyxStatus = SwyxChatMessage.MessageStatus.SEEN;
                break;
            case ERROR:
                swyxStatus = SwyxChatMessage.MessageStatus.ERROR;
                break;
            default: break;
        }

        return swyxStatus;
    }

    /**
     * Only OUTGOING changes the starting value, so INCOMING, null and any other constant all give
     * INCOMING.
     */
    private ChatMessage.Direction toChatDirection(SwyxChatMessage.MessageDirection swyxDirection) {
        ChatMessage.Direction chatDirection = ChatMessage.Direction.INCOMING;
        if (swyxDirection == SwyxChatMessage.MessageDirection.INCOMING) {
            chatDirection = ChatMessage.Direction.INCOMING;
        } else if (swyxDirection == SwyxChatMessage.MessageDirection.OUTGOING) {
            chatDirection = ChatMessage.Direction.OUTGOING;
        }

        return chatDirection;
    }

    private String toChatTypeName(SwyxChatMessage.MessageType swyxType){
        // These strings must match the ones toSwyxMessage switches on. An unlisted type gives "",
        // which toSwyxMessage reads back as MESSAGE.
        String chatType = "";
        // swyxType must be non-null, because a switch on a null enum throws NullPointerException.
        switch (swyxType) {
            case MESSAGE:
                chatType = "text";
                break;
            case IMAGE:
                chatType="image";
                break;
            case FILE:
                chatType = "file";
                break;
            case VIDEO:
                chatType = "video";
                break;
            default:
        }

        return chatType;
    }

    /**
     * Every non-null input gets a Grid status. A null swyxStatus throws NullPointerException at
     * the switch.
     */
    private ChatMessage.Status toChatStatus(SwyxChatMessage.MessageStatus swyxStatus) {
        ChatMessage.Status chatStatus;

        // UNKNOWN and any unlisted status map to ERROR. So a Grid status outside the four listed
        // comes back as ERROR after a round trip through UNKNOWN.
        switch (swyxStatus) {
            case SENDING:
                chatStatus = ChatMessage.Status.SENDING;
                break;
            case SENT:
                chatStatus = ChatMessage.Status.SENT;
                break;
            case SEEN:
                chatStatus = ChatMessage.Status.SEEN;
                break;
            case ERROR:
                chatStatus = ChatMessage.Status.ERROR;
                break;
            default:
                chatStatus = ChatMessage.Status.ERROR;
        }

        return chatStatus;
    }

    /**
     * The result has one entry per input message, in the same order. An empty list gives an empty
     * ArrayList, and a null list throws at the loop.
     */
    public List<SwyxChatMessage> mapMessages(List<ChatMessage> messages) {
        List<SwyxChatMessage> swyxMessages = new ArrayList<>();
        for (ChatMessage message:messages) {
            SwyxChatMessage swyxMessage = toSwyxMessage(message);
            swyxMessages.add(swyxMessage);
        }

        return swyxMessages;
    }

    /**
     * Builds a new ChatMessage from the app model. Example: a MESSAGE with status SENT and state
     * COMPLETE gives type "text", Status.SENT and State.COMPLETE. fromId is not copied back,
     * although toSwyxMessage reads it.
     */
    public ChatMessage toChatMessage(SwyxChatMessage swyxMessage) {
        ChatMessage chatMessage = new ChatMessage();

        chatMessage.setLocalId(swyxMessage.getLocalId());
        chatMessage.setServerId(swyxMessage.getServerId());
        // Text-only data is created only when the app message has text.
        if (swyxMessage.getTextMessageData() != null) {
            ChatMessageData messageData = new ChatMessageData();
            messageData.setText(swyxMessage.getTextMessageData());
            chatMessage.setChatMessageData(messageData );
        }
        chatMessage.setDirection(toChatDirection(swyxMessage.getDirection()));
        chatMessage.setCreatedAt(swyxMessage.getCreatedAt());
        // getMessageType() must be non-null here, since toChatTypeName switches on it.
        chatMessage.setMessageType(toChatTypeName(swyxMessage.getMessageType()));
        // A null status throws inside toChatStatus, while a null state at the end falls back to
        // DEFAULT.
        chatMessage.setStatus(toChatStatus(swyxMessage.getStatus()));
        // This runs after the text block above, so the object passed here is the message data the
        // message keeps.
        chatMessage.setChatMessageData(swyxMessage.getMessageData());
        chatMessage.setFlags(swyxMessage.getFlags());
        chatMessage.setState(toChatState(swyxMessage.getState()));

        return chatMessage;
    }

    /**
     * Copies ids and sender first, then works out the text and type from the message data. After
     * logging it sets direction, time, type, status, flags and state. Example: type "image" with
     * text "hi" and filename "a.png" gives IMAGE with text "a.png".
     */
    public SwyxChatMessage toSwyxMessage(ChatMessage message) {
        SwyxChatMessage swyxMessage = new SwyxChatMessage();

        swyxMessage.setLocalId(message.getLocalId());
        swyxMessage.setServerId(message.getServerId());
        swyxMessage.setFromId(message.getFromId());

        String chatMessageType = message.getMessageType();
        // Stays MESSAGE unless an image, file or video case below replaces it.
        SwyxChatMessage.MessageType swyxMessageType = SwyxChatMessage.MessageType.MESSAGE;
        // Without message data the type stays MESSAGE whatever the type string says, and no text
        // is set.
        if (message.getChatMessageData() != null) {
            // Hands the Grid data object to the app message, so toChatMessage can pass it back.
            swyxMessage.setMessageData(message.getChatMessageData());
            if (message.getChatMessageData().getText() != null) {
                swyxMessage.setTextMessageData(message.getChatMessageData().getText());
            }
            // chatMessageType must be non-null here. "text" and unlisted strings keep MESSAGE. For
            // image, file and video, a non-null filename replaces the text set above.
            switch (chatMessageType) {
                case "image" : {
                    if (message.getChatMessageData().getFilename() != null){
                        swyxMessage.setTextMessageData(message.getChatMessageData().getFilename());
                    }
                    swyxMessageType = SwyxChatMessage.MessageType.IMAGE;
                }
                break;
                case "file": {
                    if (message.getChatMessageData().getFilename() != null){
                        swyxMessage.setTextMessageData(message.getChatMessageData().getFilename());
                    }
                    swyxMessageType = SwyxChatMessage.MessageType.FILE;
                }
                break;
                case "video": {
                    if (message.getChatMessageData().getFilename() != null){
                        swyxMessage.setTextMessageData(message.getChatMessageData().getFilename());
                    }
                    swyxMessageType = SwyxChatMessage.MessageType.VIDEO;
                }
                break;
                case "text" : {
                }
                break;
            }
        }

        // At trace level this logs the message text.
        LOG.trace("> > > mapToSwyxMessage: " + chatMessageType + ": time: " + message.getCreatedAt()+
                ", state: "+message.getState()+", serverId: "+message.getServerId()+", text: "+swyxMessage.getTextMessageData());
        // Direction tolerates null, but status and state must be non-null, because their helpers
        // switch on them.
        swyxMessage.setDirection(toSwyxDirection(message.getDirection()));
        swyxMessage.setCreatedAt(message.getCreatedAt());
        // Set only after the data block, because swyxMessageType is decided there.
        swyxMessage.setMessageType(swyxMessageType);
        swyxMessage.setStatus(toSwyxStatus(message.getStatus()));
        swyxMessage.setFlags(message.getFlags());
        swyxMessage.setState(toSwyxState(message.getState()));

        return swyxMessage;
    }
}
