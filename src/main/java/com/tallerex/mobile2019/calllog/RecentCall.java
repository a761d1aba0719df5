/*
 * Holds one call-log entry as mutable fields, keeping the raw start and end time strings alongside
 * Calendar values derived from them. setStartTime and setEndTime each store the string and then
 * re-parse it at once into startDate or endDate, so the Calendars follow the last string set. The
 * derived dates feed the duration text and the newest-first comparator. Every field, including the
 * derived dates, takes part in equals, hashCode and toString.
 */
package com.tallerex.mobile2019.calllog;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;

public class RecentCall implements Serializable {
    /**
     * Orders calls newest first by swapping the operands of Calendar.compareTo; both calls need a
     * non-null startDate or the comparison throws.
     */
    public static final Comparator<RecentCall> BY_START_DATE_DESC = new Comparator<RecentCall>() {
        @Override
        public int compare(RecentCall a, RecentCall b) {
            return b.getStartDate().compareTo(a.getStartDate());
        }
    };

    /**
     * Boxed types let id, size, tenant, type and user stay null until they are set.
     */
    private Integer callId = null;

    private String calledName = null;
    private String calledNumber = null;
    private String callingName = null;
    private String callingNumber = null;

    private String connectedName = null;
    private String connectedNumber = null;

    /**
     * Direction and state start as their UNDEFINED constants rather than null.
     */
    private CallDirection direction = CallDirection.UNDEFINED;
    private String endTime = null;
    private Integer fileSize = null;
    private String fileUri = null;
    private String startTime = null;
    private RecentCallState state = RecentCallState.UNDEFINED;
    private Integer tenantId = null;
    private Integer type = null;
    private Integer userId = null;
    private String viewedAt = null;
    private String viewedBy = null;
    /**
     * Derived from startTime and endTime by the parse methods below and never set directly from
     * outside; null when parsing threw.
     */
    private Calendar startDate = null;
    private Calendar endDate = null;


    /**
     * Only the id is set here; every other field is filled through setters.
     */
    public RecentCall(Integer callId) {
        this.callId = callId;
    }

    /**
     * Reuses the existing Calendar if there is one. Any exception from parsing, such as a string
     * shorter than eight characters or a non-numeric middle, leaves startDate null. A null
     * startTime instead yields 0 ms, so startDate becomes the epoch instant, not null.
     */
    private void parseStartDate() {
        if (startDate == null) {
            startDate = Calendar.getInstance();
        }
        try {
            startDate.setTimeInMillis(parseStartMillis());
        } catch (Exception e) {
            startDate = null;
        }
    }

    /**
     * Returns 0 when no start date was parsed. With no end date, the call is measured up to the
     * current clock, so the duration of an open call keeps growing.
     */
    private long getDurationMillis() {
        if (getStartDate() == null) {
            return 0;
        } else {
            long timestampStop;
            long timestampStart = getStartDate().getTimeInMillis();
            if (getEndDate() == null) {
                timestampStop = System.currentTimeMillis();
            } else {
                timestampStop = getEndDate().getTimeInMillis();
            }
            return timestampStop - timestampStart;
        }
    }

    // Takes the milliseconds between a six-character prefix and a two-character suffix
    private long parseEndMillis() {
        if (getEndTime() == null) {
            // A missing end time maps to 0 ms, which updateEndDate turns into an epoch Calendar
            // rather than null.
            return 0L;
        } else {
            return Long.valueOf(getEndTime().substring(6, getEndTime().length() - 2));
        }
    }

    // Takes the milliseconds between a six-character prefix and a two-character suffix
    private long parseStartMillis() {
        if (getStartTime() == null) {
            return 0L;
        } else {
            // For a string like "xxxxxx5000yy", substring(6, 10) gives "5000", which is 5000 ms.
            // Long.valueOf throws on non-digits, and the callers catch that.
            return Long.valueOf(getStartTime().substring(6, getStartTime().length() - 2));
        }
    }

    /**
     * Uses the same reuse-or-create and null-on-failure handling as parseStartDate, applied to
     * endDate.
     */
    private void updateEndDate() {
        if (endDate == null) {
            endDate = Calendar.getInstance();
        }
        try {
            endDate.setTimeInMillis(parseEndMillis());
        } catch (Exception e) {
            endDate = null;
        }
    }

