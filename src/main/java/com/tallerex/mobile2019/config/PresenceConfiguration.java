package com.tallerex.mobile2019.config;

/** User presence configuration for away mode, appointment and do not disturb state. */
public class PresenceConfiguration {

    /**
     * Expirations are held as raw strings and never parsed here.
     */
    private String mAppointmentExpiration = null;
    private String mAppointmentText = null;
    private String mAwayText = null;
    /**
     * Flags are Boolean, so null means not set and differs from false. Unboxing a null into
     * boolean throws NullPointerException.
     */
    private Boolean mDoNotDisturb = null;
    private String mExpiration = null;
    private Boolean mIsAway = null;
    /**
     * Kept as delivered; no mapping of the number happens in this class.
     */
    private Integer mLoginDeviceType = null;

    /**
     * The expiration of the appointment or null.
     *
     * @return Appointment expiration
     */
    public String getAppointmentExpiration() {
        return mAppointmentExpiration;
    }

    /**
     * The user's appointment message if set.
     *
     * @return The text of the appointment message
     */
    public String getAppointmentText() {
        return mAppointmentText;
    }

    /**
     * The user's away message.
     *
     * @return The text of the message for the away state
     */
    public String getAwayText() {
        return mAwayText;
    }

    /**
     * The expiration information or null.
     *
     * @return Expiration
     */
    public String getExpiration() {
        return mExpiration;
    }

    /**
     * Login device type.
     *
     * @return Login device type
     */
    public Integer getLoginDeviceType() {
        return mLoginDeviceType;
    }

    /**
     * The user's do not disturb state.
     *
     * @return The current do not disturb state
     */
    public Boolean getDoNotDisturb() {
        return mDoNotDisturb;
    }

    /**
     * Away mode is currently active
     *
     * @return Is the user is away
     */
    public Boolean getAway() {
        return mIsAway;
    }

    public void setAppointmentExpiration(String appointmentExpiration) {
        mAppointmentExpiration = appointmentExpiration;
    }

    public void setAppointmentText(String appointmentText) {
        mAppointmentText = appointmentText;
    }

    public void setAwayText(String awayText) {
        mAwayText = awayText;
    }

    public void setDoNotDisturb(Boolean doNotDisturb) {
        mDoNotDisturb = doNotDisturb;
    }

    public void setExpiration(String expiration) {
        mExpiration = expiration;
    }

    public void setAway(Boolean away) {
        mIsAway = away;
    }

    public void setLoginDeviceType(Integer loginDeviceType) {
        mLoginDeviceType = loginDeviceType;
    }

    /**
     * Strings are quoted and may print as 'null'. Boolean and Integer fields print bare.
     */
    @Override
    public String toString() {
        return "PresenceConfiguration{" +
                "mAppointmentExpiration='" + mAppointmentExpiration + '\'' +
                ", mAppointmentText='" + mAppointmentText + '\'' +
                ", mAwayText='" + mAwayText + '\'' +
                ", mDoNotDisturb=" + mDoNotDisturb +
                ", mExpiration='" + mExpiration + '\'' +
                ", mIsAway=" + mIsAway +
                ", mLoginDeviceType=" + mLoginDeviceType +
                '}';
    }
}
