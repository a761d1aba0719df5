package io.summa.coligo.grid.chat;

/**
 * A status change of a message (chat:message_status): the message id and its new status.
 */
public class ChatMessageStatus {

    private String status;
    private String statusId;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }
}