    public void setFileUri(String str) {
        this.fileUri = str;
    }

    @Deprecated
    public void setStartTime(String str) {
        this.startTime = str;
        // Re-derives startDate right away so the Calendar matches this string; passing null sets
        // it to the epoch.
        parseStartDate();
    }

    public void setState(RecentCallState callState) {
        this.state = callState;
    }


    public void setTenantId(Integer num) {
        this.tenantId = num;
    }

    public void setType(Integer num) {
        this.type = num;
    }

    public void setUserId(Integer num) {
        this.userId = num;
    }

    public void setViewedAt(String str) {
        this.viewedAt = str;
    }

    public void setViewedBy(String str) {
        this.viewedBy = str;
    }


    public Integer getCallId() {
        return callId;
    }
    public String getCalledName() {
        return calledName;
    }
    public String getCalledNumber() {
        return calledNumber;
    }
    public String getCallingName() {
        return callingName;
    }
    public String getCallingNumber() {
        return callingNumber;
    }


    /**
     * Compares every field, including the derived Calendars, so two calls with the same id but
     * different viewing or file data are unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || RecentCall.class != obj.getClass()) {
            return false;
        }
        RecentCall recentCall = (RecentCall) obj;
        // callId is read without a null check, so this comparison needs a non-null id on this
        // object.
        if (!this.callId.equals(recentCall.callId)) {
            return false;
        }
        if (this.calledName != null ? !this.calledName.equals(recentCall.calledName) : recentCall.calledName != null) {
            return false;
        }
        if (this.calledNumber != null ? !this.calledNumber.equals(recentCall.calledNumber) : recentCall.calledNumber != null) {
            return false;
        }
        if (this.callingName != null ? !this.callingName.equals(recentCall.callingName) : recentCall.callingName != null) {
            return false;
        }
        if (this.callingNumber != null ? !this.callingNumber.equals(recentCall.callingNumber) : recentCall.callingNumber != null) {
            return false;
        }
        if (this.connectedName != null ? !this.connectedName.equals(recentCall.connectedName) : recentCall.connectedName != null) {
            return false;
        }
        if (this.connectedNumber != null ? !this.connectedNumber.equals(recentCall.connectedNumber) : recentCall.connectedNumber != null) {
            return false;
        }
        if (this.direction != recentCall.direction) {
            return false;
        }
        if (this.endTime != null ? !this.endTime.equals(recentCall.endTime) : recentCall.endTime != null) {
            return false;
        }
        if (this.fileSize != null ? !this.fileSize.equals(recentCall.fileSize) : recentCall.fileSize != null) {
            return false;
        }
        if (this.fileUri != null ? !this.fileUri.equals(recentCall.fileUri) : recentCall.fileUri != null) {
            return false;
        }
        if (this.startTime != null ? !this.startTime.equals(recentCall.startTime) : recentCall.startTime != null) {
            return false;
        }
        if (this.state != recentCall.state) {
            return false;
        }
        if (this.tenantId != null ? !this.tenantId.equals(recentCall.tenantId) : recentCall.tenantId != null) {
            return false;
        }
        if (this.type != null ? !this.type.equals(recentCall.type) : recentCall.type != null) {
            return false;
        }
        if (this.userId != null ? !this.userId.equals(recentCall.userId) : recentCall.userId != null) {
            return false;
        }
        if (this.viewedAt != null ? !this.viewedAt.equals(recentCall.viewedAt) : recentCall.viewedAt != null) {
            return false;
        }
        if (this.viewedBy != null ? !this.viewedBy.equals(recentCall.viewedBy) : recentCall.viewedBy != null) {
            return false;
        }
        if (this.startDate != null ? !this.startDate.equals(recentCall.startDate) : recentCall.startDate != null) {
            return false;
        }
        return this.endDate != null ? this.endDate.equals(recentCall.endDate) : recentCall.endDate == null;
    }


    public CallDirection getDirection() { return direction; }
    /**
     * Checks the raw startTime, not startDate, so a start time that is set but cannot be parsed
     * still gives "00:00:00", because the duration falls back to 0. For example, 3,725,000 ms is
     * 3725 s, so h = 1, m = (3725 - 3600) / 60 = 2 and s = 5, giving "01:02:05". Hours beyond 99
     * simply print more digits.
     */
    public String getDurationString() {
        if (getStartTime() == null) {
            return "";
        } else {
            long h, m, s;
            long totalSec = getDurationMillis() / 1000;
            h = totalSec / 3600;
            m = ((totalSec - (h * 3600)) / 60);
            s = (totalSec - (h * 3600) - (m * 60));

            return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
        }
    }

