/*
 * Holds two string ids, a meeting id and a member id, with plain accessors and a key constant for
 * each; nothing links or checks the two values.
 */
package io.summa.coligo.grid.model;

public class ChatRoomJoinPayload {

    public final static String MEETING_ID = "meeting_id";
    public final static String MEMBER_ID = "member_id";

    private String meetingId;
    private String memberId;

    public String getMeetingId() {
        return meetingId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
