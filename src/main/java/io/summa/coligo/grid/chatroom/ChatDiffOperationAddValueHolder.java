/*
 * Plain container that carries up to three parsed diff values together: a full chat add value, a
 * last-message value and a member diff. No logic links them, so any slot may be null and readers
 * must check which ones were set.
 */
package io.summa.coligo.grid.chatroom;

public class ChatDiffOperationAddValueHolder {

    private ChatDiffOperationAddValue chatDiffOperationAddValue;
    private ChatLastMessage chatDiffOperationLastMessageValue;
    private ChatMembersDiffOperation chatMembersDiffOperation;

    public ChatDiffOperationAddValue getChatDiffOperationAddValue() {
        return chatDiffOperationAddValue;
    }

    public ChatLastMessage getChatDiffOperationLastMessageValue() {
        return chatDiffOperationLastMessageValue;
    }

    public ChatMembersDiffOperation getChatMembersDiffOperation() {
        return chatMembersDiffOperation;
    }

    public void setChatDiffOperationAddValue(
        ChatDiffOperationAddValue chatDiffOperationAddValue) {
        this.chatDiffOperationAddValue = chatDiffOperationAddValue;
    }

    public void setChatDiffOperationLastMessageValue(
        ChatLastMessage chatDiffOperationLastMessageValue) {
        this.chatDiffOperationLastMessageValue = chatDiffOperationLastMessageValue;
    }

    public void setChatMembersDiffOperation(
        ChatMembersDiffOperation chatMembersDiffOperation) {
        this.chatMembersDiffOperation = chatMembersDiffOperation;
    }
}
