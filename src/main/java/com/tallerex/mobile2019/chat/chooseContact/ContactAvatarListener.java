/*
 * Callback through which a row reports an avatar tap with the contact's internal id.
 */
package com.tallerex.mobile2019.chat.chooseContact;

public interface ContactAvatarListener {
    void onAvatarClick(String avatarId);
}
