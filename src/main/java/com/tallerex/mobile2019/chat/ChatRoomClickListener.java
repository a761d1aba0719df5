/*
 * ChatRoomAdapter rows report room and avatar clicks and long clicks here; ChatListViewModel
 * implements it.
 */
package com.tallerex.mobile2019.chat;

interface ChatRoomClickListener {
    void onContactClicked(ChatRoomViewModel chatRoomViewModel);
    void onRoomLongClicked(ChatRoomViewModel chatRoomViewModel);
    void onContactLongClicked(ChatRoomViewModel chatRoomViewModel);
    void onRoomClicked(ChatRoomViewModel chatRoomViewModel);
}
