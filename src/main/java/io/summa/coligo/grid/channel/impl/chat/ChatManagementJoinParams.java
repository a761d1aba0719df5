package io.summa.coligo.grid.channel.impl.chat;

import io.summa.coligo.grid.base.CommonJoinParams;

/**
 * Join payload of the chat management channel; the join reply brings the user's chat id.
 */
public class ChatManagementJoinParams extends CommonJoinParams {

    private String userId;

    public ChatManagementJoinParams() {
        this(null);
    }

    public ChatManagementJoinParams(String version) {
        super(version);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
