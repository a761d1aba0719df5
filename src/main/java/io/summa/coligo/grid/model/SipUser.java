/*
 * Holds a name, a number and a SIP URI as plain mutable strings. The one-argument constructor sets
 * only the URI, leaving name and number null.
 */
package io.summa.coligo.grid.model;

public class SipUser{

    private String mName;
    private String mNumber;
    private String mSipUri;

    public SipUser(){}

    public String getName() {
        return mName;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getSipUri() {
        return mSipUri;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public void setNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setSipUri(String mSipUri) {
        this.mSipUri = mSipUri;
    }

    @Override
    public String toString() {
        // Prints the name and the URI only; the number is left out of the output.
        return "SipUser{" +
                "mName='" + mName + '\'' +
                ", mSipUri='" + mSipUri + '\'' +
                '}';
    }

    public SipUser(String sipUri) {
        mSipUri = sipUri;
    }
}
