/*
 * Describes a sound to play: a raw resource id, an optional ringtone id and display name, an
 * optional pattern and a repeat value, all fixed at construction. Of the static constants, only
 * the two ringing tones carry a pattern. Equality and hashing use only the resource id and the
 * ringtone id.
 */
package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.R;

import java.io.File;
import java.util.Arrays;

public class SoundMedia {

    /**
     * Each pattern constructor copies this array, so an instance keeps the values the array held
     * when that instance was built.
     */
    public static final long[] RINGTONE_PATTERN = new long[]{0L, 1500L, 1000L, 1500L, 1000L};

    public static final SoundMedia DIAL_TONE_ALERTING     = new SoundMedia(R.raw.dialtonealerting, 0);
    public static final SoundMedia DIAL_TONE_BUSY         = new SoundMedia(R.raw.dialtonebusy, 0);
    /**
     * Same resource and repeat as DIAL_TONE_BUSY, so equals treats the two constants as equal even
     * though they are separate objects.
     */
    public static final SoundMedia DIAL_TONE_BUSY_ALT     = new SoundMedia(R.raw.dialtonebusy, 0);
    public static final SoundMedia CALL_WAITING_TONE      = new SoundMedia(R.raw.dialtonecallwaiting, 0);
    public static final SoundMedia RINGING_INTERNAL       = new SoundMedia(R.raw.ringinginternal, RINGTONE_PATTERN, 2);
    public static final SoundMedia RINGING_EXTERNAL       = new SoundMedia(R.raw.ringingexternal, RINGTONE_PATTERN, 2);

    private final String displayName;
    private final String ringtoneId;
    private final int systemResource;
    private final File file;
    private final long[] pattern;
    private final int repeat;

    public SoundMedia(int systemResource, int repeat) {
        this.ringtoneId = null;
        this.displayName = null;
        this.systemResource = systemResource;
        this.file = null;
        this.pattern = null;
        this.repeat = repeat;
    }

    public SoundMedia(int systemResource, long[] pattern, int repeat) {
        this.ringtoneId = null;
        this.displayName = null;
        this.systemResource = systemResource;
        this.file = null;
        // The copy keeps later changes to the caller's array out of this instance; a null pattern
        // throws NullPointerException here.
        this.pattern = Arrays.copyOf(pattern, pattern.length);
        this.repeat = repeat;
    }

    public SoundMedia(String ringtoneId, String displayName, int systemResource, long[] pattern, int repeat) {
        this.ringtoneId = ringtoneId;
        this.displayName = displayName;
        this.systemResource = systemResource;
        this.file = null;
        this.pattern = Arrays.copyOf(pattern, pattern.length);
        this.repeat = repeat;
    }

    public int getRepeat() {
        return repeat;
    }

    public String getDisplayName() {
        return displayName;
    }

    public File getFile() {
        return file;
    }

    public String getRingtoneId() {
        return ringtoneId;
    }

    public int getSystemResource() {
        return systemResource;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check means an instance of a subclass never equals a SoundMedia.
        if (o == null || SoundMedia.class != o.getClass()) return false;

        SoundMedia that = (SoundMedia) o;

        if (systemResource != that.systemResource) return false;
        return ringtoneId != null ? ringtoneId.equals(that.ringtoneId) : that.ringtoneId == null;
    }

    public long[] getPattern() {
        // Returns a fresh copy on each call, or null for media built without a pattern.
        return pattern != null ? Arrays.copyOf(pattern, pattern.length) : null;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; with a null ringtoneId the result is 31 * 0 +
        // systemResource, which is the resource id itself.
        int result = ringtoneId != null ? ringtoneId.hashCode() : 0;
        result = 31 * result + systemResource;
        return result;
    }

    @Override
    public String toString() {
        return "SoundMedia{" +
               "displayName='" + displayName + '\'' +
               ", ringtoneID='" + ringtoneId + '\'' +
               ", systemResource=" + systemResource +
               '}';
    }
}
