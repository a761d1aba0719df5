/*
 * Holds a serializable four-part version in which each field may be null. toString prints the
 * parts as major.minor.patch.build, with null shown as 0.
 */
package com.tallerex.mobile2019.config;

import java.io.Serializable;

public class Version implements Serializable {

    private Integer mPatch;
    private Integer mMajor;
    private Integer mMinor;
    private Integer mBuild;

    public Version() {
        mPatch = null;
        mMajor = null;
        mMinor = null;
        mBuild = null;
    }

    private int valueOrZero(Integer val) {
        return val == null ? 0 : val;
    }

    public Integer getPatch() {
        return mPatch;
    }

    public Integer getMajor() {
        return mMajor;
    }

    public Integer getMinor() {
        return mMinor;
    }

    public Integer getBuild() {
        return mBuild;
    }

    public void setPatch(Integer mPatch) {
        this.mPatch = mPatch;
    }

    public void setMajor(Integer mMajor) {
        this.mMajor = mMajor;
    }

    public void setMinor(Integer mMinor) {
        this.mMinor = mMinor;
    }

    public void setBuild(Integer mBuild) {
        this.mBuild = mBuild;
    }

    @Override
    public String toString() {
        // Example: major 2, minor null, patch 5 and build null give 2.0.5.0.
        return valueOrZero(mMajor) + "." +
                valueOrZero(mMinor) + "." +
                valueOrZero(mPatch) + "." +
                valueOrZero(mBuild);

    }

    public Version(Integer patch, Integer major, Integer minor, Integer build) {
        mPatch = patch;
        mMajor = major;
        mMinor = minor;
        mBuild = build;
    }
}
