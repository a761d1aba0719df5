/*
 * Holds a display name, an avatar URL and a tag list, each null until it is set.
 */
package com.tallerex.mobile2019.config;

import java.util.List;

/** User display name and avatar. */
public class Numbers {
    private String mDisplayName = null;
    private String mAvatarUrl = null;
    private List<String> mTags = null;


    public String getDisplayName() {
        return mDisplayName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public List<String> getTags() {
        return mTags;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setAvatarUrl(String avatarUrl) {
        mAvatarUrl = avatarUrl;
    }

    /**
     * The list is kept by reference, so changes the caller makes to it later show through getTags.
     */
    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setSizeLimit(Integer integer) {
        // the value is ignored
    }
}
