/*
 * Holds call forwarding settings: three forwarding modes (busy, no reply and unconditional), each
 * a nested ForwardingModeDto, plus the parallel-call numbers, an announcement file name and a
 * voicemail record limit. Getter auto-detection is turned off, so serialized output comes from the
 * annotated fields under their PascalCase keys and not from getter names, and unknown keys are
 * skipped when parsing.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForwardingConfigurationDto {
    @JsonProperty("AnnouncementFilename")
    private String mAnnouncementFilename = null;
    /**
     * Each mode stays null when its key is absent, so callers must null-check it before reading
     * its number, state or timeout.
     */
    @JsonProperty("Busy")
    private ForwardingModeDto mBusy = null;
    @JsonProperty("IsParallelCallsEnabled")
    private Boolean mIsParallelCallsEnabled = null;
    /**
     * Null when MaxRecordLengthForVoiceMail is absent, so unboxing it to an int needs a null check
     * first.
     */
    @JsonProperty("MaxRecordLengthForVoiceMail")
    private Integer mMaxRecordLengthForVoiceMail = null;
    @JsonProperty("NoReply")
    private ForwardingModeDto mNoReply = null;
    /**
     * Starts as an empty ArrayList, so a reply without ParallelNumbers gives an empty list; a JSON
     * null, or a null passed to the setter, replaces it with null.
     */
    @JsonProperty("ParallelNumbers")
    private List<String> mParallelNumbers = new ArrayList<>();
    @JsonProperty("Unconditional")
    private ForwardingModeDto mUnconditional = null;

    public String getAnnouncementFilename() {
        return this.mAnnouncementFilename;
    }

    public ForwardingModeDto getBusy() {
        return this.mBusy;
    }

    /**
     * A Boolean wrapper that is null when the key is absent, so unboxing it in a condition can
     * throw.
     */
    public Boolean getIsParallelCallsEnabled() {
        return this.mIsParallelCallsEnabled;
    }

    public Integer getMaxRecordLengthForVoiceMail() {
        return this.mMaxRecordLengthForVoiceMail;
    }

    public ForwardingModeDto getNoReply() {
        return this.mNoReply;
    }

    public List<String> getParallelNumbers() {
        return this.mParallelNumbers;
    }

    public ForwardingModeDto getUnconditional() {
        return this.mUnconditional;
    }

    public void setAnnouncementFilename(String announcementFilename) {
        this.mAnnouncementFilename = announcementFilename;
    }

    public void setBusy(ForwardingModeDto busy) {
        this.mBusy = busy;
    }

    public void setIsParallelCallsEnabled(Boolean isParallelCallsEnabled) {
        this.mIsParallelCallsEnabled = isParallelCallsEnabled;
    }

    public void setMaxRecordLengthForVoiceMail(Integer maxRecordLengthForVoiceMail) {
        this.mMaxRecordLengthForVoiceMail = maxRecordLengthForVoiceMail;
    }

    public void setNoReply(ForwardingModeDto noReply) {
        this.mNoReply = noReply;
    }

    public void setParallelNumbers(List<String> parallelNumbers) {
        this.mParallelNumbers = parallelNumbers;
    }

    public void setUnconditional(ForwardingModeDto unconditional) {
        this.mUnconditional = unconditional;
    }
}
