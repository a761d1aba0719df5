/*
 * Holds one chat member's display details and turns the member's role into a string resource
 * label.
 */
package com.tallerex.mobile2019.chat.details;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.room2.SwyxChatMember;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

/**
 * Pairs a chat member with its contact and the contact image URI. All three fields stay null until they
 * are set.
 */
public class ChatMemberInfo {

    private Contact contact;
    private SwyxChatMember member;
    private String imageUri;

    public Contact getContact() {
        return contact;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * The member must be set first, since member.getRole() on a null member throws
     * NullPointerException. Only CHAT_ADMIN_ROLE yields the admin label; every other role falls to
     * the member label.
     */
    public int getRoleLabelRes() {
        int roleRes;
        switch (member.getRole()) {
            case CHAT_ADMIN_ROLE:
                roleRes = R.string.admin;
                break;
            default:
                roleRes = R.string.member;
                break;
        }
        return roleRes;
    }

    public SwyxChatMember getMember() {
        return member;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setMember(SwyxChatMember member) {
        this.member = member;
    }
}