    @Override
    public int hashCode() {
        // Folds in the same fields as equals, in the same order, seeded with callId, so equal
        // objects hash alike; callId must be non-null here too.
        int result = 31 * this.callId.hashCode() + (this.calledName != null ? this.calledName.hashCode() : 0);
        result = 31 * result + (this.calledNumber != null ? this.calledNumber.hashCode() : 0);
        result = 31 * result + (this.callingName != null ? this.callingName.hashCode() : 0);
        result = 31 * result + (this.callingNumber != null ? this.callingNumber.hashCode() : 0);
        result = 31 * result + (this.connectedName != null ? this.connectedName.hashCode() : 0);
        result = 31 * result + (this.connectedNumber != null ? this.connectedNumber.hashCode() : 0);
        result = 31 * result + (this.direction != null ? this.direction.hashCode() : 0);
        result = 31 * result + (this.endTime != null ? this.endTime.hashCode() : 0);
        result = 31 * result + (this.fileSize != null ? this.fileSize.hashCode() : 0);
        result = 31 * result + (this.fileUri != null ? this.fileUri.hashCode() : 0);
        result = 31 * result + (this.startTime != null ? this.startTime.hashCode() : 0);
        result = 31 * result + (this.state != null ? this.state.hashCode() : 0);
        result = 31 * result + (this.tenantId != null ? this.tenantId.hashCode() : 0);
        result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
        result = 31 * result + (this.userId != null ? this.userId.hashCode() : 0);
        result = 31 * result + (this.viewedAt != null ? this.viewedAt.hashCode() : 0);
        result = 31 * result + (this.viewedBy != null ? this.viewedBy.hashCode() : 0);
        result = 31 * result + (this.startDate != null ? this.startDate.hashCode() : 0);
        result = 31 * result + (this.endDate != null ? this.endDate.hashCode() : 0);
        return result;
    }

    public Calendar getEndDate() {
        return endDate;
    }
    public String getEndTime() {
        return endTime;
    }

    public Calendar getStartDate() {
        return startDate;
    }
    public String getStartTime() {
        return startTime;
    }
    public RecentCallState getState() {
        return state;
    }
    public String getViewedAt() { return viewedAt; }


    public void setCalledName(String str) {
        this.calledName = str;
    }
    public void setCalledNumber(String str) {
        this.calledNumber = str;
    }
    public void setCallingName(String str) {
        this.callingName = str;
    }
    public void setCallingNumber(String str) {
        this.callingNumber = str;
    }

    public void setConnectedName(String str) {
        this.connectedName = str;
    }
    public void setConnectedNumber(String str) {
        this.connectedNumber = str;
    }
    public void setDirection(CallDirection callDirection) {
        this.direction = callDirection;
    }
    public void setEndTime(String str) {
        this.endTime = str;
        // Re-derives endDate immediately. Until an end time is set, endDate stays null and the
        // duration runs to the current time.
        updateEndDate();
    }

    public void setFileSize(Integer num) { this.fileSize = num; }


    @Override
    public String toString() {
        // Prints every field, with the Calendars through their own toString and unset fields as
        // the text null.
        return "RecentCall{" +
                "callId=" + callId +
                ", calledName='" + calledName + '\'' +
                ", calledNumber='" + calledNumber + '\'' +
                ", callingName='" + callingName + '\'' +
                ", callingNumber='" + callingNumber + '\'' +
                ", connectedName='" + connectedName + '\'' +
                ", connectedNumber='" + connectedNumber + '\'' +
                ", direction=" + direction +
                ", endTime='" + endTime + '\'' +
                ", fileSize=" + fileSize +
                ", fileUri='" + fileUri + '\'' +
                ", startTime='" + startTime + '\'' +
                ", state=" + state +
                ", tenantId=" + tenantId +
                ", type=" + type +
                ", userId=" + userId +
                ", viewedAt='" + viewedAt + '\'' +
                ", viewedBy='" + viewedBy + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }

}
