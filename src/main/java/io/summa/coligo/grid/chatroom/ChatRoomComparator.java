package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.helper.YodaTimeHelper;
import android.text.TextUtils;
import java.util.Comparator;

/**
 * Orders chats newest first: by the time of their last message (ISO-8601 text, compared as time), chats without messages last, then by chat id.
 */
public class ChatRoomComparator implements Comparator<ChatRoom> {

    @Override
    public int compare(ChatRoom lhs, ChatRoom rhs) {
        long left = time(lhs);
        long right = time(rhs);
        if (left != right) {
            return left > right ? -1 : 1;
        }
        String leftId = lhs.getChatId() != null ? lhs.getChatId() : "";
        String rightId = rhs.getChatId() != null ? rhs.getChatId() : "";
        return leftId.compareTo(rightId);
    }

    private static long time(ChatRoom chatRoom) {
        String createdAt = chatRoom.getLastMessageCreatedAt();
        if (TextUtils.isEmpty(createdAt)) {
            return Long.MIN_VALUE;
        }
        try {
            return YodaTimeHelper.parseDateToMillis(createdAt);
        } catch (IllegalArgumentException e) {
            return Long.MIN_VALUE;
        }
    }
}
